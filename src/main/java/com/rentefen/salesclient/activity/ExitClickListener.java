/*
 * A click finishes every activity that ScreenManager holds, not just the thanks screen, so the
 * main screen under it closes too, as ScreensTest checks.
 */
package com.rentefen.salesclient.activity;

import android.view.View;

import com.rentefen.salesclient.utils.ScreenManager;

class ExitClickListener implements View.OnClickListener {
	final ThanksForPurchaseActivity activity;

	ExitClickListener(final ThanksForPurchaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		ScreenManager.getInstance().finishAllActivities();
	}
}
