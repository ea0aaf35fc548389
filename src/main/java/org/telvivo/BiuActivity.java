/*
 * Main screen activity that builds the home view (send, receive and inbox entries, a left drawer,
 * a slide-up login panel), takes in files shared from other apps, and drives the QR-based transfer
 * flow. Each step starts another activity with startActivityForResult, and onActivityResult picks
 * the next step from the request code. Scanned QR text is decrypted with DesCipher and split on
 * "@"; its fields decide whether to offer a contact, open ReceivingActivity, or show this device's
 * own QR while a FileSender or FileReceiver thread runs. State is shared through SelectionStore
 * (files picked for sending), static login fields on BiuApplication, and the "user_info" and
 * "setting" preferences. Most cancel paths turn the hotspot off and return to the Wi-Fi network
 * whose id onCreate saved through WifiAutoConnector.
 */
package org.telvivo;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.telvivo.cloud.BiuService;
import org.telvivo.crypto.DesCipher;
import org.telvivo.extutil.QRDecodeActivity;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.pipe.FileReceiver;
import org.telvivo.pipe.FileSender;
import org.telvivo.pipe.ReceivingActivity;
import org.telvivo.pipe.ReceivingFromIOSActivity;
import org.telvivo.pipe.SendingActivity;
import org.telvivo.pipe.SendingToPCActivity;
import org.telvivo.profile.InboxActivity;
import org.telvivo.qrutil.QRScanActivity;
import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.util.AppUtils;
import org.telvivo.util.SizedDialog;
import org.telvivo.util.StoragePaths;
import org.telvivo.wifi.WifiApController;
import org.telvivo.wifi.WifiAutoConnector;

/**
 * Most listeners are separate classes that take this activity, so the fields below are
 * package-private for them to reach.
 */
public class BiuActivity extends Activity {
	
	LinearLayout sendLayout;
	LinearLayout receiveLayout;
	LinearLayout inboxLayout;
	FrameLayout layoutUp;
	ImageButton drawerMenuButton;
	DrawerLayout drawerLayout;
	ListView listView;
	View drawerLeft;
	ImageView portraitView;
	
	EditText usernameInput;
	EditText passwordInput;
	
	View loginViewBackground;
	View loginView;
	
	InputMethodManager inputMethodManager;
	
	/**
	 * Slide animations for the login panel; sendDownAnimation is started just before the panel is
	 * set to GONE so the exit stays visible.
	 */
	Animation sendUpAnimation, sendDownAnimation;
	
	/**
	 * Bound to the main looper, so messages sent from saveLoginInfo run on the UI thread;
	 * saveLoginInfo sends message code 2 once the portrait is ready locally or there is none.
	 */
	Handler handler=new LoginHandler(this,Looper.getMainLooper());
	
	/**
	 * Confirm passes both values to AddContactClickListener, which receives the phone before the
	 * name; the dialog sits at the bottom of the screen.
	 */
	void showAddContactDialog(String name,String phone){
		SizedDialog dialog=new SizedDialog(this, R.layout.mydialog);
		dialog.setCancelable(true);
		//title
		((TextView)dialog.getView(R.id.title)).setText(getString(R.string.tip_addContact));
		//content
		((TextView)dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		((TextView)dialog.getView(R.id.content)).setText(getString(R.string.name)+": "+name+"\n\n"+getString(R.string.phone)+": "+phone);
		//confirm&cancel buttons
		dialog.getView(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.getView(R.id.confirm).setOnClickListener(new AddContactClickListener(this, phone, name, dialog));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

	}
	
	/**
	 * The sound plays after the dialog is shown: sound index 1 at full left and right volume,
	 * priority 0, no loop, normal rate. Callers pass false where a format error should stay
	 * silent.
	 */
	private void showMessageDialog(String title,String content,boolean playSound){
		SizedDialog dialog=new SizedDialog(this, R.layout.mydialog_2);
		dialog.setCancelable(true);
		//title
		((TextView)dialog.getView(R.id.title)).setText(title);
		//content
		((TextView)dialog.getView(R.id.content)).setText(content);
		
		//confirm button
		dialog.getView(R.id.confirm).setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.show();
		if(playSound)
		BiuApplication.soundPool.play(
				BiuApplication.soundIds.get(1), 
				1, 1, 0, 0, 1);
	}
	
	/**
	 * fileMap must hold "fileName", "fileSize" as a decimal string (Long.parseLong throws on
	 * anything else) and "filePath". The dialog cannot be cancelled by back or outside touch, so
	 * the user must choose; confirm hands the map to ScanQrClickListener.
	 */
	private void showSendFileDialog(Map<String,String> fileMap){
		SizedDialog dialog=new SizedDialog(this, R.layout.mydialog);
		dialog.setCancelable(false);
		//title
		((TextView)dialog.getView(R.id.title)).setText(getString(R.string.tip_sendfile));
		//content
		((TextView)dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		((TextView)dialog.getView(R.id.content)).setText(getString(R.string.fileName)+":\n"+fileMap.get("fileName")+"\n\n"+
				getString(R.string.fileSize)+":\n"+AppUtils.formatFileSize(Long.parseLong(fileMap.get("fileSize")))+"\n\n"+
				getString(R.string.filePath)+":\n"+fileMap.get("filePath"));
		
		//confirm&cancel buttons
		((Button)dialog.getView(R.id.cancel)).setText(getString(R.string.cancel));
		dialog.getView(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
		((Button)dialog.getView(R.id.confirm)).setText(getString(R.string.confirm));
		dialog.getView(R.id.confirm).setOnClickListener(new ScanQrClickListener(this, dialog, fileMap));
		dialog.show();
	}
	
	/**
	 * page is appended as is to a fixed base address, and the page opens in whichever app handles
	 * ACTION_VIEW.
	 */
	final void openWebPage(String page){
		Uri uri=Uri.parse("http://app-server.example/"+page);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	final void showUpdateDialog(String newVersion,String updateUrl){
		StringBuffer content=new StringBuffer()
				.append(getString(R.string.tip_curVersion)+"\uff1a").append(getVersionName()).append("\n\n")
				.append(getString(R.string.tip_newVersion)+"\uff1a").append(newVersion);
		SizedDialog dialog=new SizedDialog(this, R.layout.mydialog);
		//title
		((TextView)dialog.getView(R.id.title)).setText(getString(R.string.tip_updateTip));
		//content
		((TextView)dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		((TextView)dialog.getView(R.id.content)).setText(content.toString());
		//confirm&cancel buttons
		((Button)dialog.getView(R.id.cancel)).setText(getString(R.string.cancel));
		dialog.getView(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
		((Button)dialog.getView(R.id.confirm)).setText(getString(R.string.confirm));
		// Confirm receives updateUrl; cancel only dismisses.
		dialog.getView(R.id.confirm).setOnClickListener(new ConfirmDialogClickListener(this, dialog, updateUrl));
		dialog.show();
	}
	
	/**
	 * Parses both values only to test them and then discards the results; callers parse again.
	 * Example: ("3", "1048576") gives true, while ("3", "1.5MB") or ("", "10") gives false.
	 */
	private static boolean isCountAndSize(String count,String size){
		try {
			Integer.parseInt(count);
			Long.parseLong(size);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Returns -1 if the package lookup fails; that value then goes to VersionCheckTask unchanged.
	 */
	private int getVersionCode(){
		int versionCode = -1;
		PackageManager pm = this.getPackageManager();
		try {
			 PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			 versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * PhoneLookup matches by number, so any contact holding an equivalent number counts. The
	 * result is true as soon as the first row exists.
	 */
	boolean hasContact(String contactPhone){
		boolean isInContact=false;
		
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactPhone));
		String[] projection = new String[] { PhoneLookup._ID, PhoneLookup.NUMBER,
				PhoneLookup.DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				isInContact=true;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isInContact;
	}
	
	/**
	 * Both fields are trimmed, so whitespace alone counts as empty. Username is checked first, so
	 * at most one toast shows per call.
	 */
	final boolean validateLoginInput(TextView usernameView,TextView passwordView){
		boolean valid=false;
		String username=usernameView.getText().toString().trim();
		String password=passwordView.getText().toString().trim();
		if("".equals(username))
		{
			Toast toast=Toast.makeText(this, getString(R.string.tip_pleaseInputUsername), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else if("".equals(password))
		{
			Toast toast=Toast.makeText(this, getString(R.string.tip_pleaseInputPassword), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{
			valid=true;
		}
		return valid;
	}
	
	/**
	 * An empty RawContacts insert yields the row id that both Data rows below point to. Without it
	 * the name and phone rows would have no contact to attach to.
	 */
	final void addContact(String name,String phone){
		ContentValues values=new ContentValues();
		long rawContactId=ContentUris.parseId(getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));
		//name
		values.clear();
		values.put("raw_contact_id", rawContactId);
		// Structured-name row; data1 holds the display name.
		values.put("mimetype", "vnd.android.cursor.item/name");
		values.put("data1", name);
		getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		//phone
		values.clear();
		values.put("raw_contact_id", rawContactId);
		// Phone row: data1 is the number, and data2 is the phone type column, where 2 is the
		// platform's mobile type.
		values.put("mimetype", "vnd.android.cursor.item/phone_v2");
		values.put("data1", phone);
		values.put("data2", 2);
		getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.tip_addSuccess), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Returns "" rather than null when the package lookup fails.
	 */
	final String getVersionName() {
		String versionName = "";
		PackageManager pm = this.getPackageManager();
		try {
			 PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			 versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The list fills a dialog half the screen width; ShareItemClickListener gets the dialog so it
	 * can close it after a choice.
	 */
	public final void showShareMenu(){
		ListView listView = (ListView) getLayoutInflater().inflate(R.layout.listview, null);
		listView.setBackgroundColor(getResources().getColor(R.color.drawer_left_background));
		SizedDialog dialog=new SizedDialog(this,listView,BiuApplication.screenWidth/2);

		listView.setAdapter(new ArrayAdapter<String>(this,R.layout.textview, getResources().getStringArray(R.array.shareBiuItems)));
		listView.setOnItemClickListener(new ShareItemClickListener(this,dialog));

		dialog.show();
	}
	
	/**
	 * Three cases: no stored path shows the default image; an existing non-empty file is decoded;
	 * otherwise the file is fetched by its file name from the server's heads directory and stored
	 * at the same local path. Example: stored "/sdcard/Biu/portrait/u12.png" downloads
	 * "heads/u12.png". Each result is cropped to a circle with radius half the bitmap width.
	 */
	final void loadPortrait(ImageView portraitView){
		SharedPreferences pre=getSharedPreferences("user_info", MODE_PRIVATE);
		String portraitPath=pre.getString("portraitPath", null);
		System.out.println("portraitPath="+portraitPath);
		if(portraitPath==null)
		{
			Bitmap srcHead=BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);
			Bitmap head=AppUtils.toCircleBitmap(srcHead, srcHead.getWidth()/2);
			portraitView.setImageBitmap(head);
		}
		else
		{
			File file=new File(portraitPath);
			if(file.exists()&&file.length()>0)
			{
				Bitmap srcHead=BitmapFactory.decodeFile(file.getPath());
				// A file that exists but is not a decodable image falls back to the default
				// portrait instead of passing null to toCircleBitmap.
				if(srcHead==null)
					srcHead=BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);
				Bitmap head=AppUtils.toCircleBitmap(srcHead, srcHead.getWidth()/2);
				portraitView.setImageBitmap(head);
			}
			else
			{
				//头像文件缺失，下载后再设置显示
				String path="http://app-server.example/heads/"+portraitPath.substring(portraitPath.lastIndexOf("/")+1);
				// The task gets the view and the local path so it can set the image once the
				// download ends.
				LoadPortraitTask loadPortraitTask=new LoadPortraitTask(this,portraitView,portraitPath);
				loadPortraitTask.execute(path,portraitPath);
			}
		}
		// The view is made visible in all three cases, even while a download is still pending.
		portraitView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * dataMap supplies "usn", "id", "pwd" and "imgFileName"; cardInfo supplies "realName", "phone"
	 * and "email". A literal "null" string from the server is stored as empty.
	 */
	final void saveLoginInfo(Map<String,String> dataMap,Map<String,String> cardInfo){
		SharedPreferences pre=getSharedPreferences("user_info", MODE_PRIVATE);
		Editor editor=pre.edit();
		editor.putString("username", dataMap.get("usn"));
		editor.putString("uid", dataMap.get("id"));
		editor.putString("pwd", dataMap.get("pwd"));
		
		String portraitUrl=dataMap.get("imgFileName");
		String fileName=null;
		// A portrait path is saved only for a real file name. Example: "upload/heads/u12.png"
		// gives "u12.png", stored as portraitDir + "/u12.png".
		if(portraitUrl!=null&&!"".equals(portraitUrl)&&!"null".equals(portraitUrl))
		{
			fileName=portraitUrl.substring(portraitUrl.lastIndexOf("/")+1);
			editor.putString("portraitPath", StoragePaths.portraitDir+"/"+fileName);
		}
		editor.putBoolean("login_state", true);
		editor.putString("mycard_name", ("null".equals(cardInfo.get("realName")))?"":cardInfo.get("realName"));
		editor.putString("mycard_phone", ("null".equals(cardInfo.get("phone")))?"":cardInfo.get("phone"));
		editor.putString("mycard_email", ("null".equals(cardInfo.get("email")))?"":cardInfo.get("email"));
		editor.putBoolean("mycard_update", false);
		// commit writes synchronously, so the preferences are on disk before the static fields and
		// handler see the login.
		editor.commit();
		
		// The static copies are what onCreate reads to decide on auto-login the next time the
		// activity starts.
		BiuApplication.loggedIn = true;
		BiuApplication.loginUid = dataMap.get("id");
		BiuApplication.loginPwd = dataMap.get("pwd");
		BiuApplication.loginUsername = dataMap.get("usn");
		
		// With no portrait, or one already on disk, message 2 goes to the handler at once; when a
		// download is needed it is not sent here but left to PortraitDownloadTask.
		if(fileName==null)
		{
			Message message=Message.obtain(handler, 2);
			handler.sendMessage(message);
		}
		else
		{
			String localPath=StoragePaths.portraitDir+"/"+fileName;
			File file=new File(localPath);
			if(!file.exists())
			{
				//如果本地不存在头像，从服务器下载！
				String url="http://app-server.example/"+portraitUrl;
				PortraitDownloadTask portraitDownloadTask=new PortraitDownloadTask(this);
				portraitDownloadTask.execute(url,localPath);
			}
			else
			{
				Message message=Message.obtain(handler, 2);
				handler.sendMessage(message);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// When the login panel is open, back only closes it; otherwise the default back behaviour
		// runs.
		if(loginView.getVisibility()==View.VISIBLE)
		{
			loginView.startAnimation(sendDownAnimation);
			loginView.setVisibility(View.GONE);
		}
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// The portrait directory is created up front so downloads and decodes under it have a
		// parent.
		final File portraitDir=new File(StoragePaths.externalDir+"/Biu/portrait");
		if(!portraitDir.exists())
			portraitDir.mkdirs();
		
		// The current network id is saved before any transfer step can switch Wi-Fi, so the later
		// restoreNetwork calls have something to return to.
		WifiAutoConnector.saveCurrentNetworkId(getApplicationContext());
		
		Intent intent = getIntent();
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
			Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			System.out.println("intent= "+intent);
			System.out.println("data= "+data);
			String path;
			
			if(data.toString().startsWith("file://")){
				path=data.getPath();
				System.out.println("data== "+data);
				System.out.println("path== "+path);
			}else{
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(data, proj, null, null,
						null);
				path = null;
				if(actualimagecursor != null){
					int actual_image_column_index = actualimagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if(actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
						path = actualimagecursor
								.getString(actual_image_column_index);
					actualimagecursor.close();
				}
			}

			// The confirm dialog appears only for a path that exists on disk; otherwise the share
			// is ignored.
			if(path != null){
				File file=new File(path);
				if(file.exists())
				{
					String fileName=file.getName();
					Long fileSize=file.length();
					Map<String,String> infoMap=new HashMap<String,String>();
					infoMap.put("fileName", fileName);
					infoMap.put("fileSize", ""+fileSize);
					infoMap.put("filePath", path);
					showSendFileDialog(infoMap);
				}
			}
		}
		else if(Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())){
			ArrayList<Uri> uris=intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(uris!=null)
			{
				// The previous selection is cleared first so shared files are not mixed with older
				// picks.
				SelectionStore.clearSelected();
				for(Uri uri:uris)
				{
					String path;
					if(uri.toString().startsWith("file://")){
						path=uri.getPath();
					}else{
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null,
								null);
						path = null;
						if(actualimagecursor != null){
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							if(actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
								path = actualimagecursor
										.getString(actual_image_column_index);
							actualimagecursor.close();
						}
					}
					if(path != null){
						File file=new File(path);
						if(file.exists())
						{
							Long fileSize=file.length();
							Map<String,String> infoMap=new HashMap<String,String>();
							// Unlike the single-file case, no "fileName" is stored; entries carry
							// only size and path.
							infoMap.put("fileSize", ""+fileSize);
							infoMap.put("filePath", path);
							
							SelectionStore.addSelectedItem(infoMap,false);
						}
					}
				}
				// The scan starts only if at least one URI resolved to an existing file. Request
				// code 26 brings the scan result back to onActivityResult in SENDING mode with
				// type 2.
				if(SelectionStore.getSelectedCount()>0)
				{
					Intent qrIntent=new Intent(BiuActivity.this,QRScanActivity.class);
					qrIntent.putExtra("mode", "SENDING");
					qrIntent.putExtra("type",2);
					startActivityForResult(qrIntent, 26);
				}
			}
		}

		
		loginViewBackground=findViewById(R.id.loginViewBackground);
		
		sendUpAnimation = AnimationUtils.loadAnimation(this, R.anim.sendbar_up);
		sendUpAnimation.setDuration(400);
		sendUpAnimation.setAnimationListener(new ShowAnimationListener(this));
		
		sendDownAnimation = AnimationUtils.loadAnimation(this, R.anim.sendbar_down);
		sendDownAnimation.setDuration(400);
		sendDownAnimation.setAnimationListener(new HideAnimationListener(this));
		
		loginView=findViewById(R.id.loginView);
		loginViewBackground.setOnClickListener(new HideLoginViewClickListener(this));
		loginView.findViewById(R.id.loginViewHead).setOnClickListener(new HideViewClickListener(this,loginView));
		loginView.findViewById(R.id.portrait).setOnClickListener(new HideViewClickListener(this,loginView));
		
		((TextView)loginView.findViewById(R.id.default_name)).setText(BiuApplication.deviceModel);
		usernameInput = (EditText)loginView.findViewById(R.id.editText1);
		
		passwordInput = (EditText)loginView.findViewById(R.id.editText2 );
		
		((Button)loginView.findViewById(R.id.login)).setOnClickListener(new LoginClickListener(this));
		
		TextView registerLabel=(TextView) loginView.findViewById(R.id.text_register);
		registerLabel.setVisibility(View.VISIBLE);
		registerLabel.setText(Html.fromHtml("<u>\u1500"+getString(R.string.tip_RegisterNewAccount)+"</u>"));
		registerLabel.setOnClickListener(new RegisterClickListener(this));
		
		layoutUp=(FrameLayout) findViewById(R.id.layoutUp);
		sendLayout=(LinearLayout) findViewById(R.id.sendLayout);
		receiveLayout=(LinearLayout) findViewById(R.id.receiveLayout);
		inboxLayout=(LinearLayout) findViewById(R.id.inboxLayout);
		drawerMenuButton=(ImageButton) findViewById(R.id.drawer_menu);
		
		sendLayout.setOnClickListener(new SendFilesClickListener(this));
		receiveLayout.setOnClickListener(new QrReceiveClickListener(this));
		inboxLayout.setOnClickListener(new InboxClickListener(this));
		drawerMenuButton.setOnClickListener(new OpenDrawerClickListener(this));
		
		drawerLayout=(DrawerLayout) findViewById(R.id.drawer);
		drawerLayout.setDrawerListener(new DrawerListenerAdapter(this));
		drawerLeft=drawerLayout.findViewById(R.id.drawer_left);
		listView=(ListView) drawerLeft.findViewById(R.id.listView1);
		listView.setAdapter(new DrawerLeftAdapter(this));
		listView.setOnItemClickListener(new DrawerItemClickListener(this));
		
		portraitView=(ImageView) findViewById(R.id.portraitView);
		portraitView.setVisibility(View.INVISIBLE);
		portraitView.setOnClickListener(new UserInfoClickListener(this));
		
		// Update checks run only when the "version_check" setting (default true) is on and a
		// network is available.
		boolean version_check=true;//是否开始联网检查更新。
		version_check=getSharedPreferences("setting", MODE_PRIVATE).getBoolean("version_check", true);
		// 版本检查
		if(version_check&&AppUtils.isNetworkAvailable(this)){
			int versionCode=getVersionCode();
			VersionCheckTask task=new VersionCheckTask(this,versionCode);
			task.execute(versionCode);
		}
		
		// With a remembered login and a network, AutoLoginTask logs in again with the stored
		// username and password; portrait loading and the BiuService start are not done in this
		// branch.
		if(BiuApplication.loggedIn&&AppUtils.isNetworkAvailable(getApplicationContext()))
		{
			String username=BiuApplication.loginUsername;
			String pwd = BiuApplication.loginPwd;
			AutoLoginTask autoLoginTask=new AutoLoginTask(this);
			autoLoginTask.execute(username,pwd);
		}
		else
		{
			loadPortrait(portraitView);
			startService(new Intent(BiuActivity.this, BiuService.class));
			
		}
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// Contact picked: the first row's "display_name" and "data1" become name and phone; every
		// column is logged first.
		case 4:
			//选择联系人后确认发送
			if(resultCode==RESULT_OK)
			{
				Uri contactUri=data.getData();
				System.out.println("uri="+contactUri);
				Map<String,String> contactMap=new HashMap<String,String>();
				if(contactUri!=null)
				{
					Cursor cursor=null;
					try {
						cursor=getContentResolver().query(contactUri, null, null, null, null);
						if(cursor!=null&&cursor.moveToFirst())
						{
							int columnCount=cursor.getColumnCount();
							for(int i=0;i<columnCount;i++)
							{
								System.out.println(cursor.getColumnName(i)+" = "+cursor.getString(i));
							}
							contactMap.put("name", cursor.getString(cursor.getColumnIndex("display_name")));
							contactMap.put("phone", cursor.getString(cursor.getColumnIndex("data1")));
						}
					} finally {
						if(cursor!=null)
						{
							cursor.close();
						}
					}
					// The send dialog opens only for a non-empty name; confirm passes name and
					// phone to ShareQrClickListener.
					if(contactMap.get("name")!=null&&contactMap.get("name").length()>0)
					{
						String name=contactMap.get("name");
						String phone=contactMap.get("phone");
						SizedDialog dialog=new SizedDialog(this, R.layout.mydialog);
						//title
						((TextView)dialog.getView(R.id.title)).setText(getString(R.string.tip_sendContact));
						//content
						((TextView)dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
						((TextView)dialog.getView(R.id.content)).setText(getString(R.string.name)+": "+name+"\n\n"+getString(R.string.phone)+": "+phone);
						//confirm&cancel buttons
						dialog.getView(R.id.cancel).setOnClickListener(new DismissDialogListener(this, dialog));
						dialog.getView(R.id.confirm).setOnClickListener(new ShareQrClickListener(this, name, phone, dialog));
						dialog.show();
					}
				}
			}
			break;
		// Request code 20 comes back from InboxActivity (started for result further below). OK
		// starts a sending scan with type 2; any other result turns the hotspot off and restores
		// Wi-Fi.
		case 20:
			if(resultCode==RESULT_OK)
			{
				Intent qrIntent=new Intent(BiuActivity.this,QRScanActivity.class);
				qrIntent.putExtra("mode", "SENDING");
				qrIntent.putExtra("type",2);
				startActivityForResult(qrIntent, 26);
			}
			else
			{
				WifiApController.disableWifiAp(this);
				
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			break;
		case 21:
			if(resultCode==RESULT_OK)
			{
				loadPortrait(portraitView);
			}
			break;
		case 23:
		// If the hotspot is already on, this device shows its own QR and starts sending; otherwise
		// Wi-Fi is restored and the peer's QR is scanned instead.
		case 30:
			if(resultCode==RESULT_OK)
			{
				if(WifiApController.isWifiApEnabled(this))
				{
					//生成二维码
					int totalCount=SelectionStore.getSelectedCount();
					long totalSize=SelectionStore.getSelectedTotalSize();
					// Split on "@", this string gives eight fields: [0]="21", [1]="2", [2]=hotspot
					// SSID, [3]=hotspot password, [4] and [5] empty, [6]=file count, [7]=total
					// size. Example: 3 files of 2048 bytes give "21@2@S@P@@@3@2048". Eight fields
					// is the minimum the RECEIVING branch accepts.
					String qrContent="21@2@"+WifiApController.getSsidFromMac(getApplicationContext())+"@"+WifiApController.getApPassword()+"@@@"+totalCount+"@"+totalSize;
					
					Intent qrIntent=new Intent(BiuActivity.this,QRShowActivity.class);
					qrIntent.putExtra("data",qrContent);
					qrIntent.putExtra("mode","send");
					qrIntent.putExtra("onlyOnce",true);
					startActivityForResult(qrIntent, 25);
					
					//新开一个线程去传输文件
					new Thread(new FileSender(this,totalCount,totalSize,2,false)).start();
				}
				else
				{
					WifiAutoConnector.restoreNetwork(this);
					Intent qrIntent=new Intent(BiuActivity.this,QRScanActivity.class);
					qrIntent.putExtra("mode", "SENDING");
					qrIntent.putExtra("type",2);
					startActivityForResult(qrIntent, 26);
				}
			}
			else
			{
				WifiApController.disableWifiAp(this);
				
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			break;
		// Result of the QR display screen: "send" goes on to SendingActivity (27), "receive" to
		// ReceivingFromIOSActivity (28).
		case 25:
			if(resultCode==RESULT_OK)
			{
				String mode=data.getStringExtra("mode");
				if("send".equals(mode))
				{
					Intent intent=new Intent(BiuActivity.this,SendingActivity.class);
					startActivityForResult(intent, 27);
				}
				else if("receive".equals(mode))
				{
					Intent intent=new Intent(BiuActivity.this,ReceivingFromIOSActivity.class);
					startActivityForResult(intent, 28);
				}
			}
			else
			{
				// resultCode 2 adds a same-network warning. Every non-OK result then closes the
				// sender and receiver sockets before turning the hotspot off, so a waiting
				// transfer thread is not left bound.
				if(resultCode == 2){
				showMessageDialog(getString(R.string.tip), getString(R.string.tip_pleaseConnectTheSameNetwork),true);
				}
				
				FileSender.closeSockets();
				FileReceiver.closeSockets();
				
				WifiApController.disableWifiAp(this);
				
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			break;
		case 26:
			if(resultCode==RESULT_OK)
			{
				String operationMode=data.getStringExtra("mode");
				int type=data.getIntExtra("type", 0);
				String decodeStr=data.getStringExtra("data");
				System.out.println("mode="+operationMode+"  decodeStr="+decodeStr);
				SharedPreferences pre=getSharedPreferences("setting", MODE_PRIVATE);
				// The "sound" setting (default true) decides the closing chime; branches that open
				// the QR display set it false.
				boolean playSound=pre.getBoolean("sound", true);
				if("READING".equals(operationMode))
				{
					Intent qrResultIntent=new Intent(BiuActivity.this,QRDecodeActivity.class);
					qrResultIntent.putExtra("data",decodeStr);
					startActivity(qrResultIntent);
				}
				else if("RECEIVING".equals(operationMode))
				{
					// A null from decrypt means the text is not one of this app's codes, so the
					// raw scanned text is shown as a message.
					String decrypted=DesCipher.decrypt(decodeStr);
					if(null==decrypted){//解码失败
						showMessageDialog(getString(R.string.tip), decodeStr,true);
						return;
					}
					String[] arrayData=decrypted.split("@");
					// At least eight "@" fields with a numeric first field are needed, because
					// fields 6 and 7 are read as count and size below.
					if(arrayData.length<8||!AppUtils.isNumeric(arrayData[0])){
						showMessageDialog(getString(R.string.tip), decrypted,true);
						return;
					}else{
						int mainCmd=Integer.parseInt(arrayData[0]);
						if(mainCmd==21||mainCmd==11)
						{
							if(arrayData[1].equals(String.valueOf(1)))
							{
								// Field 1 equal to "1" with field 8 "0" and at least eleven fields
								// offers fields 9 and 10 as contact name and phone.
								if(arrayData.length>10&&arrayData[8].equals("0")){
									showAddContactDialog(arrayData[9], arrayData[10]);
								}else if(arrayData.length>8&&arrayData[8].equals("1")){
								}
							}
							else if(arrayData[1].equals(String.valueOf(2))||arrayData[1].equals(String.valueOf(3))){
								// Count and size are checked before the Integer.parseInt and
								// Long.valueOf calls below, so a malformed code shows an error
								// instead of throwing.
								if(!isCountAndSize(arrayData[6], arrayData[7])){
									showMessageDialog(getString(R.string.tip), getString(R.string.tip_dataFormatError),false);
									return;
								}
								if(mainCmd==11)
								{
									String[] qrWifiParas=arrayData[5].split("-");
									arrayData[5]=qrWifiParas[0];
									// With no SSID in fields 2 and 4 there is no network to join,
									// so both devices must already be on the same access point,
									// checked by BSSID.
									if("".equals(arrayData[2])&&"".equals(arrayData[4]))
									{
										if(qrWifiParas.length<2){
											showMessageDialog(getString(R.string.tip), getString(R.string.tip_pleaseConnectTheSameNetwork),true);
											return;
										}
										String currentBssid=AppUtils.getWifiBssid(this);
										if(!qrWifiParas[1].equals(currentBssid)){
											showMessageDialog(getString(R.string.tip), getString(R.string.tip_pleaseConnectTheSameNetwork),true);
											return;
										}
									}
								}
								Intent receveingIntent=new Intent(BiuActivity.this, ReceivingActivity.class);
								receveingIntent.putExtra("type", Integer.parseInt(arrayData[1]));//type
								receveingIntent.putExtra("ssid", arrayData[2]);//wifi
								receveingIntent.putExtra("passwd", arrayData[3]);//wifi
								receveingIntent.putExtra("server_ssid", arrayData[4]);
								receveingIntent.putExtra("server_ip", arrayData[5]);//socket
								receveingIntent.putExtra("files_num", Integer.parseInt(arrayData[6]));//num
								receveingIntent.putExtra("files_size", Long.valueOf(arrayData[7]));//size
								
								// ReceivingActivity gets type, Wi-Fi SSID and password, server
								// SSID, server ip, file count and total size; its result returns
								// under request code 36.
								startActivityForResult(receveingIntent, 36);
							}
						}
						else if(mainCmd==31||mainCmd==41){
							if(arrayData[1].equals(String.valueOf(1)))
							{
								if(arrayData.length>10&&arrayData[8].equals("0")){
									showAddContactDialog(arrayData[9], arrayData[10]);
								}else if(arrayData.length>8&&arrayData[8].equals("1")){
								}
							}else if(arrayData[1].equals(String.valueOf(2))){
								if(!isCountAndSize(arrayData[6], arrayData[7])){
									showMessageDialog(getString(R.string.tip), getString(R.string.tip_dataFormatError),false);
									return;
								}
								String SSID=AppUtils.getWifiSsid(this);
								// If this device is already on the sender's network (field 4), it
								// receives directly; otherwise it shows its own hotspot QR and
								// waits as receiver.
								if(SSID!=null && !SSID.equals("")&&SSID.equals(arrayData[4]))
								{
									Intent receveingIntent=new Intent(BiuActivity.this, ReceivingActivity.class);
									receveingIntent.putExtra("type", Integer.parseInt(arrayData[1]));//type
									receveingIntent.putExtra("ssid", arrayData[2]);//wifi
									receveingIntent.putExtra("passwd", arrayData[3]);//wifi
									receveingIntent.putExtra("server_ssid", arrayData[4]);
									receveingIntent.putExtra("server_ip", arrayData[5]);//socket
									receveingIntent.putExtra("files_num", Integer.parseInt(arrayData[6]));//num
									receveingIntent.putExtra("files_size", Long.valueOf(arrayData[7]));//size
									
									startActivityForResult(receveingIntent, 36);
								}
								else
								{
									//显示二维码
									int totalCount=0;
									long totalSize=0;
									// Count and size are sent as 0 here; the receiver thread uses
									// the sender's count and size from fields 6 and 7 instead.
									String qrContent="22@0@"+WifiApController.getSsidFromMac(getApplicationContext())+"@"+WifiApController.getApPassword()+"@@@"+totalCount+"@"+totalSize;
									Intent qrIntent=new Intent(BiuActivity.this,QRShowActivity.class);
									qrIntent.putExtra("data",qrContent);
									qrIntent.putExtra("mode","receive");
									startActivityForResult(qrIntent, 25);
									
									//新开一个线程去接收文件
									new Thread(new FileReceiver(this, Integer.parseInt(arrayData[6]), Long.valueOf(arrayData[7]),Integer.parseInt(arrayData[1]))).start();
									// No chime, because the QR display screen takes over.
									playSound=false;
								}
							}
						}
						else
						{
							showMessageDialog(getString(R.string.tip), getString(R.string.tip_dataFormatError),false);
						}
					}
									
				}
				else if("SENDING".equals(operationMode))
				{
					String decrypted=DesCipher.decrypt(decodeStr);
					if(null==decrypted){//解码失败
						showMessageDialog(getString(R.string.tip), decodeStr,true);
						return;
					}
					String[] arrayData=decrypted.split("@");
					if(arrayData.length<8||!AppUtils.isNumeric(arrayData[0])){
						showMessageDialog(getString(R.string.tip), decrypted,true);
						return;
					}else{
						// Code 12 is handled only for type 2; the same ip-bssid split and
						// same-network check as in RECEIVING apply before SendingToPCActivity
						// starts. That activity is started without a result.
						if(Integer.parseInt(arrayData[0])==12){
							if(type==2)
							{
								String[] qrWifiParas=arrayData[5].split("-");
								arrayData[5]=qrWifiParas[0];
								if("".equals(arrayData[2])&&"".equals(arrayData[4]))
								{
									if(qrWifiParas.length<2){
										showMessageDialog(getString(R.string.tip), getString(R.string.tip_pleaseConnectTheSameNetwork),true);
										return;
									}
									String currentBssid=AppUtils.getWifiBssid(this);
									if(!qrWifiParas[1].equals(currentBssid)){
										showMessageDialog(getString(R.string.tip), getString(R.string.tip_pleaseConnectTheSameNetwork),true);
										return;
									}
								}
								Intent sendingToPCIntent=new Intent(BiuActivity.this,SendingToPCActivity.class);
								sendingToPCIntent.putExtra("type", type);//type      
								sendingToPCIntent.putExtra("ssid", arrayData[2]);//wifi
								sendingToPCIntent.putExtra("passwd", arrayData[3]);//wifi
								sendingToPCIntent.putExtra("server_ssid", arrayData[4]);
								sendingToPCIntent.putExtra("server_ip", arrayData[5]);//socket
								startActivity(sendingToPCIntent);
							}
							else
							{
								showMessageDialog(getString(R.string.tip), getString(R.string.tip_PC_Nonsupport),false);
							}
						}
						else if(Integer.parseInt(arrayData[0])==22||Integer.parseInt(arrayData[0])==32||Integer.parseInt(arrayData[0])==42)
						{
							if(type==2)
							{
								//显示二维码
								int totalCount=SelectionStore.getSelectedCount();
								long totalSize=SelectionStore.getSelectedTotalSize();
								String qrContent="";
								boolean hotspotOpened = false;
								String SSID=AppUtils.getWifiSsid(this);
								if(SSID!=null && !SSID.equals("")&&SSID.equals(arrayData[4]))
								{
									qrContent="21@2@@@"+AppUtils.getWifiSsid(this)+"@"+AppUtils.getIpAddress(this)+"@"+totalCount+"@"+totalSize;
								}
								else
								{
									qrContent="21@2@"+WifiApController.getSsidFromMac(getApplicationContext())+"@"+WifiApController.getApPassword()+"@@@"+totalCount+"@"+totalSize;
									hotspotOpened = true;
								}
								
								Intent qrIntent=new Intent(BiuActivity.this,QRShowActivity.class);
								qrIntent.putExtra("data",qrContent);
								qrIntent.putExtra("mode", "send");
								startActivityForResult(qrIntent, 25);
								
								//新开一个线程去传输文件
								new Thread(new FileSender(this,totalCount,totalSize,type,hotspotOpened)).start();
								playSound=false;
							}
							else if(type==3&&Integer.parseInt(arrayData[0])==22)
							{
								// Same as the type 2 branch, with "3" in field 1 and type 3 passed
								// to FileSender.
								int totalCount=SelectionStore.getSelectedCount();
								long totalSize=SelectionStore.getSelectedTotalSize();
								String qrContent="";
								boolean hotspotOpened = false;
								String SSID=AppUtils.getWifiSsid(this);
								if(SSID!=null && !SSID.equals("")&&SSID.equals(arrayData[4]))
								{
									qrContent="21@3@@@"+AppUtils.getWifiSsid(this)+"@"+AppUtils.getIpAddress(this)+"@"+totalCount+"@"+totalSize;
								}
								else
								{
									qrContent="21@3@"+WifiApController.getSsidFromMac(getApplicationContext())+"@"+WifiApController.getApPassword()+"@@@"+totalCount+"@"+totalSize;
									hotspotOpened = true;
								}
								
								Intent qrIntent=new Intent(BiuActivity.this,QRShowActivity.class);
								qrIntent.putExtra("data",qrContent);
								qrIntent.putExtra("mode", "send");
								startActivityForResult(qrIntent, 25);
								
								//新开一个线程去传输文件
								new Thread(new FileSender(this,totalCount,totalSize,type,hotspotOpened)).start();
								playSound=false;
							}
						}
						else
						{
							showMessageDialog(getString(R.string.tip), getString(R.string.tip_dataFormatError),false);
						}
					}
					
					
				}
				
				// Reached only by branches that did not return early; error paths that returned
				// have already chimed through showMessageDialog(..., true).
				if(playSound)
				BiuApplication.soundPool.play(
						BiuApplication.soundIds.get(1), 
						1, 1, 0, 0, 1);
			}
			else
			{
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			
			break;
		case 27:
			// Sending and receiving screens both end by turning the hotspot off and restoring
			// Wi-Fi, but only on RESULT_OK.
			if(resultCode==RESULT_OK)
			{
				WifiApController.disableWifiAp(this);
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			break;
		case 28:
			if(resultCode==RESULT_OK)
			{
				WifiApController.disableWifiAp(this);
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			break;
		// After a successful login the portrait reloads and the login panel slides away.
		case 33:
			if(resultCode==RESULT_OK)
			{
				loadPortrait(portraitView);
				loginView.startAnimation(sendDownAnimation);
				loginView.setVisibility(View.GONE);
			}
			break;
		// Code 37 is passed to AppUtils.openFile below; whatever the result, the hotspot is turned
		// off and Wi-Fi restored.
		case 37:
			WifiApController.disableWifiAp(this);
			//恢复WiFi
			WifiAutoConnector.restoreNetwork(this);
			break;
		// After receiving, a "path" extra opens that file (returning under 37); without it the
		// inbox opens (returning under 20).
		case 36:
			if(resultCode==RESULT_OK)
			{
				if(data.hasExtra("path"))
				{
					AppUtils.openFile(this,data.getStringExtra("path"),37);
				}
				else
				{
					Intent intent=new Intent(this,InboxActivity.class);
					startActivityForResult(intent, 20);
				}
			}
			else
			{
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			
			break;
		// Same as codes 23 and 30 but with type 3 in the QR and the sender; when the hotspot is
		// off it scans directly without first restoring Wi-Fi.
		case 39:
			if(resultCode==RESULT_OK)
			{
				if(WifiApController.isWifiApEnabled(this))
				{
					//生成二维码
					int totalCount=SelectionStore.getSelectedCount();
					long totalSize=SelectionStore.getSelectedTotalSize();
					String qrContent="21@3@"+WifiApController.getSsidFromMac(getApplicationContext())+"@"+WifiApController.getApPassword()+"@@@"+totalCount+"@"+totalSize;
					
					Intent qrIntent=new Intent(BiuActivity.this,QRShowActivity.class);
					qrIntent.putExtra("data",qrContent);
					qrIntent.putExtra("mode","send");
					qrIntent.putExtra("onlyOnce",true);
					startActivityForResult(qrIntent, 25);
					
					//新开一个线程去传输文件
					new Thread(new FileSender(this,totalCount,totalSize,3,false)).start();
				}
				else
				{
					Intent qrIntent=new Intent(BiuActivity.this,QRScanActivity.class);
					qrIntent.putExtra("mode", "SENDING");
					qrIntent.putExtra("type",3);
					startActivityForResult(qrIntent, 26);
				}
			}
			else
			{
				WifiApController.disableWifiAp(this);
				
				//恢复WiFi
				WifiAutoConnector.restoreNetwork(this);
			}
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the left drawer and is consumed, so it never reaches the
		// default menu handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (drawerLayout.isDrawerOpen(drawerLeft)) 
				drawerLayout.closeDrawer(drawerLeft);
			else 
				drawerLayout.openDrawer(drawerLeft);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Repeats the share handling of onCreate for intents delivered to an instance that already
	 * exists, where onCreate does not run again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
			Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			System.out.println("intent= "+intent);
			System.out.println("data= "+data);
			String path;
			
			if(data.toString().startsWith("file://")){
				path=data.getPath();
			}else{
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(data, proj, null, null,
						null);
				path = null;
				if(actualimagecursor != null){
					int actual_image_column_index = actualimagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if(actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
						path = actualimagecursor
								.getString(actual_image_column_index);
					actualimagecursor.close();
				}
			}

			if(path != null){
				File file=new File(path);
				if(file.exists())
				{
					String fileName=file.getName();
					Long fileSize=file.length();
					Map<String,String> infoMap=new HashMap<String,String>();
					infoMap.put("fileName", fileName);
					infoMap.put("fileSize", ""+fileSize);
					infoMap.put("filePath", path);
					showSendFileDialog(infoMap);
					
				}
			}
		}else if(Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())){
			ArrayList<Uri> uris=intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(uris!=null)
			{
				SelectionStore.clearSelected();
				for(Uri uri:uris)
				{
					String path;
					if(uri.toString().startsWith("file://")){
						path=uri.getPath();
					}else{
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null,
								null);
						path = null;
						if(actualimagecursor != null){
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							if(actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
								path = actualimagecursor
										.getString(actual_image_column_index);
							actualimagecursor.close();
						}
					}
					if(path != null){
						File file=new File(path);
						if(file.exists())
						{
							Long fileSize=file.length();
							Map<String,String> infoMap=new HashMap<String,String>();
							infoMap.put("fileSize", ""+fileSize);
							infoMap.put("filePath", path);
							
							SelectionStore.addSelectedItem(infoMap,false);
						}
					}
				}
				if(SelectionStore.getSelectedCount()>0)
				{
					Intent qrIntent=new Intent(BiuActivity.this,QRScanActivity.class);
					qrIntent.putExtra("mode", "SENDING");
					qrIntent.putExtra("type",2);
					startActivityForResult(qrIntent, 26);
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The root view's height is only known once the window has focus; layoutUp gets two thirds
		// of it, e.g. a 1920-pixel root gives 1920*2/3 = 1280. Multiplying before dividing keeps
		// integer precision, and this runs again each time focus returns.
		if(hasFocus){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutUp.getLayoutParams();
		layoutParams.height=layoutUp.getRootView().getHeight()*2/3;
		layoutUp.setLayoutParams(layoutParams);
		}
	}
}
