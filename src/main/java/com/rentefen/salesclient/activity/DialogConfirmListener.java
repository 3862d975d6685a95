/*
 * A click sends message 2 to the registration screen's resultHandler, which is the message that
 * TestSupport's handler treats as the request to exit.
 */
package com.rentefen.salesclient.activity;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final RegisterCustomerActivity activity;

	DialogConfirmListener(final RegisterCustomerActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.resultHandler.sendEmptyMessage(2);
	}
}
