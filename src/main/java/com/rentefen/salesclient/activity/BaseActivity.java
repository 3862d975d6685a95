/*
 * Common base for the app's activities. Each one passes itself to ScreenManager.pushActivity in
 * onCreate and to ScreenManager.finishActivity in onDestroy, and each keeps one reusable toast.
 */
package com.rentefen.salesclient.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.rentefen.salesclient.utils.ScreenManager;

public class BaseActivity extends Activity {

	Resources resources;
	Toast toast = null;

	/**
	 * Reuses a single Toast per activity, so quick repeated calls replace the shown text instead
	 * of queueing new toasts.
	 */
	public void showToast(final String msg) {
		if (toast == null) {
			toast = Toast
					.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		ScreenManager.getInstance().pushActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getInstance().finishActivity(this);
	}

}
