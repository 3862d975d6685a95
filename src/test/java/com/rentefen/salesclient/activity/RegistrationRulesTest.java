/*
 * Checks how the registration screen handles bad input and replies, with no device involved. A
 * form broken in one field gets that field's toast and starts no send thread. Each reply code gets
 * its own toast. A reply with a wrong check code changes nothing.
 */
package com.rentefen.salesclient.activity;

import static com.rentefen.salesclient.activity.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {

	@Test
	public void eachInvalidFieldShowsItsToastAndSendsNothing() {
		// Each row holds a view id, the value that breaks it and the expected toast. The rest of
		// the form stays valid, so the toast names that one field. The bad phone number has ten
		// digits, one fewer than the one fillForm uses.
		Object[][] cases = {
				{R.id.imei_text, "", "设备IMEI号码未获取成功，无法提交！"},
				{R.id.machinetype_text, "", "机器类型未获取成功，无法提交！"},
				{R.id.customername_edit, "", "客户姓名不能为空！"},
				{R.id.customername_edit, "张 三!", "姓名格式不正确!不能有特殊字符"},
				{R.id.tv_unboot_sub_client_sex, "", "性别不能为空！"},
				{R.id.phonenumber_edit, "", "电话号码不能为空！"},
				{R.id.phonenumber_edit, "1380013800", "电话号码错误！"},
				{R.id.email_edit, "buyer@shop", "email格式错误！"},
		};
		for (Object[] c : cases) {
			// A fresh screen for each case keeps one case's toast or thread out of the next.
			ActivityController<RegisterCustomerActivity> controller = registerScreen("127.0.0.1");
			RegisterCustomerActivity activity = controller.get();
			fillForm(activity);
			setText(activity, (Integer) c[0], (String) c[1]);
			activity.findViewById(R.id.register_btn).performClick();
			assertEquals(c[2], toast());
			// sendThread still being null means nothing was sent.
			assertNull(activity.sendThread);
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void replyCodesShowTheirToasts() {
		// An empty code gets the network-error toast.
		String[][] cases = {
				{"-2", "请再次核对顾客信息！"},
				{"0", "数据不可用提交失败！"},
				{"2", "未提交成功！"},
				{"", "网络错误！"},
		};
		for (String[] c : cases) {
			ActivityController<RegisterCustomerActivity> controller = registerScreen("127.0.0.1");
			RegisterCustomerActivity activity = controller.get();
			// what UdpReceiveThread hands on for a reply with the right check code
			activity.replyCode = c[0];
			activity.resultHandler.sendEmptyMessage(0);
			// The handler only runs once the main looper is idled.
			ShadowLooper.idleMainLooper();
			assertEquals(c[1], toast());
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void replyWithWrongCheckCodeIsIgnoredUntilTheNoAnswerWarning() throws Exception {
		ActivityController<RegisterCustomerActivity> controller = registerScreen("127.0.0.1");
		RegisterCustomerActivity activity = controller.get();
		fillForm(activity);
		activity.findViewById(R.id.register_btn).performClick();
		assertEquals("已发送请稍候...", toast());
		// The reply port is bound only after sending starts, so the datagram has to wait until it
		// is.
		await("the reply port", 5000, () -> activity.listenSocket != null && activity.listenSocket.getLocalPort() == 60617);
		try (DatagramSocket device = new DatagramSocket()) {
			byte[] reply = "-2,not-the-check-code".getBytes();
			device.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), 60617));
		}
		await("the no-answer warning", 8000, () -> {
			// Failing inside the wait catches a wrong-check reply as soon as it shows, not only at
			// the end.
			assertNotEquals("请再次核对顾客信息！", toast());
			return "上报设备未在Pad/Phone开机上报状态".equals(toast());
		});
		controller.pause().stop().destroy();
	}
}
