/*
 * Shows the receiving screen and gets the device onto the sender's network before starting the
 * file-receive task. onCreate reads the target ssid, password, sender ssid and IP, file count and
 * size from the launching intent, builds the transfer task, then picks a path: connect straight to
 * server_ip when both ssids are empty strings, reuse the current Wi-Fi when it matches
 * server_ssid, or join the target ssid. Joining puts this activity in WifiReceiver's static
 * listener list; scan results drive WifiAutoConnector, and a CONNECTED event on the target ssid
 * starts the task against the network's DHCP server address. handleState maps a state code to a
 * cancel, finish, result or retry action, and onDestroy empties the shared listener list.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import java.io.File;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.MyProgressView;
import org.telvivo.util.SizedDialog;
import org.telvivo.wifi.WifiAutoConnector;
import org.telvivo.wifi.WifiEventListener;
import org.telvivo.wifi.WifiReceiver;

public class ReceivingActivity extends Activity implements WifiEventListener {

	/**
	 * Built on the main looper, so messages it receives are handled on the UI thread whichever
	 * thread sends them.
	 */
	Handler handler;
	TextView titleView, stateInfo, hintText, receiveTime;
	ImageButton backButton;

	FrameLayout stateLayout;
	MyProgressView progressView;
	ImageView resultImage;
	ProgressBar progressBar;
	Button cancelButton, contactButton, smsButton, imageButton, appButton;

	/**
	 * Assigned in onCreate; each start sets its server address first, then runs it on a new
	 * Thread.
	 */
	FileReceiveTask transferTask;
	String serverIp, ssid, passwd, serverSsid;
	int filesNum;
	Long filesSize;

	Bitmap avatar;

	/**
	 * Stays 0 until the first scan result creates the connector and is only used to log how long
	 * joining the network took.
	 */
	long startTime;

	/*
	 * States: 0: initialized 1: connecting to server
	 */
	int state = 0;
	/**
	 * When true, back and states 0 and 1 ask for confirmation; when false they finish at once.
	 * showConnecting sets it back to true.
	 */
	boolean cancelable = true;
	/**
	 * Created lazily on the first scan result and reused afterwards, so startTime marks only the
	 * first scan.
	 */
	WifiAutoConnector wifiConnector;

	public ReceivingActivity() {
		super();
		handler = new ReceivingHandler(this, Looper.getMainLooper());
		startTime = 0;
	}

	// 读取用户头像, 没有时使用默认头像
	static Bitmap loadPortrait(ReceivingActivity activity) {
		// Falls back to the bundled default when the preference is absent, the file is missing or
		// empty, or decoding returns null.
		String portraitPath = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("portraitPath", null);
		if (portraitPath != null) {
			File file = new File(portraitPath);
			if (file.exists() && file.length() > 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					// Cropped to a circle with radius half the width, e.g. a 200-pixel-wide image
					// gets radius 100.
					return AppUtils.toCircleBitmap(bitmap, bitmap.getWidth() / 2);
				}
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_portrait);
		return AppUtils.toCircleBitmap(bitmap, bitmap.getWidth() / 2);
	}

	/**
	 * Resets the views to the connecting look and sets state 1; called at startup and again by the
	 * retry case.
	 */
	private void showConnecting() {
		hintText.setVisibility(View.VISIBLE);
		hintText.setText("");
		progressBar.setVisibility(View.VISIBLE);
		stateInfo.setText(getString(R.string.tip_connecting));
		resultImage.setImageResource(R.drawable.shape_oval_1);
		cancelButton.setText(getString(R.string.cancel));
		state = 1;
		cancelable = true;
	}

	/**
	 * Both buttons get listeners that hold this activity and the dialog, so they can act on
	 * either.
	 */
	final void showConfirmDialog(String title, String content) {
		SizedDialog dialog = new SizedDialog(this, R.layout.mydialog);
		dialog.setCancelable(true);
		TextView titleView = (TextView) dialog.getView(R.id.title);
		titleView.setText(title);
		TextView contentView = (TextView) dialog.getView(R.id.content);
		contentView.setText(content);
		View cancelBtn = dialog.getView(R.id.cancel);
		cancelBtn.setOnClickListener(new ReceivingDismissListener(this, dialog));
		View confirmBtn = dialog.getView(R.id.confirm);
		confirmBtn.setOnClickListener(new ReceivingCloseListener(this, dialog));
		dialog.show();
	}

	/**
	 * Codes 0 and 1 share one branch, 2 hands the result to the task when one exists, 3 finishes,
	 * 4 retries; any other code does nothing.
	 */
	final void handleState(final int state_temp) {
		switch (state_temp) {
		case 0: // initialized
		case 1: // connecting
			if (cancelable) {
				showConfirmDialog(getString(R.string.tip), getString(R.string.tip_cancelReceive));
			} else {
				this.finish();
			}
			break;
		case 2:
			if (transferTask != null)
				transferTask.finishWithResult(this);
			break;
		case 3:
			this.finish();
			break;
		case 4: // retry connecting
			showConnecting();
			// Retry reuses the connection when the phone is already on the target ssid, e.g.
			// target and current both equal, so no scan is needed.
			if (AppUtils.getWifiSsid(this).equals(ssid)) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// The DHCP server of the joined network is taken as the sender's address;
				// formatIpAddress turns the int into dotted form.
				String serverIP = Formatter.formatIpAddress(wifiManager.getDhcpInfo().serverAddress);
				System.out.println("serverIP=" + serverIP);
				transferTask.setServerAddress(serverIP);
				new Thread(transferTask).start();
			} else {
				// The listener is added, not reset; onScanResultsAvailable and onNetworkStateChanged
				// carry the connection on from here.
				WifiReceiver.listeners.add(ReceivingActivity.this);
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// When Wi-Fi is off it is only switched on and no scan is requested here; when on,
				// a scan is started so results can reach onScanResultsAvailable through
				// WifiReceiver.
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				} else {
					wifiManager.startScan();
				}
			}
			break;
		default:
		}
	}

	@Override
	public final void onScanResultsAvailable(Context context) {
		// connectBySsid is called again on every scan-result event until the listener list is
		// cleared.
		if (wifiConnector == null) {
			wifiConnector = new WifiAutoConnector(getApplicationContext());
			startTime = System.currentTimeMillis();
		}
		wifiConnector.connectBySsid(ssid, passwd);
	}

	@Override
	public final void onNetworkStateChanged(Intent intent) {
		// Only a CONNECTED state is acted on; connecting, disconnected and other states are
		// ignored.
		NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		State state = info.getState();
		if (state == State.CONNECTED) {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// A target of abc matches both abc and "abc". On a match the listener list is cleared
			// before starting, so later CONNECTED broadcasts do not start the task a second time.
			String ssid_temp = wifiInfo.getSSID();

			// ssid可能带有双引号, 需要判断
			if (ssid_temp != null)
				if (ssid_temp.equals(ssid) || ssid_temp.equals('"' + ssid + '"')) {
					// 取消监听
					WifiReceiver.listeners.clear();
					System.out.println("time===" + (System.currentTimeMillis() - startTime));
					// 获取服务端IP
					DhcpInfo di = wifiManager.getDhcpInfo();
					String serverIP = Formatter.formatIpAddress(di.serverAddress);
					transferTask.setServerAddress(serverIP);
					new Thread(transferTask).start();
				}
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same confirm-or-leave rule as states 0 and 1 in handleState.
		if (cancelable)
			showConfirmDialog(getString(R.string.tip), getString(R.string.tip_cancelReceive));
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiving);
		// Keeps the screen on for the whole transfer.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(this.getString(R.string.receive_file));
		backButton = (ImageButton) this.findViewById(R.id.backBtn);
		backButton.setOnClickListener(new ReceivingBackListener(this));

		contactButton = (Button) this.findViewById(R.id.btn_contact);
		contactButton.setVisibility(View.GONE);
		contactButton.setOnClickListener(new ContactClickListener(ReceivingActivity.this));

		smsButton = (Button) this.findViewById(R.id.btn_sms);
		smsButton.setVisibility(View.GONE);
		smsButton.setOnClickListener(new SmsClickListener(ReceivingActivity.this));

		imageButton = (Button) this.findViewById(R.id.btn_image);
		imageButton.setVisibility(View.GONE);
		imageButton.setOnClickListener(new OpenGalleryListener(ReceivingActivity.this));

		appButton = (Button) this.findViewById(R.id.btn_app);
		appButton.setVisibility(View.GONE);
		appButton.setOnClickListener(new OpenInboxListener(ReceivingActivity.this));

		Intent intent = this.getIntent();
		ssid = intent.getStringExtra("ssid");
		passwd = intent.getStringExtra("passwd");
		// Missing extras give 0 for the file count and size and null for the ssid, password and IP
		// strings.
		filesNum = intent.getIntExtra("files_num", 0);
		filesSize = intent.getLongExtra("files_size", 0);
		serverSsid = intent.getStringExtra("server_ssid");
		serverIp = intent.getStringExtra("server_ip");
		int type = intent.getIntExtra("type", 0);
		transferTask = new ReceivingCallback(this, this, filesNum, filesSize, type, type);

		receiveTime = (TextView) this.findViewById(R.id.receive_time);

		stateLayout = (FrameLayout) this.findViewById(R.id.state_layout);
		ViewGroup.LayoutParams params = stateLayout.getLayoutParams();
		// The state area is a square half the screen wide, e.g. 1080 pixels wide gives 540 by 540.
		params.width = BiuApplication.screenWidth / 2;
		params.height = BiuApplication.screenWidth / 2;
		stateLayout.setLayoutParams(params);

		hintText = (TextView) this.findViewById(R.id.textView1);
		stateInfo = (TextView) this.findViewById(R.id.state_info);
		stateInfo.setText(getString(R.string.tip_connecting));
		resultImage = (ImageView) this.findViewById(R.id.iv_progressResult);
		resultImage.setImageResource(R.drawable.shape_oval_1);
		progressView = (MyProgressView) this.findViewById(R.id.myProgressView1);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		cancelButton = (Button) this.findViewById(R.id.button1);
		// Its label is set to cancel by showConnecting; the click is handled by
		// RetryClickListener.
		cancelButton.setOnClickListener(new RetryClickListener(this));

		// 连接Wifi, 接收文件
		showConnecting();
		// "".equals is false for null, so this direct path needs both ssids to be present and
		// exactly empty; a null ssid takes the Wi-Fi paths below.
		if ("".equals(ssid) && "".equals(serverSsid)) {
			// ssid均为空时直接连接server_ip
			transferTask.setServerAddress(serverIp);
			new Thread(transferTask).start();
		} else {
			// sameWifi holds only when server ssid and IP are both non-empty and the current Wi-Fi
			// name equals the server ssid; then the IP from the intent is used as is.
			boolean sameWifi = false;
			if (!("".equals(serverSsid) || serverSsid == null) && !("".equals(serverIp) || serverIp == null)) {
				String ssid_temp = AppUtils.getWifiSsid(this);
				if (!("".equals(ssid_temp) || ssid_temp == null)) {
					if (ssid_temp.equals(serverSsid)) {
						sameWifi = true;
					}
				}
			}

			if (sameWifi) { // 接收端和发送端在同一wifi下, 不需要考虑连wifi
				System.out.println("server_ssid=" + serverSsid + "   server_ip=" + serverIp);
				transferTask.setServerAddress(serverIp);
				new Thread(transferTask).start();
			} else {
				// Otherwise the target ssid decides: already joined means use the DHCP server
				// address, else register for Wi-Fi events and scan.
				String ssid_temp = AppUtils.getWifiSsid(this);
				if (ssid_temp.equals(ssid)) {
					// 已连接到目标wifi, 直接连接
					WifiReceiver.listeners.clear();
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					DhcpInfo di = wifiManager.getDhcpInfo();
					String serverIP = Formatter.formatIpAddress(di.serverAddress);
					System.out.println("serverIP=" + serverIP);
					transferTask.setServerAddress(serverIP);
					new Thread(transferTask).start();
				} else {
					// 注册监听器
					WifiReceiver.listeners.clear();
					// Clearing first leaves this activity as the only listener, so only its
					// callbacks run.
					WifiReceiver.listeners.add(ReceivingActivity.this);
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					if (!wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(true);
					} else {
						wifiManager.startScan();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Emptying the static list stops WifiReceiver from calling into this activity after it is
		// gone; it also removes any other listeners.
		super.onDestroy();
		// 取消监听
		WifiReceiver.listeners.clear();
	}

}
