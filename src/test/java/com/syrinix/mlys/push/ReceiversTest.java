/*
 * Checks the push receivers: alarms scheduled when the game pauses, the notification an alarm
 * shows, the times that daily, weekly and countdown alarms fall on, and network changes passed to
 * the engine. Times are tested by moving the default time zone rather than the clock. clock()
 * picks a zone offset that makes local time read a chosen weekday and time, and restoreClock puts
 * the zone back after each test. Alarms are told apart by the request code of their PendingIntent,
 * which equals the alarm type. startGame clears all pushes first, so each test begins with no
 * alarms and no notification.
 */
package com.syrinix.mlys.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrinix.mlys.AppActivity;
import com.syrinix.mlys.R;
import com.syrinix.mlys.GameTest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends GameTest {

	/**
	 * Saved before any test shifts the zone.
	 */
	private final TimeZone mZone = TimeZone.getDefault();
	private ActivityController<AppActivity> mGame;
	private AppActivity mActivity;
	private AlarmManager mAlarms;

	@Before
	public void startGame() {
		mGame = Robolectric.buildActivity(AppActivity.class).setup();
		mActivity = mGame.get();
		mAlarms = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		// Clears any alarms and notifications left over from setup.
		Receivers.AlarmReceiver.stopPush(mActivity);
	}

	@After
	public void restoreClock() {
		TimeZone.setDefault(mZone);
	}

	/** Makes the local clock read the given weekday and time, at 30 seconds past the minute. */
	private static void clock(int dayOfWeek, int hour, int minute) {
		long now = System.currentTimeMillis();
		Calendar want = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		want.setTimeInMillis(now);
		// Moves the date by the difference in weekdays within the same week. For example, if now
		// is a Wednesday (4) and Monday (2) is wanted, the date goes back 2 days.
		want.add(Calendar.DAY_OF_MONTH, dayOfWeek - want.get(Calendar.DAY_OF_WEEK));
		want.set(Calendar.HOUR_OF_DAY, hour);
		want.set(Calendar.MINUTE, minute);
		want.set(Calendar.SECOND, 30);
		// A zone whose raw offset is the wanted time minus now shows the wanted time at now. The
		// offset is under 7 days, that is under 604,800,000 ms, so the int cast holds.
		TimeZone.setDefault(new SimpleTimeZone((int) (want.getTimeInMillis() - now), "clock"));
	}

	private List<ScheduledAlarm> alarms(int type) {
		List<ScheduledAlarm> found = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf(mAlarms).getScheduledAlarms()) {
			// The request code doubles as the alarm type.
			if (shadowOf(alarm.operation).getRequestCode() == type)
				found.add(alarm);
		}
		return found;
	}

	/** Schedules the type and checks that it lands the given days ahead at the given time. */
	private void assertSchedules(int type, int daysAhead, int hour, int minute) {
		Receivers.AlarmReceiver.startAlarm(mActivity, type);
		List<ScheduledAlarm> scheduled = alarms(type);
		// Exactly one alarm of the type must be scheduled. The expected time is built in the
		// shifted default zone.
		assertEquals(1, scheduled.size());
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DAY_OF_MONTH, daysAhead);
		expected.set(Calendar.HOUR_OF_DAY, hour);
		expected.set(Calendar.MINUTE, minute);
		expected.set(Calendar.SECOND, 0);
		// Compared in whole seconds: alarms fall on the minute, while the clock sits at 30 seconds
		// past it and the expected time keeps its milliseconds.
		assertEquals(expected.getTimeInMillis() / 1000, scheduled.get(0).triggerAtTime / 1000);
	}

	@Test
	public void pauseSchedulesAlarmsWhoseNotificationShowsUntilTheGameResumes() {
		mGame.pause();
		idle();
		// Pausing schedules types 1, 2, 6, 7 and 8 once each. Type 3 is left out while its count
		// is not stored in the preferences.
		for (int type : new int[] {1, 2, 6, 7, 8})
			assertEquals(1, alarms(type).size());
		assertTrue(alarms(3).isEmpty());

		NotificationManager notifications = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Firing the type 8 alarm shows notification 0, with the app name as title, the type 8
		// text, and a tap intent that opens AppActivity.
		shadowOf(mAlarms).fireAlarm(alarms(8).get(0));
		idle();
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals(mActivity.getString(R.string.notification8), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(mActivity.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// stopPush cancels both the shown notification and every alarm.
		Receivers.AlarmReceiver.stopPush(mActivity);
		assertNull(shadowOf(notifications).getNotification(0));
		assertTrue(shadowOf(mAlarms).getScheduledAlarms().isEmpty());

		// A notification broadcast for type 12 shows nothing, and after the game resumes, type 1
		// shows nothing either.
		notify(12);
		assertNull(shadowOf(notifications).getNotification(0));
		mGame.resume();
		idle();
		notify(1);
		assertNull(shadowOf(notifications).getNotification(0));
	}

	private void notify(int showType) {
		mActivity.sendBroadcast(new Intent(Receivers.AlarmReceiver.ALARM_ACTION)
				.putExtra(Receivers.AlarmReceiver.ALARM_EXTRA, Receivers.AlarmReceiver.NOTIFICATION)
				.putExtra(Receivers.AlarmReceiver.SHOW_TYPE, showType));
		idle();
	}

	@Test
	public void dailyAlarmsRollToTheNextDayAtTheirTime() {
		clock(Calendar.MONDAY, 14, 59);
		// Type 1 fires daily at 15:00: from 14:59 it lands today, and from 15:00 itself it moves
		// to tomorrow. Type 2 takes the next of 12:25 and 20:25, and type 8 fires at 19:00.
		assertSchedules(1, 0, 15, 0);
		clock(Calendar.MONDAY, 15, 0);
		assertSchedules(1, 1, 15, 0);
		clock(Calendar.MONDAY, 12, 24);
		assertSchedules(2, 0, 12, 25);
		clock(Calendar.MONDAY, 12, 25);
		assertSchedules(2, 0, 20, 25);
		clock(Calendar.MONDAY, 20, 25);
		assertSchedules(2, 1, 12, 25);
		clock(Calendar.MONDAY, 18, 59);
		assertSchedules(8, 0, 19, 0);
		clock(Calendar.MONDAY, 19, 0);
		assertSchedules(8, 1, 19, 0);
	}

	@Test
	public void weeklyAlarmsLandOnTheirNextDay() {
		clock(Calendar.SUNDAY, 10, 0);
		// Type 6 lands on Wednesday and Saturday at 21:05: from Sunday 10:00 that is 3 days on,
		// and from Saturday 21:05 the next Wednesday is 4 days on.
		assertSchedules(6, 3, 21, 5);
		clock(Calendar.WEDNESDAY, 21, 4);
		assertSchedules(6, 0, 21, 5);
		clock(Calendar.WEDNESDAY, 21, 5);
		assertSchedules(6, 3, 21, 5);
		clock(Calendar.SATURDAY, 21, 4);
		assertSchedules(6, 0, 21, 5);
		clock(Calendar.SATURDAY, 21, 5);
		assertSchedules(6, 4, 21, 5);

		clock(Calendar.SUNDAY, 21, 4);
		// Type 7 lands on Sunday, Tuesday and Thursday at 21:05. From Thursday 21:05 the next
		// Sunday is 3 days on, and from Saturday 23:00 it is 1 day on.
		assertSchedules(7, 0, 21, 5);
		clock(Calendar.SUNDAY, 21, 5);
		assertSchedules(7, 2, 21, 5);
		clock(Calendar.TUESDAY, 21, 4);
		assertSchedules(7, 0, 21, 5);
		clock(Calendar.TUESDAY, 21, 5);
		assertSchedules(7, 2, 21, 5);
		clock(Calendar.THURSDAY, 21, 5);
		assertSchedules(7, 3, 21, 5);
		clock(Calendar.SATURDAY, 23, 0);
		assertSchedules(7, 1, 21, 5);
	}

	@Test
	public void countdownsFollowTheEngineStoredSeconds() {
		Receivers.AlarmReceiver.startAlarm(mActivity, 3);
		// With no stored count, type 3 schedules nothing.
		assertTrue(alarms(3).isEmpty());

		mActivity.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt("Adventure_times", 0).putInt("Taobao_times_2", 600).commit();
		long now = System.currentTimeMillis();
		Receivers.AlarmReceiver.startAlarm(mActivity, 3);
		Receivers.AlarmReceiver.startAlarm(mActivity, 11);
		// The delta of 1 second covers the time that passes between reading now and scheduling.
		assertEquals(now / 1000, alarms(3).get(0).triggerAtTime / 1000, 1);
		assertEquals(now / 1000 + 600, alarms(11).get(0).triggerAtTime / 1000, 1);
	}

	@Test
	public void connectionChangesReachTheEngine() {
		ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		mActivity.sendBroadcast(change);
		idle();
		// A connected Wi-Fi network sets the engine's type to TYPE_WIFI.
		assertEquals(ConnectivityManager.TYPE_WIFI, Cocos2dxHelper.getNetworkType());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		mActivity.sendBroadcast(change);
		idle();
		// A disconnected network gives -1.
		assertEquals(-1, Cocos2dxHelper.getNetworkType());

		// Sets the type directly first, so the test can see that having no active network at all
		// leaves the last type alone.
		Cocos2dxHelper.notifyNetworkType(ConnectivityManager.TYPE_MOBILE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		mActivity.sendBroadcast(change);
		idle();
		assertEquals(ConnectivityManager.TYPE_MOBILE, Cocos2dxHelper.getNetworkType());
	}
}
