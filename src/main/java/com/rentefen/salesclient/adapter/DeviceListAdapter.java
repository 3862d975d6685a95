/*
 * Adapts a list of device maps to rows that show IP, name and info. A new row is inflated with a
 * DeviceViewHolder kept in its tag; a recycled row reuses that holder, so the view lookups run
 * once per row view.
 */
package com.rentefen.salesclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.salesclient.activity.R;

import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so later changes to it show in the rows that getView
	 * binds.
	 */
	private List devices;
	private Context context;
	private LayoutInflater inflater;
	
	public DeviceListAdapter(List devices, Context context) {
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int index) {
		return devices.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids change when the list changes.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		
		if (convertView == null) {
			holder = new DeviceViewHolder(this);
			convertView = inflater.inflate(R.layout.list_custemer_item, null);
			holder.ipView = (TextView) convertView.findViewById(R.id.list_custemer_id);
			holder.nameView = (TextView) convertView.findViewById(R.id.list_custemer_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.list_device_info);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		Map map = (Map) devices.get(position);
		// Joining with an empty string turns a missing key into the text null instead of throwing.
		holder.ipView.setText(map.get("ipaddress") + "");
		holder.nameView.setText(map.get("devicename") + "");
		holder.infoView.setText(map.get("deviceInfo") + "");
		return convertView;
	}

}
