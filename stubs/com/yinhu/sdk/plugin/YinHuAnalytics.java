/* Stand-in for the channel's analytics service (not rebuilt): it records and logs each event. */
package com.yinhu.sdk.plugin;

import com.yinhu.sdk.YHLogger;

import java.util.ArrayList;
import java.util.List;

public class YinHuAnalytics {
	private static final YinHuAnalytics sInstance = new YinHuAnalytics();
	private final List<String> mEvents = new ArrayList<String>();

	public static YinHuAnalytics getInstance() {
		return sInstance;
	}

	public void login(String desc) {
		record("login " + desc);
	}

	public void logout() {
		record("logout");
	}

	public void pay(int money, int coin) {
		record("pay " + money + " " + coin);
	}

	/** The events recorded so far, oldest first. */
	public List<String> getEvents() {
		return mEvents;
	}

	private void record(String event) {
		mEvents.add(event);
		YHLogger.getInstance().d("analytics " + event);
	}
}
