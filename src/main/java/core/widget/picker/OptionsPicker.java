/*
 * Builds a two-column choice dialog from plain NumberPickers. The builder collects the context,
 * listener, title and wrap mode, and setPicker gives the data. Each show() makes new pickers and a
 * new dialog, so data set later takes effect on the next show. Moving the first column refills the
 * second from the matching inner list and resets it to its top.
 */
package core.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

/**
 * Two-level picker in a dialog: two NumberPickers, the second showing the items of the first's
 * choice. Confirming calls the listener with both positions (the third is always 0).
 */
public class OptionsPicker {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class OptionsPickerBuilder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private boolean cyclic;

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerBuilder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public OptionsPickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public OptionsPicker build() {
            return new OptionsPicker(this);
        }
    }

    private final OptionsPickerBuilder b;
    /**
     * The lists stay empty until setPicker is called, so show() before it does nothing.
     */
    private List<?> first = Collections.emptyList();
    private List<? extends List<String>> second = Collections.emptyList();

    private OptionsPicker(OptionsPickerBuilder b) {
        this.b = b;
    }

    /** The first level is shown by String.valueOf of each item; second.get(i) belongs to first.get(i). */
    public void setPicker(List<?> first, List<? extends List<String>> second) {
        this.first = first;
        this.second = second;
    }

    /** Shows the dialog; does nothing while there is nothing to pick. */
    public void show() {
        if (first.isEmpty()) {
            return;
        }
        String[] names = new String[first.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(first.get(i));
        }
        final NumberPicker p1 = new NumberPicker(b.context);
        final NumberPicker p2 = new NumberPicker(b.context);
        fill(p1, names);
        // The dialog opens with the first entry chosen, so the second column starts with
        // second.get(0).
        fill(p2, items(0));
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(p2, items(newVal));
            }
        });
        final LinearLayout row = new LinearLayout(b.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        row.addView(p1, lp);
        row.addView(p2, lp);
        new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the chosen first entry has no inner items, the button only closes
                        // the dialog and the listener is not called.
                        if (items(p1.getValue()).length > 0) {
                            // The LinearLayout holding both pickers is passed as the listener's
                            // view.
                            b.listener.onOptionsSelect(p1.getValue(), p2.getValue(), 0, row);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private String[] items(int index) {
        // An index past the end of second gives no items; for example, three first entries with
        // two inner lists leave the third entry empty.
        return index < second.size() ? second.get(index).toArray(new String[0]) : new String[0];
    }

    private void fill(NumberPicker picker, String[] values) {
        // The displayed values are cleared before the range changes, so the old array is never
        // checked against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still keeps a range of 0..0, shown as one blank entry.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length > 0 ? values : new String[]{""});
        picker.setValue(0);
        // Set after the range, each time the column is refilled.
        picker.setWrapSelectorWheel(b.cyclic);
    }
}
