/* Stand-in for the Cocos2d-x engine's Cocos2dxActivity: its content is a plain frame where the
 * engine's GL view would sit (no renderer here), and as there is no GL thread, runOnGLThread runs
 * the runnable on the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Cocos2dxActivity", "onCreate");
		setContentView(new FrameLayout(this));
	}

	public void runOnGLThread(Runnable runnable) {
		Log.i("Cocos2dxActivity", "runOnGLThread");
		runOnUiThread(runnable);
	}
}
