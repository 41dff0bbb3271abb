/*
 * Exercises Sdk, the bridge between Lua and the channel SDK. It covers login and account events
 * sent to a Lua callback handle, payments built from a fee table, role data, the exit prompt,
 * lifecycle forwarding and reading streams into text. Each test starts the game first and runs the
 * main looper after each call, since the results arrive through posted work.
 */
package com.syrinix.mlys.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.syrinix.mlys.AppActivity;
import com.syrinix.mlys.GameTest;
import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.plugin.YinHuAnalytics;
import com.yinhu.sdk.plugin.YinHuPay;
import com.yinhu.sdk.plugin.YinHuUser;
import com.yinhu.sdk.verify.UToken;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest extends GameTest {

	private ActivityController<AppActivity> mGame;

	@Before
	public void startGame() {
		mGame = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
	}

	@Test
	public void loginReachesLua() {
		// setCallback picks the Lua handle that later Sdk messages go to.
		Sdk.setCallback(201);
		Sdk.login();
		idle();
		List<String> received = Cocos2dxLuaJavaBridge.received(201);
		assertEquals(1, received.size());
		// The login message is LOGIN|id of 36 hex digits and dashes|number|guest name. The message
		// is passed as the assert text so it shows on failure.
		assertTrue(received.get(0), received.get(0).matches("LOGIN\\|[0-9a-f-]{36}\\|\\d+\\|guest\\d+"));
	}

	@Test
	public void failedTokenSendsNothingWhileLogoutAndSwitchesQuitTheLogin() {
		Sdk.setCallback(211);
		IYHActivitySDKListener channel = YHSDK.getInstance().getSDKListener();
		// Five channel events go in and exactly three QUIT_LOGIN messages come out; the failed
		// token sends nothing.
		channel.onAuthResult(new UToken(false, null, 0, null));
		channel.onLogout();
		channel.onSwitchAccount("another account");
		channel.onSwitchAccount();
		channel.onResult(8, "logout");
		idle();
		assertEquals(Arrays.asList("QUIT_LOGIN", "QUIT_LOGIN", "QUIT_LOGIN"), Cocos2dxLuaJavaBridge.received(211));
		List<String> events = YinHuAnalytics.getInstance().getEvents();
		// The last analytics event must be logout.
		assertEquals("logout", events.get(events.size() - 1));
	}

	@Test
	public void payLooksTheProductUpInTheFeeTable() {
		// An amount of 6 maps through the fee table to the diamond60 product: 60 bought for 100
		// coins at price 6. The role, zone and token arguments are copied into the order.
		Sdk.pay(6, 1, "order-1", 0, "3", "zone 3", "role-1", "hero", "token-1");
		idle();
		assertEquals("productId=com.syrinix.mlys.diamond60 price=6 buyNum=60 coinNum=100 productName=钻石"
				+ " productDesc=购买钻石元宝 roleId=role-1 roleLevel=1 roleName=hero serverId=3 serverName=zone 3 vip=vip0"
				+ " extension=token-1", YinHuPay.getInstance().getLastOrder().toString());
		List<String> events = YinHuAnalytics.getInstance().getEvents();
		// Analytics receives "pay <price> <count bought>", here 6 and 60.
		assertEquals("pay 6 60", events.get(events.size() - 1));

		// 7 has no entry in the fee table, so the product id comes out as 0 while the price stays
		// 7.
		Sdk.pay(7, 1, "order-2", 0, "3", "zone 3", "role-1", "hero", "token-2");
		idle();
		assertTrue(YinHuPay.getInstance().getLastOrder().toString().startsWith("productId=0 price=7 "));
	}

	@Test
	public void roleDataReachesTheChannel() {
		// The last two arguments arrive as dataType 2 and job warrior. moneyNum 0, others VIP0 and
		// the game name appear in the data without being passed in.
		Sdk.submitLoginGameRole("role-1", "hero", 12, "5", "zone 5", 2, "warrior");
		idle();
		assertEquals("dataType=2 serverID=5 serverName=zone 5 roleID=role-1 roleName=hero roleLevel=12 moneyNum=0"
				+ " job=warrior others=VIP0 gameName=神泣", YinHuUser.getInstance().getExtraData().toString());
	}

	@Test
	public void backKeyAsksBeforeExitingAndCancelKeepsTheGame() {
		assertFalse(Sdk.isUserSupport("exit"));
		// Only login and pay are supported, not exit, so the back key opens the game's own
		// confirmation dialog.
		assertEquals("login|pay", Sdk.getSupportList());
		mGame.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏", shadowOf(confirm).getMessage().toString());
		// The negative button closes the dialog and leaves the activity running.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertFalse(mGame.get().isFinishing());
	}

	@Test
	public void lifecycleReachesTheChannel() {
		List<String> lifecycle = YHSDK.getInstance().getLifecycle();
		// Cleared so that only the calls from this chain are compared.
		lifecycle.clear();
		mGame.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
		idle();
		// Each step is forwarded in order; restart is followed by start, and the new intent
		// appears through its toString.
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent Intent {  }",
				"onPause", "onStop", "onDestroy"), lifecycle);
	}

	@Test
	public void inputStreamsBecomeLinesEndingInNewlines() throws Exception {
		byte[] utf8 = "第一行\r\n第二行".getBytes("UTF-8");
		// CRLF line ends come back as \n, and a \n is added after the last line. A null or an
		// empty charset both decode these UTF-8 bytes correctly.
		assertEquals("第一行\n第二行\n", Sdk.Inputstr2String(new ByteArrayInputStream(utf8), null));
		assertEquals("第一行\n第二行\n", Sdk.Inputstr2String(new ByteArrayInputStream(utf8), ""));
		byte[] gbk = "第一行".getBytes("GBK");
		// GBK bytes need GBK named in order to decode.
		assertEquals("第一行\n", Sdk.Inputstr2String(new ByteArrayInputStream(gbk), "GBK"));
	}
}
