/*
 * Waits two seconds, then replaces the given InitActivity with the thanks screen when the flag is
 * true, or with MainActivity otherwise.
 */
package com.rentefen.salesclient.activity;

import android.content.Intent;

class LaunchTask implements Runnable{
	private final boolean showThanks;
	final InitActivity activity;
	
	LaunchTask(final InitActivity parent, boolean flag) {
		activity = parent;
		showThanks = flag;
	}

	@Override
	public void run() {
				// An interrupt only cuts the wait short; the navigation below still happens.
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (showThanks) {
					Intent intent = new Intent(activity,
							ThanksForPurchaseActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
	}
}
