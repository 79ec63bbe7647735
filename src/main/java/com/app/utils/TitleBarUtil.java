package com.app.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes room for the status bar above a title bar when its window draws under the status bar.
 */
public class TitleBarUtil {

    public static void adjustTitleBar(View titleBar) {
        fitStatusBar(titleBar);
    }

    /** Adds the status bar height to the title bar's top padding (and to a fixed height). */
    public static void fitStatusBar(View titleBar) {
        if (titleBar == null || !(titleBar.getContext() instanceof Activity)) {
            return;
        }
        Window window = ((Activity) titleBar.getContext()).getWindow();
        boolean under = (window.getAttributes().flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (!under) {
            return;
        }
        Resources res = titleBar.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            titleBar.setLayoutParams(lp);
        }
    }
}
