package com.app.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.solmevan.main.R;

import core.common.iview.IView;

/**
 * Base screen with the title bar's left and right actions and the window setups of the call screens.
 */
public class YWBaseActivity extends BaseActivity {

    public void setLeftFinishIcon() {
        setLeftIcon(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Icon on iv_top_left, listener on the whole view_top_left. */
    public void setLeftIcon(int resId, View.OnClickListener listener) {
        if (titleBar != null) {
            ivTopLeft.setImageResource(resId);
            viewTopLeft.setOnClickListener(listener);
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            viewTopLeft.setOnClickListener(listener);
        }
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        if (titleBar != null) {
            ivTopRight.setImageResource(resId);
            ivTopRight.setVisibility(View.VISIBLE);
            ivTopRight.setOnClickListener(listener);
        }
    }

    public void setRightText(String text, View.OnClickListener listener) {
        if (titleBar != null) {
            txtTopRight.setVisibility(View.VISIBLE);
            txtTopRight.setOnClickListener(listener);
            updateRightText(text);
        }
    }

    public void updateRightText(String text) {
        if (titleBar != null) {
            txtTopRight.setText(text);
        }
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A call screen shows over the lock screen, turns the screen on and keeps it on. */
    public void prepareWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Hands the view to the screen's presenter. */
    public void attachView(IView view) {
        getPresenter().attachView(view);
    }
}
