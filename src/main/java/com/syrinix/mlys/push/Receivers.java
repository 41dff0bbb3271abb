/*
 * Schedules local reminder notifications with the system alarm service and forwards connectivity
 * changes to the Cocos2d-x engine. AlarmReceiver keeps a static table from reminder type to
 * message text and last scheduled PendingIntent. startAlarm works out each type's next fire time,
 * from a fixed clock time, a weekday rule or a countdown the game stored. onReceive takes game
 * start and exit events and due alarms; a due alarm becomes a notification only while the game is
 * marked as not running. ConnectionReceiver maps the active network state to a type code for the
 * engine.
 */
package com.syrinix.mlys.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.syrinix.mlys.AppActivity;
import com.syrinix.mlys.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Receivers {

    /**
     * One receiver handles both game lifecycle broadcasts and its own alarm broadcasts, told apart
     * by the int stored under ALARM_EXTRA.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        /**
         * Values carried under ALARM_EXTRA; onReceive switches on them and treats a missing extra
         * as START_GAME.
         */
        public static final int                         START_GAME         = 1;
        public static final int                         EXIT_GAME          = 2;
        public static final int                         NOTIFICATION       = 3;
        
        // common action
        public static final String                      ALARM_ACTION  = "com.yeahworld.storm.AlarmReceiver";
        /**
         * Key of the event code (START_GAME, EXIT_GAME or NOTIFICATION) inside a broadcast.
         */
        public static final String                      ALARM_EXTRA   = "alarm_extra";
        /**
         * Key of the reminder type, which is also the alarmMap key that selects the message text.
         */
        public static final String                      SHOW_TYPE    = "show_type";
        
        public static final String                      TAG                = "AlarmReceiver";

        /**
         * Static, so it lives only as long as the process; after a restart it reads false again
         * and due reminders are shown.
         */
        private static boolean                          isGameStart        = false;

        /**
         * Keyed by reminder type 1 to 11, the same numbers startAlarm switches on; each value also
         * remembers the PendingIntent last scheduled for that type so stopPush can cancel it.
         */
        private static HashMap<Integer, Alarm>          alarmMap           = new HashMap<Integer, Alarm>();

        /**
         * Notification light pattern: green, 300 ms on and 1000 ms off.
         */
        private static final int                        LED_COLOR          = Color.GREEN;
        private static final int                        LED_OFF_MS         = 1000;
        private static final int                        LED_ON_MS          = 300;

        static {
        	// The first argument is in seconds, so 12*3600 = 43200 s, twelve hours.
        	alarmMap.put(1, new Alarm(12*3600, R.string.notification1));  // 12小时
        	alarmMap.put(2, new Alarm(20*3600, R.string.notification2));  // 20小时
        	alarmMap.put(3, new Alarm(18*3600, R.string.notification3));  // 18小时
        	alarmMap.put(4, new Alarm(18*3600, R.string.notification4));  // 18小时
        	alarmMap.put(5, new Alarm(18*3600, R.string.notification5));  // 18小时
        	
        	// Types 6 to 11 carry a period of 0; their timing comes wholly from startAlarm.
        	alarmMap.put(6, new Alarm(0, R.string.notification6));
        	alarmMap.put(7, new Alarm(0, R.string.notification7));
        	alarmMap.put(8, new Alarm(0, R.string.notification8));
        	alarmMap.put(9, new Alarm(0, R.string.notification9));
        	alarmMap.put(10, new Alarm(0, R.string.notification10));
        	alarmMap.put(11, new Alarm(0, R.string.notification11));
        }

        /**
         * Builds and posts the reminder for one type; an unknown type, including 0 when the
         * broadcast had no SHOW_TYPE, finds no Alarm and posts nothing.
         */
        private static void showNotification(Context context, int type) {
            Log.d(TAG, "notification " + type);

            Alarm alarm = alarmMap.get(type);

            if (alarm != null) {
                String notify = context.getString(alarm.resId);
                Intent intent = new Intent(context, AppActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Tapping the notification opens AppActivity as a launcher start; request code 0
                // with FLAG_UPDATE_CURRENT means every reminder shares one PendingIntent, updated
                // in place.
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification(R.drawable.icon, notify, System.currentTimeMillis());
                notification.ledARGB = LED_COLOR;
                notification.ledOnMS = LED_ON_MS;
                notification.ledOffMS = LED_OFF_MS;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;

                notification.setLatestEventInfo(context, context.getString(R.string.app_name), notify, pIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // Every reminder uses notification id 0, so a newer one replaces the one still
                    // shown, and stopPush clears it with cancel(0).
                    notificationManager.notify(0, notification);
                }
            }
        }

        /**
         * Computes the next fire time for one reminder type from the current local time and sets a
         * wakeup alarm; pi stays null when no time applies (unknown type or no stored countdown),
         * and then nothing is scheduled.
         */
        public static void startAlarm(Context context, int type) {
            AlarmManager amg = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = null;

            Alarm alarm = alarmMap.get(type);
            
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            
            // The broadcast carries the type and the NOTIFICATION event, so onReceive routes it to
            // showNotification.
            Intent intent = new Intent(ALARM_ACTION).putExtra(SHOW_TYPE, type);
            intent.putExtra(ALARM_EXTRA, NOTIFICATION);
            
            switch (type) {
            case  1:  // 每天 15:00
            {
            	// Any time in hour 15 or later moves to tomorrow: at 16:30 the alarm is tomorrow
            	// 15:00, at 14:59 it is today 15:00.
            	if (calendar.get(Calendar.HOUR_OF_DAY) >= 15)
            	{
            		calendar.add(Calendar.DAY_OF_MONTH, 1);
            	}
            	
            	calendar.set(Calendar.HOUR_OF_DAY, 15);
            	calendar.set(Calendar.MINUTE, 0);
            	calendar.set(Calendar.SECOND, 0);
            	// Request code = type gives each type its own PendingIntent; FLAG_CANCEL_CURRENT
            	// drops that type's earlier one, so rescheduling a type replaces it rather than
            	// adding another.
            	pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            }
            case  2:  // 每天 12:25 和 20:25
            {
            	// Picks the next of 12:25 and 20:25: at 13:00 it becomes today 20:25, at 21:00 it
            	// rolls to tomorrow 12:25.
            	if (calendar.get(Calendar.HOUR_OF_DAY) < 12 || 
            			(calendar.get(Calendar.HOUR_OF_DAY) == 12 && calendar.get(Calendar.MINUTE) < 25))
            	{
            		calendar.set(Calendar.HOUR_OF_DAY, 12);
            	}
            	else if (calendar.get(Calendar.HOUR_OF_DAY) < 20 || 
            			(calendar.get(Calendar.HOUR_OF_DAY) == 20 && calendar.get(Calendar.MINUTE) < 25))
            	{
            		calendar.set(Calendar.HOUR_OF_DAY, 20);
            	}
            	else
            	{
            		calendar.add(Calendar.DAY_OF_MONTH, 1);
            		calendar.set(Calendar.HOUR_OF_DAY, 12);
            	}
            	
            	calendar.set(Calendar.MINUTE, 25);
            	calendar.set(Calendar.SECOND, 0);
            	pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            }
            case  3:  // 倒计时（秒）
            {
            	// Countdown in seconds saved by the game under this key; the default -1 marks it
            	// absent, and any negative value schedules nothing. A stored 3600 fires one hour
            	// from now.
            	int seconds = Cocos2dxHelper.getIntegerForKey("Adventure_times", -1);
            	Log.d(TAG, "Adventure_times: " + seconds);
            	if (seconds >= 0)
            	{
            		calendar.add(Calendar.SECOND, seconds);
            		pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	}
                break;
            }
            case  4:  // 倒计时（秒）
            {
            	// Same countdown rule as type 3, read from its own key.
            	int seconds = Cocos2dxHelper.getIntegerForKey("Taobao_times_3", -1);
            	Log.d(TAG, "Taobao_times3: " + seconds);
            	if (seconds >= 0)
            	{
            		calendar.add(Calendar.SECOND, seconds);
            		pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	}
                break;
            }
            case  5:  // 倒计时（秒）
            {
            	// Same countdown rule as type 3, read from its own key.
            	int seconds = Cocos2dxHelper.getIntegerForKey("expFind_times", -1);
            	Log.d(TAG, "expFind_times: " + seconds);
            	if (seconds >= 0)
            	{
            		calendar.add(Calendar.SECOND, seconds);
            		pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	}
                break;
            }
            case  6:  // 周三、周六 21:05
            {
            	// DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so this test covers every moment
            	// before Saturday 21:05 this week.
            	if (calendar.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY || 
            			(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY 
            			&& (calendar.get(Calendar.HOUR_OF_DAY) < 21 || 
            					(calendar.get(Calendar.HOUR_OF_DAY) == 21 && calendar.get(Calendar.MINUTE)<5))))
            	{
            		if (calendar.get(Calendar.DAY_OF_WEEK) < Calendar.WEDNESDAY || 
            				(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY 
            				&& (calendar.get(Calendar.HOUR_OF_DAY) < 21 || 
            						(calendar.get(Calendar.HOUR_OF_DAY) == 21 && calendar.get(Calendar.MINUTE)<5))))
            		{
            			// Monday (2) adds 4 - 2 = 2 days; Wednesday before 21:05 adds 0 and stays
            			// today.
            			calendar.add(Calendar.DAY_OF_MONTH, Calendar.WEDNESDAY-calendar.get(Calendar.DAY_OF_WEEK));  // set to Wednesday
            		}
            		else
            		{
            			// Wednesday after 21:05 adds 7 - 4 = 3 days; Friday (6) adds 1.
            			calendar.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY-calendar.get(Calendar.DAY_OF_WEEK));  // set to Saturday
            		}
            	}
            	else
            	{
            		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this branch is reached
            		// only on Saturday at or after 21:05, and adds 4 days to the next Wednesday.
            		calendar.add(Calendar.DAY_OF_MONTH, (11-calendar.get(Calendar.DAY_OF_WEEK)) % 7);
            	}
            	
            	calendar.set(Calendar.HOUR_OF_DAY, 21);
            	calendar.set(Calendar.MINUTE, 5);
            	calendar.set(Calendar.SECOND, 0);
            	pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            }
            case  7:  // 周二、周四、周日 21:05
            {
            	// DAY_OF_WEEK: Sunday = 1, Tuesday = 3, Thursday = 5. Sunday before 21:05 keeps
            	// that day; everything else before Thursday 21:05 goes to this week's Tuesday or
            	// Thursday.
            	if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY 
            			&& (calendar.get(Calendar.HOUR_OF_DAY)<21|| 
            					(calendar.get(Calendar.HOUR_OF_DAY) == 21 && calendar.get(Calendar.MINUTE)<5)))
            	{
            		// stays on today, Sunday
            	}
            	else if (calendar.get(Calendar.DAY_OF_WEEK) < Calendar.THURSDAY || 
            			(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY 
            			&& (calendar.get(Calendar.HOUR_OF_DAY)<21|| 
            					(calendar.get(Calendar.HOUR_OF_DAY) == 21 && calendar.get(Calendar.MINUTE)<5))))
            	{
            		if (calendar.get(Calendar.DAY_OF_WEEK) < Calendar.TUESDAY || 
            				(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY 
            				&& (calendar.get(Calendar.HOUR_OF_DAY)<21|| 
            						(calendar.get(Calendar.HOUR_OF_DAY) == 21 && calendar.get(Calendar.MINUTE)<5))))
            		{
            			// Sunday after 21:05 lands here too, since 1 < TUESDAY: it adds 3 - 1 = 2
            			// days; Monday adds 1.
            			calendar.add(Calendar.DAY_OF_MONTH, Calendar.TUESDAY-calendar.get(Calendar.DAY_OF_WEEK));  // set to Tuesday
            		}
            		else
            		{
            			// Tuesday after 21:05 or Wednesday (4) adds 5 - 4 = 1 day to Thursday.
            			calendar.add(Calendar.DAY_OF_MONTH, Calendar.THURSDAY-calendar.get(Calendar.DAY_OF_WEEK));  // set to Thursday
            		}
            	}
            	else
            	{
            		// Thursday after 21:05 adds 8 - 5 = 3 days and Friday adds 2, both reaching
            		// the coming Sunday.
            		calendar.add(Calendar.DAY_OF_MONTH, 8-calendar.get(Calendar.DAY_OF_WEEK));  // set to next Sunday
            	}
            	
            	calendar.set(Calendar.HOUR_OF_DAY, 21);
            	calendar.set(Calendar.MINUTE, 5);
            	calendar.set(Calendar.SECOND, 0);
            	pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	break;
            }
            case  8:  // 每天 19:00
            {
            	// Same rollover as type 1, at 19:00: at 19:10 the alarm is tomorrow 19:00.
            	if (calendar.get(Calendar.HOUR_OF_DAY) >= 19)
            	{
            		calendar.add(Calendar.DAY_OF_MONTH, 1);
            	}
            	
            	calendar.set(Calendar.HOUR_OF_DAY, 19);
            	calendar.set(Calendar.MINUTE, 0);
            	calendar.set(Calendar.SECOND, 0);
            	pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            }
            case  9:  // 倒计时（秒）
            {
            	// Same countdown rule as type 3, read from its own key.
            	int seconds = Cocos2dxHelper.getIntegerForKey("Inception_pow", -1);
            	Log.d(TAG, "Inception_pow: " + seconds);
            	if (seconds >= 0)
            	{
            		calendar.add(Calendar.SECOND, seconds);
            		pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	}
                break;
            }
            case  10: // 倒计时（秒）
            {
            	// Same countdown rule as type 3, read from its own key.
            	int seconds = Cocos2dxHelper.getIntegerForKey("Taobao_times_1", -1);
            	Log.d(TAG, "Taobao_times1: " + seconds);
            	if (seconds >= 0)
            	{
            		calendar.add(Calendar.SECOND, seconds);
            		pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	}
                break;
            }
            
            case  11:  // 倒计时（秒）
            {
            	// Same countdown rule as type 3, read from its own key.
            	int seconds = Cocos2dxHelper.getIntegerForKey("Taobao_times_2", -1);
            	Log.d(TAG, "Taobao_times2: " + seconds);
            	if (seconds >= 0)
            	{
            		calendar.add(Calendar.SECOND, seconds);
            		pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            	}
                break;
            }
            default:
                break;
            }
            
            if (pi != null) {
                // Keeping pi in the shared table is what lets stopPush cancel the alarm later.
                // RTC_WAKEUP uses wall-clock time and wakes the device when due.
                alarm.intent = pi;
                amg.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        }

        /**
         * Schedules every type in the table, in HashMap iteration order; each call replaces that
         * type's earlier alarm. Countdown types with no stored value are skipped.
         */
        public static void startPush(Context context) {
            Iterator<Entry<Integer, AlarmReceiver.Alarm>> iter = alarmMap.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<Integer, AlarmReceiver.Alarm> entry = iter.next();

                Log.d(TAG, "" + entry.getKey());
                startAlarm(context, entry.getKey());
            }
        }

        /**
         * Removes the shown reminder and cancels the alarms this process recorded; an alarm whose
         * PendingIntent was never stored in alarmMap is not reached.
         */
        public static void stopPush(Context context) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (nm != null) {
                nm.cancel(0);
            }

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (am != null) {
                Iterator<Entry<Integer, AlarmReceiver.Alarm>> iter = alarmMap.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry<Integer, AlarmReceiver.Alarm> entry = iter.next();
                    AlarmReceiver.Alarm alarm = entry.getValue();

                    // Clearing the field after cancelling makes a second stopPush skip types
                    // already cancelled.
                    if (alarm.intent != null) {
                        Log.d(TAG, "stop push " + entry.getKey());
                        am.cancel(alarm.intent);
                        alarm.intent = null;
                    }
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without ALARM_EXTRA counts as START_GAME.
            int extra = intent.getIntExtra(ALARM_EXTRA, START_GAME);

            Log.d(TAG, "[ALARM NOTIFICATION]: " + extra);

            switch (extra) {
            case START_GAME:
                // While this stays true, due reminders are received but not shown.
                isGameStart = true;
                break;
            case EXIT_GAME:
                isGameStart = false;
                // Leaving the game marks it stopped and schedules all reminders afresh.
                startPush(context);
                break;
            case NOTIFICATION:

                // Reminders are suppressed while the game is marked running.
                if (!isGameStart) {
                    showNotification(context, intent.getIntExtra(SHOW_TYPE, 0));
                }

                break;
            }
        }

        /**
         * Per-type entry: period in seconds, string resource for the text, and the PendingIntent
         * of the current alarm or null.
         */
        private static class Alarm {
            public int  period = 0;
            public int  resId  = 0;
            public PendingIntent intent = null;

            public Alarm(int _period, int _resId) {
                period = _period;
                resId = _resId;
            }
        }
    }

    /**
     * Reports the current network to the engine whenever this receiver gets a broadcast.
     */
    public static class ConnectionReceiver extends BroadcastReceiver {

        public static final String TAG = "StormFantasy ConnectionReceiver";

        /**
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result, for example with no active network, means nothing is reported at all.
            NetworkInfo info = conn.getActiveNetworkInfo();

            // Nothing is forwarded unless a Cocos2dx activity context exists to receive it.
            if ((info != null) && (Cocos2dxActivity.getContext() != null)) {
                Log.d(TAG, info.getTypeName() + " State = " + info.getState() + " is " + info.isConnected() + " " + info.getType());

                if (info.isConnected()) {
                    // Passes the ConnectivityManager type code of the connected network.
                    Cocos2dxHelper.notifyNetworkType(info.getType());
                }
                else {
                    // -1 tells the engine a network exists but is not connected.
                    Cocos2dxHelper.notifyNetworkType(-1);
                }
            }
        }
    }
}
