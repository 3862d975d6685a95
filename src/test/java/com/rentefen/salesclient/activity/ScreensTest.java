/*
 * Drives each screen under Robolectric without a device. It covers the launcher choosing the next
 * screen by the registration flag, the exit button, and the main screen following Wi-Fi
 * broadcasts. It also covers a tapped row opening registration, the registration screen's fields,
 * its serial-number exchange and sex switch, and the back button and key.
 */
package com.rentefen.salesclient.activity;

import static com.rentefen.salesclient.activity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.prefs.SubscriptionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramSocket;
import java.net.SocketException;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Starts InitActivity from the package's launch intent, then checks that it opens nothing at
	 * once, opens the expected screen within five seconds and finishes itself.
	 */
	private static void launch(Class<? extends Activity> expected) throws InterruptedException {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class, launcher).setup();
		// Checked straight after setup, before the two-second delay can have passed.
		assertNull("opened before its 2 s", shadowOf(init.get()).peekNextStartedActivity());
		await("the launcher to open the next screen", 5000, () -> shadowOf(init.get()).peekNextStartedActivity() != null);
		Intent next = shadowOf(init.get()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		assertTrue(init.get().isFinishing());
		init.destroy();
	}

	@Test
	public void launcherOpensMainScreenWithoutRegistration() throws Exception {
		launch(MainActivity.class);
	}

	@Test
	public void launcherOpensThanksScreenAfterRegistration() throws Exception {
		// Setting the flag in the same prefs that InitActivity reads makes it choose the thanks
		// screen.
		new SubscriptionPrefs(app(), 1).setSubFlag(true);
		launch(ThanksForPurchaseActivity.class);
	}

	@Test
	public void thanksScreenExitButtonClosesTheApp() {
		// The main screen is created first so that the exit click has another activity to finish.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<ThanksForPurchaseActivity> thanks = Robolectric.buildActivity(ThanksForPurchaseActivity.class).setup();
		thanks.get().findViewById(R.id.btn_exit).performClick();
		assertTrue(thanks.get().isFinishing());
		assertTrue(main.get().isFinishing());
		thanks.destroy();
		main.destroy();
	}

	@Test
	public void mainScreenFollowsWifiState() {
		// Wi-Fi is off before setup, so the first state drawn is the offline one.
		setWifi(false, "ShopNet");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ImageView icon = main.findViewById(R.id.img_wifi_status);
		TextView ssid = main.findViewById(R.id.ssid_text);
		// getCreatedFromResId tells which drawable the icon was last given.
		assertEquals(R.drawable.network_status_wifi_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.connect_wifi).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.phone_list).getVisibility());
		assertEquals("", ssid.getText().toString());

		setWifi(true, "ShopNet");
		// The broadcast reaches ConnectivityReceiver only once the main looper is idled.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(main.getMainLooper()).idle();
		assertEquals(R.drawable.network_status_wifi_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, main.findViewById(R.id.connect_wifi).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.phone_list).getVisibility());
		// Only containment is checked, so the SSID may appear with other text around it.
		assertTrue(ssid.getText().toString().contains("ShopNet"));

		// the query button does nothing without Wi-Fi
		setWifi(false, "ShopNet");
		// Pausing and resuming picks up the new Wi-Fi state without any broadcast being sent.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.connect_wifi).getVisibility());
		main.findViewById(R.id.query_btn).performClick();
		// No scanThread means the click was dropped.
		assertNull(main.scanThread);
		controller.pause().stop().destroy();
	}

	@Test
	public void tappingAFoundDeviceOpensItsRegistration() {
		setWifi(true, "ShopNet");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// what ScanThread hands on for an announcement
		main.ipAddress = "192.0.2.7";
		// Message 0 turns these three fields into a list row, as an announcement would.
		main.deviceName = "Shop device";
		main.deviceInfo = "registration desk";
		main.messageHandler.sendEmptyMessage(0);
		shadowOf(main.getMainLooper()).idle();

		ListView list = main.findViewById(R.id.phone_list);
		// Tapping row 0 passes the row's address and name to RegisterCustomerActivity as the
		// "ipAddr" and "deviceName" extras, and sets stopFlag to 1.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RegisterCustomerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("192.0.2.7", next.getStringExtra("ipAddr"));
		assertEquals("Shop device", next.getStringExtra("deviceName"));
		assertEquals(1, main.stopFlag);
		controller.pause().stop().destroy();
	}

	@Test
	public void registrationScreenShowsPhoneAndSwitchesSex() throws Exception {
		// Build.MODEL and Build.DISPLAY are given fixed values; DISPLAY is static final, which is
		// why it is set by reflection.
		ShadowBuild.setModel("Tab 7");
		ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "A2107_build");
		ActivityController<RegisterCustomerActivity> controller = registerScreen("192.0.2.7");
		RegisterCustomerActivity activity = controller.get();
		assertEquals("Tab 7", ((TextView) activity.findViewById(R.id.machinetype_text)).getText().toString());
		// The IMEI shown is the one that registerScreen gave the telephony service.
		assertEquals(IMEI, ((TextView) activity.findViewById(R.id.imei_text)).getText().toString());

		// play the system: answer the serial-number request that the screen broadcasts
		await("the serial-number request", 5000, () -> !shadowOf(app()).getBroadcastIntents().isEmpty());
		// The screen's request must be the first broadcast; its answer uses the same action with
		// RETURN_SN in place of GET_SN.
		String request = shadowOf(app()).getBroadcastIntents().get(0).getAction();
		assertTrue(request.endsWith(".GET_SN"));
		app().sendBroadcast(new Intent(request.replace(".GET_SN", ".RETURN_SN")).putExtra("sn", " SN0042 "));
		TextView sn = activity.findViewById(R.id.sn_text);
		// The serial number is sent with spaces around it and must appear trimmed.
		await("the serial number", 5000, () -> sn.getText().toString().equals("SN0042"));

		TextView sex = activity.findViewById(R.id.tv_unboot_sub_client_sex);
		View slip = activity.findViewById(R.id.sb_unboot_sub_client_sex);
		// The sex starts as 男; a touch at x 5 switches it to 女, and one at x 70 switches it back.
		assertEquals("男", sex.getText().toString());
		touch(slip, 5);
		assertEquals("女", sex.getText().toString());
		touch(slip, 70);
		assertEquals("男", sex.getText().toString());
		controller.pause().stop().destroy();
	}

	/**
	 * A press and a release at the same point and time, with y fixed at 5.
	 */
	private static void touch(View view, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void backReturnsToMainScreenAndBackKeyStopsUdp() throws Exception {
		ActivityController<RegisterCustomerActivity> controller = registerScreen("127.0.0.1");
		RegisterCustomerActivity activity = controller.get();
		// The back button opens MainActivity.
		activity.findViewById(R.id.btn_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		fillForm(activity);
		activity.findViewById(R.id.register_btn).performClick();
		await("the reply port", 5000, () -> activity.listenSocket != null && activity.listenSocket.getLocalPort() == 60617);
		// The back key stops the reply listener and clears listenThread at once.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(activity.listenThread);
		// a socket closed under a blocked receive frees its port once that thread wakes
		await("the reply port freed", 2000, () -> {
			// Binding 60617 again is the only proof that the port was let go; a failed bind is
			// retried until 2 s have passed.
			try (DatagramSocket port = new DatagramSocket(60617)) {
				return true;
			} catch (SocketException e) {
				return false;
			}
		});
		controller.pause().stop().destroy();
	}
}
