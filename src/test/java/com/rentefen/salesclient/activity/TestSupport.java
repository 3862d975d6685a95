/*
 * Sets up the phone's state through Robolectric shadows and waits on work that the app's own
 * threads post to the main looper. It also opens the registration screen with a handler that
 * records exit requests. Tests call setWifi before building a screen that reads Wi-Fi, and call
 * registerScreen before fillForm.
 */
package com.rentefen.salesclient.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: the phone's state, waiting on the app's threads, a form. */
final class TestSupport {

	/**
	 * Given to the telephony service by registerScreen and then asserted on the registration
	 * screen.
	 */
	static final String IMEI = "865432109876543";

	/** Stands for ResultHandler where message 2 (System.exit) must not run in the test JVM. */
	static class NoExitResultHandler extends ResultHandler {
		/**
		 * Set on the main looper; tests clear it before waiting on a later request.
		 */
		boolean exitRequested;

		NoExitResultHandler(RegisterCustomerActivity parent) {
			super(parent);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				exitRequested = true;
			} else {
				// Every other message goes to the real handler, so toasts and the dialog still
				// appear.
				super.handleMessage(msg);
			}
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void setWifi(boolean connected, String ssid) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// This side feeds ClientAuthHelper.isWifiConnected; the arguments are the state, the Wi-Fi
		// type, subtype 0, available, and connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		// The WifiManager side carries the SSID that the main screen shows.
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Runs the main looper until the condition holds, failing after timeoutMs. */
	static void await(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
		// The condition is tested after each idle and before the deadline check, so one that comes
		// true late still passes; polls are 50 ms apart, about 100 of them for a 5000 ms wait.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling delivers the messages that background threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The registration screen for a device, as a row tap opens it, with its result handler unable to exit. */
	static ActivityController<RegisterCustomerActivity> registerScreen(String ip) {
		// Set before setup so that the screen finds this IMEI when it is created.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		Intent intent = new Intent(app(), RegisterCustomerActivity.class)
				.putExtra("ipAddr", ip).putExtra("deviceName", "Shop device");
		ActivityController<RegisterCustomerActivity> controller = Robolectric.buildActivity(RegisterCustomerActivity.class, intent).setup();
		// Swapped in after setup, so only messages sent from then on reach the no-exit handler.
		controller.get().resultHandler = new NoExitResultHandler(controller.get());
		return controller;
	}

	/** Fills the buyer's details with a valid form. */
	static void fillForm(RegisterCustomerActivity activity) {
		setText(activity, R.id.customername_edit, "张三");
		setText(activity, R.id.phonenumber_edit, "13800138000");
		// An empty email is accepted, so this form passes every check.
		setText(activity, R.id.email_edit, "");
	}

	static void setText(RegisterCustomerActivity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private TestSupport() {
	}
}
