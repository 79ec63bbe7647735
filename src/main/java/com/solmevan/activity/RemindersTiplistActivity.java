/*
 * Shows the reminder pictures from the server in a grid and returns the tapped one to the caller.
 * The grid starts empty, and the pictures request fills the adapter once its answer passes
 * RowAdapter.answered. Each cell loads its small image through the one shared ImageLoader.
 */
package com.solmevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import core.common.presenter.ImageLoader;
import core.shared.adapter.RowAdapter;

import com.app.activity.YWBaseActivity;
import com.app.controller.ReminderController;
import com.app.model.protocol.bean.RemindersB;
import com.solmevan.main.R;

/**
 * The reminder pictures; a tap returns that RemindersB under "timed_reminder_id" with RESULT_OK.
 */
public class RemindersTiplistActivity extends YWBaseActivity {

    /**
     * One loader serves all cells; the launcher icon shows until a cell's image arrives and stays
     * when loading fails.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.ic_launcher);

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reminders_tiplist);
        super.onCreateContent(savedInstanceState);
        setTitle("选择提醒图片");
        setLeftFinishIcon();
        RowAdapter<RemindersB> adapter = new RowAdapter<RemindersB>(R.layout.item_reminder_picture) {
            @Override
            protected void bind(View row, RemindersB item) {
                ((TextView) row.findViewById(R.id.txt_name)).setText(item.getName());
                imageLoader.displayImage(item.getImage_small_url(), (ImageView) row.findViewById(R.id.img_pic));
            }
        };
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, row, position, id) -> {
            // The extra holds the whole RemindersB object, not one id field.
            setResult(RESULT_OK, new Intent().putExtra("timed_reminder_id", adapter.getItem(position)));
            finish();
        });
        ReminderController.getInstance().getReminderPictures(result -> {
            // An error answer shows its reason as a toast and leaves the grid as it was.
            if (RowAdapter.answered(this, result)) {
                adapter.setItems(result.getReminders());
            }
        });
    }
}
