/*
 * Stand-in for the engine's Lua bridge (the Lua side of the game is not part of this project): it
 * records and logs what each Lua function handle receives and which handles were released.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";
	private static final Map<Integer, List<String>> sReceived = new HashMap<Integer, List<String>>();
	private static final Set<Integer> sReleased = new HashSet<Integer>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "lua function " + luaFunctionId + " <- " + value);
		received(luaFunctionId).add(value);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "release lua function " + luaFunctionId);
		sReleased.add(luaFunctionId);
		return 0;
	}

	/** What the handle has received so far, oldest first. */
	public static synchronized List<String> received(int luaFunctionId) {
		List<String> values = sReceived.get(luaFunctionId);
		if (values == null) {
			values = new ArrayList<String>();
			sReceived.put(luaFunctionId, values);
		}
		return values;
	}

	public static synchronized boolean isReleased(int luaFunctionId) {
		return sReleased.contains(luaFunctionId);
	}
}
