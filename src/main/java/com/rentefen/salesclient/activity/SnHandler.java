/*
 * Fills the serial-number field on the handler's thread. Message 0 reads the value through
 * SystemPropertiesReader and uses an empty string when it gets null; message 1 copies the
 * activity's serialNumber field.
 */
package com.rentefen.salesclient.activity;

import android.os.Handler;
import android.os.Message;

import com.rentefen.salesclient.utils.SystemPropertiesReader;

class SnHandler extends Handler{
	final RegisterCustomerActivity activity;
	
	SnHandler(final RegisterCustomerActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			String serialNumber = SystemPropertiesReader.getLenovoSerial();
			if (serialNumber == null)
				serialNumber = "";
			activity.snText.setText(serialNumber);
			break;
		case 1:
			activity.snText.setText(activity.serialNumber);
			break;
		default:
			break;
		}
	}
}
