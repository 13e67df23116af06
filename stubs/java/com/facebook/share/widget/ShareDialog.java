/* Stand-in for the Facebook SDK's ShareDialog: no dialog here, show logs what it would share.
 * show is static because Main calls it on a field that is never set. */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private static final String TAG = "ShareDialog";

	public static boolean canShow(Class<?> contentType) {
		boolean canShow = contentType == ShareLinkContent.class;
		Log.i(TAG, "canShow " + contentType.getSimpleName() + " " + canShow);
		return canShow;
	}

	public static void show(Activity activity, ShareLinkContent content) {
		Log.i(TAG, "show title=" + content.getContentTitle() + " url=" + content.getContentUrl()
				+ " description=" + content.getContentDescription());
	}
}
