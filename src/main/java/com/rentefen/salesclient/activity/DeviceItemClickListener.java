/*
 * Opens the registration screen for the tapped row of MainActivity's device list, passing its IP
 * and name as extras, then stops the running scan.
 */
package com.rentefen.salesclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class DeviceItemClickListener implements AdapterView.OnItemClickListener{
	final MainActivity activity;
	
	 DeviceItemClickListener(final MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes deviceList directly, so that list must back the ListView; each
		// entry is a map built by addFoundDevice with the keys ipaddress and devicename.
		String ipAddr = (String) ((Map) activity.deviceList.get(position)).get("ipaddress");
		String deviceName = (String) ((Map) activity.deviceList.get(position)).get("devicename");
		Intent intent = new Intent(activity,RegisterCustomerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ipAddr",ipAddr);
		bundle.putString("deviceName", deviceName);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.stopScan();
	}

}
