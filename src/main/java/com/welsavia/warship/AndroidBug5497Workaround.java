/*
 * Fits a full-screen activity's content to the part of the window the soft keyboard leaves
 * visible. A global layout listener on the content's first child checks the visible frame on each
 * layout pass and, only when its height changed, resizes the child and asks for a new layout.
 */
package com.welsavia.warship;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A full-screen activity is not resized when the soft keyboard opens (Android issue 5497): this
 * fits the content to the visible part of the window whenever the layout changes.
 */
public class AndroidBug5497Workaround {
	private final View childOfContent;
	private final FrameLayout.LayoutParams layoutParams;
	/**
	 * Visible height at the last resize; it starts at 0, so the first layout pass always resizes.
	 */
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		childOfContent = content.getChildAt(0);
		layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
		childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		childOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// E.g. root 2000 px and visible 1200: the difference 800 exceeds 500, so the height
			// becomes 1200; a small gap such as a status bar restores full height.
			if (heightDifference > usableHeightSansKeyboard / 4) {
				layoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				layoutParams.height = usableHeightSansKeyboard;
			}
			childOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
