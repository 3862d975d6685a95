/*
 * Finds devices on the joined Wi-Fi network by listening for UDP broadcasts, and lists them for
 * selection. QueryClickListener resets the lists and starts a ScanThread, which stores each sender
 * in ipAddress, deviceName and deviceInfo and posts to messageHandler. On the main thread,
 * MainHandler then calls addFoundDevice or, once the deadline passes, stopScan and showScanResult.
 * A connectivity receiver lives from onCreate to onDestroy, onResume refreshes the Wi-Fi
 * indicator, and onPause stops any scan.
 */
package com.rentefen.salesclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentefen.salesclient.adapter.DeviceListAdapter;
import com.rentefen.salesclient.utils.ClientAuthHelper;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
	private Button queryButton;
	private ImageView wifiIcon;
	private LinearLayout connectWifiLayout;
	@SuppressWarnings("unused")
	private LinearLayout notFoundLayout;
	private LinearLayout searchingLayout;
	private TextView ssidText;
	private ListView phoneList;
	/**
	 * One HashMap per device with the keys devicename, ipaddress and deviceInfo. It is cleared in
	 * place for each new scan and read by position when a row is tapped.
	 */
	List deviceList;
	private DeviceListAdapter deviceAdapter;
	/**
	 * Latest sender, written by the scan thread just before it posts message 0 for addFoundDevice
	 * to read.
	 */
	String ipAddress;
	String deviceName;
	String deviceInfo;
	private HashMap deviceMap;
	String localIp;
	/**
	 * IPs already listed, seeded with this device's own address so that packets from that address
	 * are never listed.
	 */
	List foundIps;
	long deadline;
	DatagramSocket socket;
	Thread scanThread;
	public final int udpPort = 60616;
	private final int idleState = 0;
	private final int activeState = 1;
	@SuppressWarnings("unused")
	private int retryCount = 0;
	int stopFlag = 0;
	
	public Handler messageHandler = new MainHandler(this);
	
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	// Converts the little-endian int from WifiInfo into dotted notation
	private String ipToString(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
				+ "." + (ip >> 24 & 0xFF);
	}

	
	private void bindViews() {
		queryButton = (Button) findViewById(R.id.query_btn);
		wifiIcon = (ImageView) findViewById(R.id.img_wifi_status);
		connectWifiLayout = (LinearLayout) findViewById(R.id.connect_wifi);
		notFoundLayout = (LinearLayout) findViewById(R.id.equ_not_exists);
		searchingLayout = (LinearLayout) findViewById(R.id.wifi_searching);
		ssidText = (TextView) findViewById(R.id.ssid_text);
		phoneList = (ListView) findViewById(R.id.phone_list);
		deviceList = new ArrayList();
		deviceAdapter = new DeviceListAdapter(deviceList, this);
	}

	private void updateWifiState(boolean connected) {
		if (connected) {
			wifiIcon.setImageResource(R.drawable.network_status_wifi_on);
			connectWifiLayout.setVisibility(View.GONE);
			phoneList.setVisibility(View.VISIBLE);
			ssidText.setText(getSsid());
		} else {
			wifiIcon.setImageResource(R.drawable.network_status_wifi_off);
			connectWifiLayout.setVisibility(View.VISIBLE);
			phoneList.setVisibility(View.GONE);
			ssidText.setText("");
		}
	}

	private void initState() {
		localIp = getLocalIp();
		foundIps = new ArrayList();
		foundIps.add(localIp);
		queryButton.setOnClickListener(new QueryClickListener(this));
		phoneList.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	/**
	 * Returns false for null or for any IP already in foundIps, using an exact string match;
	 * returns true otherwise.
	 */
	private boolean isNewIp(String ip) {
		if(ip != null){
			boolean isNew = true;
			for (int i = 0; i < foundIps.size(); i++) {
				if (((String) foundIps.get(i)).equals(ip)) {
					isNew = false;
				}
			}
				return isNew;
		}
		return false;
	}
	
	private String getSsid(){
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID();
	}

	final String getLocalIp() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return ipToString(wifiInfo.getIpAddress());
	
	}

/**
 * Toasts the number of devices found or, when there are none, a not-found message naming the
 * current SSID.
 */
final void showScanResult(){
	String scanResult;
	if(deviceList.size()>0){
		scanResult = "搜索完成，共找到" + deviceList.size() + "个设备！";
	}else{
		scanResult = "在"+getSsid()+"下\n"+"暂未找到相关设备！";
	}
	Toast.makeText(MainActivity.this, scanResult, Toast.LENGTH_LONG).show();
}
	
	/**
	 * A map is built on every call but added only when ipAddress is new, so repeated broadcasts
	 * from one device add one row. The ListView gets a fresh adapter over deviceList each time.
	 */
	final void addFoundDevice(){
		deviceMap = new HashMap<String, String>();
		if (isNewIp(ipAddress)) {
			deviceMap.put("devicename", deviceName);
			deviceMap.put("ipaddress", ipAddress);
			deviceMap.put("deviceInfo", deviceInfo);
			deviceList.add(deviceMap);
			foundIps.add(ipAddress);
			phoneList.setAdapter(new DeviceListAdapter(deviceList,
					MainActivity.this));
		}
	}
	
	final void refreshWifiState(){
		updateWifiState(ClientAuthHelper.isWifiConnected(this));
	}
	
	/**
	 * stopFlag ends the scan loop at its next check, and closing the socket makes a receive
	 * blocked in the scan thread throw at once. The socket is closed only while a thread reference
	 * is held.
	 */
	final void stopScan(){
		stopFlag = 1;
		if (scanThread != null) {
			scanThread.interrupt();
			scanThread=null;
			if(socket != null) {
				socket.close();
				socket = null;
			}
		}
	}
	final void showSearching(){
		searchingLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideSearching(){
		searchingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_test);

		bindViews();
		initState();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onPause() {
		stopScan();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshWifiState();
	}
}
