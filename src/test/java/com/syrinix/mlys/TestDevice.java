package com.syrinix.mlys;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Puts the stand-in engine library where the device's install would, and takes it away again. */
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
}
