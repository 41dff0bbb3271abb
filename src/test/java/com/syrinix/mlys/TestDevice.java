package com.syrinix.mlys;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The device around the tests: puts the stand-in engine library where the install would, and ends
 * the splash waits that a test's activities started, so that none opens a screen in a later test.
 */
public final class TestDevice {
	static final File PRIVATE_LIB = new File("/data/data/com.syrinix.mlys/files/libcocos2dlua.so");

	public static void install() throws IOException {
		PRIVATE_LIB.getParentFile().mkdirs();
		File built = new File(System.getProperty("java.library.path"), "libcocos2dlua.so");
		Files.copy(built.toPath(), PRIVATE_LIB.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void remove() {
		PRIVATE_LIB.delete();
	}

	public static void stopSplashes() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(BaseActivity.class.getName() + "$")) {
					thread.getKey().interrupt();
					break;
				}
			}
		}
	}
}
