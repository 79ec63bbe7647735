/*
 * Callbacks of the group reminders screen: page loaded, reminder deleted, group deleted.
 */
package core.shared.view;

import com.app.model.protocol.ReminderFriendListP;

import core.common.iview.IView;

public interface RemindsyImportView extends IView {

    void getDataSucess(ReminderFriendListP p);

    void deleteSucess();

    void deleteGroupSuccess();
}
