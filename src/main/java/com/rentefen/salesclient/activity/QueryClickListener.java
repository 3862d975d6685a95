/*
 * Starts a fresh 15-second device scan when Wi-Fi is connected, and does nothing otherwise.
 */
package com.rentefen.salesclient.activity;

import android.view.View;

import com.rentefen.salesclient.utils.ClientAuthHelper;

class QueryClickListener implements View.OnClickListener{
	final MainActivity activity;
	
	 QueryClickListener(final MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		if (ClientAuthHelper.isWifiConnected(activity)) {
			// stopScan sets stopFlag to 1, so it must run before the flag is reset to 0 for the
			// new thread.
			activity.stopScan();
			activity.localIp = activity.getLocalIp();
			activity.foundIps.clear();
			activity.foundIps.add(activity.localIp);
			activity.deviceList.clear();
			
			long now = System.currentTimeMillis();
			// For example, a click at t ms sets the deadline to t + 15000; the scan thread posts
			// the finish message once the clock passes it.
			activity.deadline = now + 15000;
			
			activity.showSearching();
			activity.stopFlag = 0;
			activity.scanThread = null;
			activity.scanThread = new Thread(new ScanThread(activity));
			activity.scanThread.start();
		}
	}

}
