/*
 * Screen that sends the selected files to a PC and shows the transfer. onCreate builds the views,
 * creates a PcSendTask from the SelectionStore count and size, then chooses the host: the given
 * server_ip, the DHCP server of the Wi-Fi it is already on, or, failing both, it registers for
 * Wi-Fi events and joins ssid first. The transfer runs on a new thread and reports through
 * handler, which updates state and sending on the UI thread. The back key, the back button and the
 * action button read those two fields to choose between confirming, closing and retrying.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.util.AppUtils;
import org.telvivo.util.MyProgressView;
import org.telvivo.util.SizedDialog;
import org.telvivo.wifi.WifiAutoConnector;
import org.telvivo.wifi.WifiEventListener;
import org.telvivo.wifi.WifiReceiver;

public class SendingToPCActivity extends Activity implements WifiEventListener {

	TextView titleView;
	ImageButton backButton;

	FrameLayout sendPanel;
	TextView progressText;
	TextView sendTime;
	TextView infoText;
	ImageView resultImage;
	ProgressBar progressBar_small;
	MyProgressView progressBar;
	Button actionButton;
	int state = 0;// 0-begin,1-sending,2-complete,3-failed

	/**
	 * While true, the back key and the back button ask for confirmation instead of finishing.
	 * SendingToPCHandler sets it to false once the transfer ends or fails.
	 */
	boolean sending = true;
	/**
	 * Read from the intent: ssid and password name the network to join, while serverSsid and
	 * serverAddr name the server's own network and address.
	 */
	String serverSsid, serverAddr, ssid, password;

	/**
	 * One ClientTransfer is kept for the whole screen; each retry starts a new Thread on the same
	 * object.
	 */
	ClientTransfer connector;
	WifiAutoConnector autoConnector;

	Bitmap portrait;

	/**
	 * Created during construction without a looper, so its messages are handled on the thread that
	 * creates the activity.
	 */
	Handler handler = new SendingToPCHandler(this);

	/**
	 * Follows the same rule as BackClickListener, so the hardware back key cannot leave a running
	 * transfer without confirmation.
	 */
	@Override
	public void onBackPressed() {
		if (sending) {
			this.showDialog(this.getString(R.string.tip), this.getString(R.string.tip_cancelSend));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sending);
		// Keeps the screen on while this screen shows the transfer.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(this.getString(R.string.send_file));

		this.backButton = (ImageButton) findViewById(R.id.backBtn);
		this.backButton.setOnClickListener(new BackClickListener(this));

		Intent intent = this.getIntent();
		ssid = intent.getStringExtra("ssid");
		password = intent.getStringExtra("passwd");
		serverSsid = intent.getStringExtra("server_ssid");
		serverAddr = intent.getStringExtra("server_ip");
		int type = intent.getIntExtra("type", 0);

		// The file count and total size are taken from SelectionStore once, here; the type extra
		// defaults to 0.
		connector = new PcSendTask(this, this, SelectionStore.getSelectedCount(),
				SelectionStore.getSelectedTotalSize(), type);

		sendTime = (TextView) findViewById(R.id.send_time);

		sendPanel = (FrameLayout) findViewById(R.id.state_layout);
		ViewGroup.LayoutParams p = sendPanel.getLayoutParams();
		// The panel is made square, with each side half the screen width.
		p.width = BiuApplication.screenWidth / 2;
		p.height = BiuApplication.screenWidth / 2;
		sendPanel.setLayoutParams(p);

		progressText = (TextView) findViewById(R.id.textView1);
		infoText = (TextView) findViewById(R.id.state_info);
		infoText.setText(getString(R.string.tip_connecting));
		
		resultImage = (ImageView) findViewById(R.id.iv_progressResult);
		resultImage.setImageResource(R.drawable.shape_oval_1);

		progressBar = (MyProgressView) findViewById(R.id.myProgressView1);
		progressBar_small = (ProgressBar) findViewById(R.id.progressBar1);

		actionButton = (Button) findViewById(R.id.button1);
		actionButton.setOnClickListener(new ActionClickListener(this));

		// Sets state 1 and sending true before any connection attempt, so back asks for
		// confirmation from the start.
		this.showConnecting();

		// Both SSID extras being empty strings means no Wi-Fi change is needed; missing extras are
		// null and take the else branch.
		if ("".equals(ssid) && "".equals(serverSsid)) {
			connector.setHost(serverAddr);
			new Thread(connector).start();
		} else {
			// sameWifi is true only when the server SSID and address are both given and the current
			// Wi-Fi already has that SSID.
			boolean sameWifi = false;
			if (null == serverSsid || "".equals(serverSsid)) {
				sameWifi = false;
			} else if (null == serverAddr || "".equals(serverAddr)) {
				sameWifi = false;
			} else {
				String wifiName = AppUtils.getWifiSsid(this);
				if (null == wifiName || "".equals(wifiName)) {
					sameWifi = false;
				} else {
					sameWifi = !wifiName.equals(serverSsid) ? false : true;
				}
			}

			if (sameWifi) {
				System.out.println("server_ssid=" + this.serverSsid
						+ "   server_ip=" + this.serverAddr);
				connector.setHost(this.serverAddr);
				new Thread(connector).start();

			} else {

				// Already on the target network: the host is that network's DHCP server address,
				// which Formatter turns from its int form into dotted text.
				if (AppUtils.getWifiSsid(this).equals(ssid)) {
					// Listeners are cleared so that no earlier registration starts a second
					// transfer.
					WifiReceiver.listeners.clear();
					System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHHH");
					WifiManager wifiManager = (WifiManager) this
							.getSystemService(Context.WIFI_SERVICE);
					DhcpInfo info = wifiManager.getDhcpInfo();
					String serverIP = Formatter.formatIpAddress(info.serverAddress);
					System.out.println("serverIP=" + serverIP);
					connector.setHost(serverIP);
					new Thread(connector).start();
				} else {
					System.out.println("KKKKKKKKKKKKKKKKKKKKKKKKKK");
					// Not on the target network: register for Wi-Fi events and let
					// onNetworkStateChanged start the transfer once connected. Enabling Wi-Fi or
					// starting a scan both produce system Wi-Fi broadcasts.
					WifiReceiver.listeners.clear();
					WifiReceiver.listeners.add(this);

					// turn on WIFI
					WifiManager my_Wifi = (WifiManager) this
							.getSystemService(Context.WIFI_SERVICE);
					if (!my_Wifi.isWifiEnabled()) {
						my_Wifi.setWifiEnabled(true);
					} else {
						my_Wifi.startScan();
					}
				}
			}
		}
	}

	/**
	 * Resets the views to the connecting look and sets state 1 and sending true; it runs on the
	 * first start and before each retry.
	 */
	private void showConnecting() {
		progressText.setVisibility(View.VISIBLE);
		progressText.setText("");
		progressBar_small.setVisibility(View.VISIBLE);
		infoText.setText(this.getString(R.string.tip_connecting));
		resultImage.setImageResource(R.drawable.shape_oval_1);
		actionButton.setText(this.getString(R.string.cancel));
		state = 1;

		sending = true;
	}

	/**
	 * Builds a new dialog on every call: cancel only dismisses it, while confirm cancels the
	 * transfer and finishes the activity.
	 */
	final void showDialog(String title, String message) {
		final SizedDialog dialog = new SizedDialog(this, R.layout.mydialog);
		dialog.setCancelable(true);
		((TextView) dialog.getView(R.id.title)).setText(title);
		((TextView) dialog.getView(R.id.content)).setText(message);

		dialog.getView(R.id.cancel).setOnClickListener(
				new DialogCancelListener(this, dialog));
		dialog.getView(R.id.confirm).setOnClickListener(
				new DialogConfirmListener(this, dialog));

		dialog.show();

	}

	/**
	 * States 0 and 1 confirm while sending and finish otherwise, 2 closes, and 3 retries; other
	 * values do nothing.
	 */
	final void handleAction(int p_state) {
		switch (p_state) {
		case 0:
		case 1:
			if (sending) {
				this.showDialog(getString(R.string.tip),
						this.getString(R.string.tip_cancelSend));
			} else {
				this.finish();
			}
			break;
		case 2:
			finish();
			break;
		case 3:
			this.showConnecting();
			// Retry repeats the network path of onCreate: server_ip when both SSIDs are empty or
			// the current Wi-Fi is server_ssid, the DHCP server address if already on ssid,
			// otherwise it waits for Wi-Fi events.
			if (("".equals(ssid) && "".equals(serverSsid)) || (serverSsid != null
					&& !"".equals(serverSsid) && serverSsid.equals(AppUtils.getWifiSsid(this)))) {
				connector.setHost(serverAddr);
				new Thread(connector).start();
			} else if (AppUtils.getWifiSsid(this).equals(ssid)) {
				WifiManager wifiManager = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				DhcpInfo info = wifiManager.getDhcpInfo();
				String serverIP = Formatter.formatIpAddress(info.serverAddress);
				System.out.println("serverIP=" + serverIP);
				connector.setHost(serverIP);
				new Thread(connector).start();
			} else {
				WifiReceiver.listeners.add(this);

				// turn on WIFI
				WifiManager my_Wifi = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				if (!my_Wifi.isWifiEnabled()) {
					my_Wifi.setWifiEnabled(true);
				} else {
					my_Wifi.startScan();
				}
			}
			break;
		}
	}

	/**
	 * Called on each scan result while registered; the auto connector is made once with the
	 * application context and asked each time to join ssid.
	 */
	@Override
	public final void onScanResultsAvailable(Context p_context) {
		if (autoConnector == null) {
			autoConnector = new WifiAutoConnector(getApplicationContext());
		}
		autoConnector.connectBySsid(ssid, password);
	}

	/**
	 * Acts only on a CONNECTED state whose SSID matches ssid either bare or in quotes, since
	 * WifiInfo.getSSID wraps readable names in double quotes. Example: ssid net1 matches "net1"
	 * with quotes.
	 */
	@Override
	public final void onNetworkStateChanged(Intent p_intent) {
		NetworkInfo info = p_intent.getParcelableExtra(
				WifiManager.EXTRA_NETWORK_INFO);
		if (info.getState() == NetworkInfo.State.CONNECTED) {
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String ssidStr = wifiInfo.getSSID();
			if (ssidStr != null && (ssidStr.equals(ssid) || ssidStr.equals(
					"\"" + ssid + "\""))) {
				// Listeners are cleared before starting, so later connect broadcasts do not start
				// the transfer again.
				WifiReceiver.listeners.clear();
				wifiManager = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
				String serverIP = Formatter.formatIpAddress(dhcpinfo.serverAddress);
				connector.setHost(serverIP);
				new Thread(connector).start();

			}

		}

	}

}
