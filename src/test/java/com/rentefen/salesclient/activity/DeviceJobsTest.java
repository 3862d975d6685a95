/*
 * Runs the scan and the submission against a live device process whose address comes from
 * DEVICE_IP, over real UDP. Announcements reach port 60616, and the reply to a submission comes
 * back on 60617. The device must announce the name "Shop device" with the info "registration
 * desk". The second test also expects the device to refuse a repeated submission of the same IMEI.
 */
package com.rentefen.salesclient.activity;

import static com.rentefen.salesclient.activity.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.prefs.SubscriptionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/** Jobs 4 and 8 against the stand-in device: run through stubs/device/with-device.sh, which sets DEVICE_IP. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	private static String deviceIp() {
		String ip = System.getenv("DEVICE_IP");
		// A missing DEVICE_IP fails the test instead of skipping it.
		assertNotNull("run the tests through stubs/device/with-device.sh", ip);
		return ip;
	}

	/**
	 * Expects exactly one row for the device no matter how often it announces, followed by a
	 * closing toast that gives the count.
	 */
	@Test
	public void scanListsTheDeviceOnceAndEndsWithTheCount() throws Exception {
		String ip = deviceIp();
		// Wi-Fi must be on, or the query button starts no scan.
		setWifi(true, "ShopNet");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.query_btn).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.wifi_searching).getVisibility());
		// A datagram with no comma must not become a row; if it did, the final count would be 2.
		try (DatagramSocket other = new DatagramSocket()) {
			byte[] malformed = "no comma here".getBytes();
			other.send(new DatagramPacket(malformed, malformed.length, InetAddress.getLoopbackAddress(), 60616));
		}

		ListView list = main.findViewById(R.id.phone_list);
		await("the device in the list", 8000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the sender's address as the id and the two parts of the announcement as
		// the name and the info.
		assertEquals(ip, ((TextView) row.findViewById(R.id.list_custemer_id)).getText().toString());
		assertEquals("Shop device", ((TextView) row.findViewById(R.id.list_custemer_name)).getText().toString());
		assertEquals("registration desk", ((TextView) row.findViewById(R.id.list_device_info)).getText().toString());

		await("the end of the scan", 20000, () -> "搜索完成，共找到1个设备！".equals(toast()));
		assertEquals(1, list.getAdapter().getCount());
		controller.pause().stop().destroy();
	}

	/**
	 * A first submission gets the thanks dialog, a three-second countdown and then the exit
	 * request; the same form sent again gets the already-submitted toast.
	 */
	@Test
	public void submissionGetsThanksThenAlreadySubmitted() throws Exception {
		ActivityController<RegisterCustomerActivity> controller = registerScreen(deviceIp());
		RegisterCustomerActivity activity = controller.get();
		// The cast holds because registerScreen swaps in the handler that records an exit request
		// instead of calling System.exit.
		NoExitResultHandler handler = (NoExitResultHandler) activity.resultHandler;
		fillForm(activity);
		activity.findViewById(R.id.register_btn).performClick();

		await("the thanks dialog", 8000, () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().startsWith("感谢您购买"));
		// Success also sets the flag that makes the next launch open the thanks screen.
		assertTrue(new SubscriptionPrefs(app(), 1).isSubFlag());
		// Moving the main clock on by one second makes the countdown appear in the title.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().contains("秒后关闭"));
		await("the closing after 3 s", 5000, () -> handler.exitRequested);

		// Cleared so that the assertion below sees only the left button's request.
		handler.exitRequested = false;
		dialog.findViewById(R.id.dialog_left_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(handler.exitRequested);

		activity.findViewById(R.id.register_btn).performClick();
		await("the already-submitted answer", 8000, () -> "该条数据已提交！".equals(toast()));
		controller.pause().stop().destroy();
	}
}
