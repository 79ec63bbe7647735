/*
 * Gives every screen one fixed creation sequence, lookups for the shared title bar, and small
 * helpers for navigation, toasts and strings. onCreate binds the settings store first, so code run
 * from any later hook can read settings, and then runs the hooks in a set order. A screen sets its
 * layout in onCreateContent before calling super, because onInitView then finds the title bar
 * views in that layout. A screen passes one Serializable value to the next as an extra under
 * PARAM: goToForResult writes it and getParam reads it.
 */
package com.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.util.SPManager;
import com.solmevan.main.R;

import java.io.Serializable;

import core.common.iview.IView;
import core.common.presenter.BasePresenter;

/**
 * Base of every screen. onCreate runs getPresenter(), then the hooks onCreateContent (which runs
 * onInitView and onInitData), addViewAction and onAfterCreate.
 */
public class BaseActivity extends FragmentActivity implements IView {

    /**
     * Extra key shared by goToForResult and getParam, so the value one screen passes is read by
     * the next under the same key.
     */
    public static final String PARAM = "param";

    /** The shared title bar's views; all null when the layout has no title bar. */
    protected View titleBar;
    protected View viewTopLeft;
    protected ImageView ivTopLeft;
    protected TextView txtTopCenter;
    protected ImageView ivTopRight;
    protected TextView txtTopRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before every hook so that SPManager.getInstance() is bound when ReminderController
        // builds a request URL.
        SPManager.init(getApplicationContext());
        getPresenter();
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate();
    }

    /** Screens set their layout here, then call super. */
    protected void onCreateContent(Bundle savedInstanceState) {
        onInitView(savedInstanceState);
        onInitData();
    }

    protected void onInitView(Bundle savedInstanceState) {
        // Each lookup gives null when the current layout lacks that id. The setters test only
        // titleBar, so a layout with title_top_base must also carry the other ids it uses.
        titleBar = findViewById(R.id.title_top_base);
        viewTopLeft = findViewById(R.id.view_top_left);
        ivTopLeft = findViewById(R.id.iv_top_left);
        txtTopCenter = findViewById(R.id.txt_top_center);
        ivTopRight = findViewById(R.id.iv_top_right);
        txtTopRight = findViewById(R.id.txt_top_right);
    }

    protected void onInitData() {
    }

    protected void addViewAction() {
    }

    protected void onAfterCreate() {
    }

    /**
     * onCreate calls this once, before the content is built, and ignores the value it returns.
     */
    protected BasePresenter getPresenter() {
        return null;
    }

    protected Serializable getParam() {
        // Null when the screen was started without a PARAM extra, as with the two-argument
        // goToForResult.
        return getIntent().getSerializableExtra(PARAM);
    }

    public void goToForResult(Class<?> target, int requestCode) {
        startActivityForResult(new Intent(this, target), requestCode);
    }

    public void goToForResult(Class<?> target, Serializable param, int requestCode) {
        startActivityForResult(new Intent(this, target).putExtra(PARAM, param), requestCode);
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            txtTopCenter.setText(title);
        }
    }

    /** Icon and listener both on iv_top_left. */
    public void setLeftPic(int resId, View.OnClickListener listener) {
        if (titleBar != null) {
            ivTopLeft.setImageResource(resId);
            ivTopLeft.setOnClickListener(listener);
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    @Override
    public void requestDataFail(String error) {
        // A failed request reaches the user as a short toast of its error text.
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
    }
}
