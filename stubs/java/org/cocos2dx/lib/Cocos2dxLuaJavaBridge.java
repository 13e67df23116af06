/* Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge: there is no Lua here, so each call
 * logs what Lua would receive. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i("Cocos2dxLuaJavaBridge", "releaseLuaFunction " + luaFunctionId);
		return 0;
	}
}
