/* Stand-in for the Cocos2d-x engine's Cocos2dxHelper: terminateProcess only logs; it does not
 * kill the process. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static void terminateProcess() {
		Log.i("Cocos2dxHelper", "terminateProcess");
	}
}
