/*
 * Reads the registration flag from SubscriptionPrefs on the main thread, then hands it to
 * LaunchTask, which runs on a new thread and picks the next screen.
 */
package com.rentefen.salesclient.activity;

import android.os.Bundle;

import app.prefs.SubscriptionPrefs;

public class InitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean flag = new SubscriptionPrefs(this, 1).isSubFlag();
		new Thread(new LaunchTask(this, flag)).start();
	}
}
