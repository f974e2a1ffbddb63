// Stand-in for the cocos2d-x engine's Lua bridge: no Lua runs here, so each call is logged
// with its function id and value, which is how a run shows what Lua was given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Lua", "call " + luaFunctionId + ": " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i("Lua", "release " + luaFunctionId);
		return 0;
	}
}
