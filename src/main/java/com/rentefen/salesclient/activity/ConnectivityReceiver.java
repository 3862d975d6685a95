/*
 * Passes each broadcast it gets to its MainActivity's refreshWifiState, which rereads the Wi-Fi
 * state itself; the intent's contents are never read.
 */
package com.rentefen.salesclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
	final MainActivity activity;

	ConnectivityReceiver(final MainActivity parent) {
		activity = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshWifiState();
	}
}
