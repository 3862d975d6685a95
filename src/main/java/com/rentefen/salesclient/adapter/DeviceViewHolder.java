/*
 * Holds one device row's three TextViews so that recycled rows skip the view lookups.
 */
package com.rentefen.salesclient.adapter;

import android.widget.TextView;

class DeviceViewHolder {
	final DeviceListAdapter adapter;
	TextView nameView;
	TextView ipView;
	TextView infoView;
	
	 DeviceViewHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

}
