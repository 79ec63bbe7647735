/*
 * Shows how much of a year is left, using the ReminderCaladerP passed in as the screen's
 * parameter. onCreateContent binds the views and closes the screen at once if no parameter
 * arrives. Otherwise it hands the data to showReminder, which fills the year, rate and progress
 * texts, the five remaining-time values and a grid of dots. The inner adapter turns the per-month
 * day counts into one state per grid cell. A switch makes the five remaining-time texts show
 * either the after_*_num values or the after_*_int_num values from the same data.
 */
package com.solmevan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.ReminderCaladerP;
import com.app.model.protocol.bean.ReminderCalendarB;
import com.app.views.NoScrollGridView;
import com.suke.widget.SwitchButton;
import com.solmevan.main.R;

import java.util.ArrayList;
import java.util.List;

public class CaladerActivity extends YWBaseActivity {

    private NoScrollGridView dotGridView;  // 显示进度的圆点列表
    private TextView yearText; // 年份显示
    private TextView progressText; // 进度显示
    private TextView percentText;  // 年度占比

    private TextView monthText; // 月值
    private TextView weekText; // 周值
    private TextView dayText; // 日值
    private TextView hourText; // 小时值
    private TextView minuteText; // 分值
    /**
     * Flipping it rewrites only the five remaining-time texts; the listener is attached at the end
     * of onCreateContent.
     */
    private SwitchButton switchButton;

    /**
     * Fills every data-bound view from reminder.getData(). The remaining-time texts start with the
     * after_*_num values, the same ones the switch listener shows when checked. A new adapter is
     * built on each call, so calling it again rebuilds the whole dot grid.
     */
    private void showReminder(ReminderCaladerP reminder) {
        yearText.setText(reminder.getData().getYear());
        percentText.setText(reminder.getData().getRate()); // 占比文本
        progressText.setText(reminder.getData().getRate_day()); // 进度文本
        // 填充进度
        CalendarDotAdapter adapter = new CalendarDotAdapter(reminder.getData());
        dotGridView.setAdapter(adapter);

        // 剩余时间
        monthText.setText(reminder.getData().getAfter_month_num());
        weekText.setText(reminder.getData().getAfter_week_num());
        dayText.setText(reminder.getData().getAfter_day_num());
        hourText.setText(reminder.getData().getAfter_hour_num());
        minuteText.setText(reminder.getData().getAfter_minute_num());
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The findViewById calls below need this layout to be in place first.
        setContentView(R.layout.activity_calader);
        super.onCreateContent(savedInstanceState);

        dotGridView = (NoScrollGridView) findViewById(R.id.gridView_dot);
        yearText = (TextView) findViewById(R.id.txt_year);
        progressText = (TextView) findViewById(R.id.txt_progress);
        percentText = (TextView) findViewById(R.id.txt_percent);

        // 剩余时间
        monthText = (TextView) findViewById(R.id.tv_month);
        weekText = (TextView) findViewById(R.id.tv_week);
        dayText = (TextView) findViewById(R.id.tv_day);
        hourText = (TextView) findViewById(R.id.tv_hour);
        minuteText = (TextView) findViewById(R.id.tv_minute);

        switchButton = (SwitchButton) findViewById(R.id.switchbutton);
        // Without a parameter there is nothing to show, so the screen finishes instead of filling
        // the views.
        ReminderCaladerP reminder = (ReminderCaladerP) getParam();
        if (reminder == null) {
            finish();
        } else {
            showReminder(reminder);
            // The title is the year value followed by the word for "remaining", for example "X剩余"
            // for year X.
            setTitle(reminder.getData().getYear() + "剩余");
        }
        setLeftFinishIcon();
        // The listener captures reminder and reads from it on every flip; the grid and percentage
        // texts stay as they are.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    monthText.setText(reminder.getData().getAfter_month_num());
                    weekText.setText(reminder.getData().getAfter_week_num());
                    dayText.setText(reminder.getData().getAfter_day_num());
                    hourText.setText(reminder.getData().getAfter_hour_num());
                    minuteText.setText(reminder.getData().getAfter_minute_num());
                } else {
                    monthText.setText(reminder.getData().getAfter_month_int_num());
                    weekText.setText(reminder.getData().getAfter_week_int_num());
                    dayText.setText(reminder.getData().getAfter_day_int_num());
                    hourText.setText(reminder.getData().getAfter_hour_int_num());
                    minuteText.setText(reminder.getData().getAfter_minute_int_num());
                }
            }
        });
    }

    /**
     * Cells are laid out 31 per month in month order, so position = month index * 31 + day index.
     * The states are 0 for past, 1 for future, 2 for no such day (hidden) and 450 for today
     * (blinking).
     */
    private class CalendarDotAdapter extends BaseAdapter {
        /**
         * Filled once in the constructor; getItem and getView read it by grid position.
         */
        List<Integer> dotStates = new ArrayList<>();

        public CalendarDotAdapter(ReminderCalendarB calendar) {
            // Each month takes 31 cells even when it has fewer days. For example, a getMonth_day
            // value of 28 makes j = 0..27 real days, and j = 28..30 get state 2.
            for (int i = 0; i < calendar.getMonth_day().size(); i++) {
                int numDay = calendar.getMonth_day().get(i);
                for (int j = 0; j < 31; j++) {
                    if (numDay >= j + 1) {
                        // i and j count from zero, while the current month and day are compared as
                        // one-based values, hence i + 1 and j + 1. With current month 3 and day
                        // 10, cell (i=2, j=9) is today. Cell (i=2, j=10) and all of month 4 onward
                        // are future, and the earlier real days are past.
                        if (i + 1 == calendar.getCurrent_month()
                                &&
                                (j + 1) == calendar.getCurrent_day()) {
                            dotStates.add(450); // 今天一个 -- 闪烁状态
                        } else if (i + 1 > calendar.getCurrent_month())
                            dotStates.add(1); // 未来
                        else if ((i + 1 == calendar.getCurrent_month())
                                && (j + 1) > calendar.getCurrent_day()
                        ) {
                            dotStates.add(1); // 未来
                        } else
                            dotStates.add(0); // 过去
                    } else
                        dotStates.add(2);// 无效状态 —— 不显示
                }
            }
        }

        /**
         * Fades the view from full to 40% opacity over 300 ms. REVERSE plus INFINITE makes it
         * pulse back and forth until the animation is cleared.
         */
        private void startBlink(View v) {
            if (v == null) {
                return;
            }
            Animation aa = new AlphaAnimation(1, 0.4f);//透明度动画
            aa.setDuration(300);   // 一次闪烁的时间
            aa.setInterpolator(new LinearInterpolator());
            aa.setRepeatCount(Animation.INFINITE); // 重复
            aa.setRepeatMode(Animation.REVERSE);//反转
            v.startAnimation(aa);
        }

        /**
         * Clears only when an animation is attached. It is called for past and hidden cells so
         * that a recycled view that last showed today's dot stops pulsing.
         */
        private void stopBlink(View v) {
            if (v == null) {
                return;
            }
            Animation a = v.getAnimation();
            if (a != null) {
                v.clearAnimation();
            }
        }

        @Override
        public int getCount() {
            // 12 months of 31 cells each, i.e. 372 positions, matching the 31-per-month layout
            // that the constructor builds.
            return 31 * 12;
        }

        @Override
        public Object getItem(int position) {
            return dotStates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so each branch below sets visibility and background again rather
            // than relying on what the previous cell left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_remindmemorialday_dots, parent, false);
            }
            View v = convertView.findViewById(R.id.txt_name);
            int state = dotStates.get(position);
            if (state == 1) { // 未来
                v.setBackgroundResource(R.drawable.item_fragment_remindmemorialday_dots_gray);
                v.setVisibility(View.VISIBLE);
            } else if (state == 2) { // 无效
                v.setVisibility(View.INVISIBLE);
                stopBlink(v);
            } else if (state == 450) {
                v.setBackgroundResource(R.drawable.item_fragment_remindmemorialday_dots_blink);
                startBlink(v);
                v.setVisibility(View.VISIBLE);
            } else {  // 过去
                v.setVisibility(View.VISIBLE);
                v.setBackgroundResource(R.drawable.item_fragment_remindmemorialday_dots);
                stopBlink(v);
            }
            return convertView;
        }
    }

}
