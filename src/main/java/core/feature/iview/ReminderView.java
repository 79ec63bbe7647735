/*
 * Callbacks of the reminder setting screens: lists loaded and reminder saved.
 */
package core.feature.iview;

import com.app.model.protocol.TimeTypeP;

import core.common.iview.IView;

public interface ReminderView extends IView {

    void getDataSucceed(TimeTypeP timeTypeP);

    void saveSucess();
}
