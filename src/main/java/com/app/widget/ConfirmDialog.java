/*
 * Builds and shows two-button dialogs from a layout that must contain the title, message, positive
 * and negative ids. The public methods differ only in the layout used and in which pair of
 * ConfirmCallback methods the buttons call. All of them go through build, which creates a new
 * Dialog each time, so the shared instance holds no state between dialogs.
 */
package com.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmevan.main.R;

/**
 * Two-button dialogs. A click on a button dismisses the dialog and calls that button's callback.
 */
public class ConfirmDialog {

    private static final ConfirmDialog INSTANCE = new ConfirmDialog();

    public static ConfirmDialog getInstance() {
        return INSTANCE;
    }

    /** Callbacks of the dialogs; override the ones needed. */
    public interface ConfirmCallback {
        /**
         * All callback methods default to doing nothing, so a caller overrides only the pair its
         * show method uses.
         */
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onPositive() {
        }

        default void onNegative() {
        }

        default void onResult(Object data) {
        }
    }

    /** cancelText -> onCancel, confirmText -> onConfirm. */
    public void show(Activity activity, String title, String message, String cancelText, String confirmText,
                     ConfirmCallback callback) {
        // The confirm button takes the positive id and cancel the negative id, even though
        // cancelText comes first in the parameters. callback must not be null, because the method
        // references dereference it at once.
        build(activity, R.layout.dialog_confirm_common_layout, title, message,
                confirmText, callback::onConfirm, cancelText, callback::onCancel);
    }

    /** positiveText -> onPositive, negativeText -> onNegative. */
    public void showDialog(Activity activity, String title, String message, String positiveText, String negativeText,
                           ConfirmCallback callback) {
        showCustomDialog(activity, title, message, positiveText, negativeText,
                R.layout.dialog_confirm_common_layout, callback);
    }

    /** As showDialog, on a layout with the same four ids. */
    public void showCustomDialog(Activity activity, String title, String message, String positiveText,
                                 String negativeText, int layoutRes, ConfirmCallback callback) {
        build(activity, layoutRes, title, message,
                positiveText, callback::onPositive, negativeText, callback::onNegative);
    }

    private void build(Activity activity, int layoutRes, String title, String message,
                       String positiveText, Runnable onPositive, String negativeText, Runnable onNegative) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.txt_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_dialog_message)).setText(message);
        bindButton(dialog, R.id.txt_dialog_positive, positiveText, onPositive);
        bindButton(dialog, R.id.txt_dialog_negative, negativeText, onNegative);
        dialog.show();
    }

    private void bindButton(final Dialog dialog, int id, String text, final Runnable action) {
        // The layout must contain this id; otherwise the lookup gives null and setText fails.
        TextView button = dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so the callback may open another
                // dialog or finish the activity with this one already closed.
                dialog.dismiss();
                action.run();
            }
        });
    }
}
