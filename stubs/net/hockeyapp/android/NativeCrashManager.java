/*
 * Stand-in for the crash reporter's native dump handler, which the crash SDK does not ship (the
 * crash server is not rebuilt): each native dump (*.dmp) under the SDK's files folder is logged
 * and removed.
 */
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class NativeCrashManager {
	public static void handleDumpFiles(Activity activity, String identifier) {
		if (Constants.FILES_PATH == null)
			return;
		File[] dumps = new File(Constants.FILES_PATH).listFiles();
		if (dumps == null)
			return;
		for (File dump : dumps) {
			if (dump.getName().endsWith(".dmp")) {
				Log.i("NativeCrashManager", "native crash for " + identifier + ": " + dump.getName());
				dump.delete();
			}
		}
	}
}
