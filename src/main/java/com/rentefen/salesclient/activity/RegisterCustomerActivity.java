/*
 * Registers a customer against the device picked in MainActivity. The form fields, serial number,
 * IMEI and model are joined into one comma-separated record and exchanged with the device over
 * UDP. onCreate reads the device's IP and name from the intent, binds the views and starts
 * SerialNumberTask. RegisterClickListener runs validateInput and starts the network threads, and
 * handleResult acts on replyCode when resultHandler gets message 0. stopThreads runs before each
 * submission, on pause and on Back.
 */
package com.rentefen.salesclient.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.SubscriptionPrefs;

import com.rentefen.salesclient.utils.ClientAuthHelper;
import com.rentefen.salesclient.utils.CustomDialog;
import com.rentefen.salesclient.utils.SlipButton;

import java.net.DatagramSocket;
import java.util.Timer;

public class RegisterCustomerActivity extends BaseActivity {

	private Button backButton;
	String ipAddress;
	private String deviceName;
	String responseText;
	private Button registerButton;

	private EditText nameEdit;
	private EditText emailEdit;
	private EditText phoneEdit;
	TextView snText;
	TextView sexText = null;
	private String imei;
	private TextView imeiText;
	private TextView machineTypeText;
	private SlipButton sexSwitch = null;
	
	int retryLimit = 5;
	
	DatagramSocket listenSocket;
	DatagramSocket sendSocket;
	Thread listenThread;
	Thread sendThread;
	Thread waitThread;
	
	public final int sendPort = 60617;
	public final int listenPort = 60617;
	private final int stateIdle = 0;
	String serialNumber;
	/**
	 * Set to 1 by stopThreads, and reset to 0 by RegisterClickListener before it starts new
	 * threads.
	 */
	int sendStopFlag = 0;
	int recvStopFlag = 0;
	
	String submitData;
	long waitDeadline;
	String replyCode;
	String replyAddress;
	CustomDialog dialog;
	
	int waitStopFlag = 0;
	
	/**
	 * These handlers are created along with the activity, so their messages run on the main thread
	 * and may touch views.
	 */
	Handler snHandler = new SnHandler(this);
	Handler warningHandler = new WarningHandler(this);
	public Handler resultHandler = new ResultHandler(this);

	private void bindViews() {
		registerButton = (Button) findViewById(R.id.register_btn);
		sexSwitch = (SlipButton) findViewById(R.id.sb_unboot_sub_client_sex);
		sexText = (TextView) findViewById(R.id.tv_unboot_sub_client_sex);
		backButton = (Button) findViewById(R.id.btn_back);
		emailEdit = (EditText) findViewById(R.id.email_edit);
		phoneEdit = (EditText) findViewById(R.id.phonenumber_edit);
		nameEdit = (EditText) findViewById(R.id.customername_edit);
		snText = (TextView) findViewById(R.id.sn_text);
		imeiText = (TextView) findViewById(R.id.imei_text);
		machineTypeText = (TextView) findViewById(R.id.machinetype_text);
		sexSwitch.setCheck(true);
		imei = ClientAuthHelper.getImei(this);
		machineTypeText.setText(getDeviceModel());
		imeiText.setText(imei);

	}

	private void setupListeners(){
		backButton.setOnClickListener(new BackClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		sexSwitch.setOnStateChangeListener(new SexChangeListener(this));
	}
	
	/**
	 * Runs SerialNumberTask on its own thread; that thread is not stored, so stopThreads does not
	 * reach it.
	 */
	private void startListening() {
		Runnable snListener = new SerialNumberTask(this);
		new Thread(snListener).start();
	}
	
	/**
	 * Checks fields in a fixed order, toasts only the first failure and returns false; on success
	 * it stores submitData and returns true. The name allows letters, digits, underscore and the
	 * CJK range U+4E00 to U+9FA5; the phone must be exactly 11 characters; the email may be empty.
	 * Example: name Li_3, phone 13800000000 and no email make the record end with Li_3, the sex
	 * text, 13800000000 and an empty last field.
	 */
	final boolean validateInput(){
		String email = emailEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String customerName = nameEdit.getText().toString();
		String snString = snText.getText().toString();
		String IMEIString = imeiText.getText().toString();
		String machineType = machineTypeText.getText().toString();
		String sexStr = sexText.getText().toString();

		if (IMEIString == null || "".equals(IMEIString)) {
			showToast("设备IMEI号码未获取成功，无法提交！");
		} else if (machineType == null || "".equals(machineType)) {
			showToast("机器类型未获取成功，无法提交！");
		} else if (customerName == null || "".equals(customerName)) {
			showToast("客户姓名不能为空！");

		} else if (!customerName.matches("^[a-zA-Z0-9_一-龥]+$")) {
			showToast("姓名格式不正确!不能有特殊字符");
		} else if (sexStr == null || "".equals(sexStr)) {
			showToast("性别不能为空！");
		} else if (phone == null || "".equals(phone)) {
			showToast("电话号码不能为空！");
		} else if (phone.length() != 11) {
			showToast("电话号码错误！");
		} else if (!("".equals(email) || email
				.matches("\\b(^['_A-Za-z0-9-]+(\\.['_A-Za-z0-9-]+)*@([A-Za-z0-9-])+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z0-9]{2,})|(\\.[A-Za-z0-9]{2,}\\.[A-Za-z0-9]{2,}))$)\\b"))) {
			showToast("email格式错误！");
		} else {

			submitData = snString + "," + IMEIString + ","
					+ machineType + "," + customerName + ","
					+ sexStr + "," + phone + "," + email;
			return true;
		}
		return false;
	}

	/**
	 * A null or empty replyCode, and the codes 0 and 2, stop the threads and toast a failure. The
	 * code -1 toasts and ends the wait thread but leaves the sender and listener running. The code
	 * -2 only toasts. The code 1 stops the threads, shows the dialog, starts the countdown through
	 * message 3, saves subFlag as true and schedules TimeoutTask for 3 seconds later. Any other
	 * code does nothing.
	 */
	final void handleResult(){
		if(replyCode == null || "".equals(replyCode)) {
			stopThreads();
			showToast("网络错误！");
		} else if(replyCode.equals("-1")) {
			showToast("该条数据已提交！");
			waitStopFlag = 1;
			waitThread.interrupt();
		} else if(replyCode.equals("-2")) {
			showToast("请再次核对顾客信息！");
		} else if(replyCode.equals("1")) {
			stopThreads();
			showDialog("感谢您购买联想乐Pad/phone系列！");
			resultHandler.sendEmptyMessage(3);
			SubscriptionPrefs prefs = new SubscriptionPrefs(this, 1);
			prefs.setSubFlag(true);
			Timer timer = new Timer();
			timer.schedule(new TimeoutTask(this), 3000);
		} else if(replyCode.equals("0")) {
			stopThreads();
			showToast("数据不可用提交失败！");
		} else if(replyCode.equals("2")) {
			stopThreads();
			showToast("未提交成功！");
		}
	}
	
	/**
	 * The flags are set before the interrupts so that looping threads see them. Each socket is
	 * closed only while its thread reference is held, and the references are nulled, so a repeat
	 * call only sets the flags again.
	 */
	final void stopThreads(){
		sendStopFlag = 1;
		recvStopFlag = 1;
		if(sendThread != null) {
			sendThread.interrupt();
			sendThread = null;
			if(sendSocket != null) {
				sendSocket.close();
				sendSocket.disconnect();
				sendSocket = null;
			}
		}
		if(listenThread != null){
			listenThread.interrupt();
			listenThread = null;
			if(listenSocket != null){
				listenSocket.close();
				listenSocket = null;
			}
		}
	}
	
	public String getDeviceModel() {
		return Build.MODEL;
	}

	public void showDialog(String msg) {
		dialog = new CustomDialog(this);
		dialog.setCancelable(false);
		dialog.setTitle(getResources().getString(R.string.dialog_title));
		dialog.setContent(msg);
		dialog.setLeftButton(getResources().getString(R.string.btn_confirm),
				new DialogConfirmListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_customer);

		// Needs the extras ipAddr and deviceName set by DeviceItemClickListener; without extras
		// the bundle is null and getString throws.
		Bundle bundle = this.getIntent().getExtras();
		ipAddress = bundle.getString("ipAddr");
		deviceName = bundle.getString("deviceName");
		bindViews();
		setupListeners();
		startListening();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back stops the network threads before the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			stopThreads();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		stopThreads();
	}
}
