/*
 * Shows a date or an hour-and-minute picker in an AlertDialog and reports the pick to a listener.
 * The builder only collects settings, and build() wraps the builder itself. show() reads the
 * builder's fields each time it is called, so setter calls made after build() still affect later
 * dialogs. show() seeds a copy of the start Calendar into a framework DatePicker or TimePicker.
 * The positive button writes only the picked fields back into that copy and calls the listener.
 * The negative button has no listener and only dismisses. The text colour, size and label setters
 * ignore their arguments.
 */
package core.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date or time picker in a dialog, on the framework's own DatePicker and TimePicker. Confirming
 * hands back the start date with the chosen date part (or hour and minute); cancelling does nothing.
 */
public class TimePicker {

    /**
     * Receives the start value with only the picked fields replaced, plus the framework widget
     * that was shown in the dialog.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public enum TimePickerType { YEAR_MONTH_DAY, HOURS_MINS }

    public static class TimePickerBuilder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private TimePickerType type = TimePickerType.YEAR_MONTH_DAY;
        /**
         * When this is null, show() starts from the current time instead.
         */
        private Calendar date;
        /**
         * Either bound may be null, and then that limit is not set; both bounds are read only in
         * date mode, so HOURS_MINS ignores them.
         */
        private Calendar startDate;
        private Calendar endDate;
        private String title;

        public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public TimePickerBuilder setType(TimePickerType type) {
            this.type = type;
            return this;
        }

        /** The framework widgets draw their own text; kept for the callers' chains. */
        public TimePickerBuilder setTextColorOut(int color) {
            return this;
        }

        public TimePickerBuilder setTextSize(int size) {
            return this;
        }

        public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public TimePickerBuilder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerBuilder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public TimePicker build() {
            return new TimePicker(this);
        }
    }

    /**
     * Held by reference, not copied.
     */
    private final TimePickerBuilder b;

    private TimePicker(TimePickerBuilder b) {
        this.b = b;
    }

    public void show() {
        // Cloning keeps the caller's Calendar unchanged by the set calls in onClick and gives
        // every show() a fresh copy; the fields that are not picked (seconds, milliseconds and, in
        // date mode, the time of day) come from this start value.
        final Calendar c = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        final View view;
        if (b.type == TimePickerType.HOURS_MINS) {
            android.widget.TimePicker tp = new android.widget.TimePicker(b.context);
            // 24-hour mode makes getHour return 0 to 23, which matches HOUR_OF_DAY when the value
            // is written back.
            tp.setIs24HourView(true);
            tp.setHour(c.get(Calendar.HOUR_OF_DAY));
            tp.setMinute(c.get(Calendar.MINUTE));
            view = tp;
        } else {
            // The framework's base style is the spinner mode, which also keeps the date in range.
            DatePicker dp = new DatePicker(b.context, null, 0, android.R.style.Widget_DatePicker);
            dp.setCalendarViewShown(false);
            // The bounds are applied before updateDate, so the initial date is checked against
            // them.
            if (b.startDate != null) {
                dp.setMinDate(b.startDate.getTimeInMillis());
            }
            if (b.endDate != null) {
                dp.setMaxDate(b.endDate.getTimeInMillis());
            }
            // Calendar.MONTH and DatePicker both count months from 0, so no offset is needed; for
            // example, March passes as 2.
            dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            view = dp;
        }
        new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The widget chosen in show() decides which fields are copied back.
                        if (view instanceof DatePicker) {
                            DatePicker dp = (DatePicker) view;
                            // This three-field set keeps the hour and minute of the start value;
                            // for example, a start of 10:30 is still 10:30 on the new day.
                            c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                        } else {
                            android.widget.TimePicker tp = (android.widget.TimePicker) view;
                            c.set(Calendar.HOUR_OF_DAY, tp.getHour());
                            c.set(Calendar.MINUTE, tp.getMinute());
                        }
                        // getTime returns a separate Date, so the listener gets a snapshot of the
                        // Calendar.
                        b.listener.onTimeSelect(c.getTime(), view);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
