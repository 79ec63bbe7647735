/*
 * Loads one group's reminders page by page through ReminderController into a single list that the
 * screen shares through getList. getFirstPage sets the group and asks for page 1, and getNextPage
 * continues from the last page received. Each answer passes checkCallbackData before the list
 * changes and getDataSucess is called. Deleting a reminder removes it from the same list; deleting
 * a group only reports success.
 */
package core.shared.presenter;

import com.app.controller.DataCallback;
import com.app.controller.ReminderController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ReminderFriendListP;
import com.app.model.protocol.bean.RemindFrienderB;

import java.util.ArrayList;
import java.util.List;

import core.common.presenter.BasePresenter;
import core.shared.view.RemindsyImportView;

/**
 * One group's reminders, paged. The list is the one the screen's adapter shows: it is only
 * cleared and appended to, never replaced.
 */
public class RemindsyImportPresenter extends BasePresenter {

    private final List<RemindFrienderB> list = new ArrayList<>();
    private String groupId;
    private int currentPage;
    /**
     * Both counters start at 0, so getNextPage before any answer only ends the request.
     */
    private int totalPage;

    public RemindsyImportPresenter(RemindsyImportView view) {
        super(view);
    }

    private RemindsyImportView view() {
        return (RemindsyImportView) iView;
    }

    public List<RemindFrienderB> getList() {
        return list;
    }

    public void getFirstPage(String groupId) {
        this.groupId = groupId;
        getPage(1);
    }

    /** Asks the next page of the last group while there is one; otherwise only ends the request. */
    public void getNextPage() {
        // Example: after page 2 of 3, page 3 is asked for; after page 3, the test 3 < 3 fails and
        // only requestDataFinish is called.
        if (currentPage < totalPage) {
            getPage(currentPage + 1);
        } else {
            iView.requestDataFinish();
        }
    }

    private void getPage(final int page) {
        ReminderController.getInstance().getReminderFriends(groupId, page, new DataCallback<ReminderFriendListP>() {
            @Override
            public void dataCallback(ReminderFriendListP result) {
                if (!checkCallbackData(result)) {
                    return;
                }
                // The page counters change only on a success answer, so the next getNextPage asks
                // for a failed page again.
                currentPage = page;
                totalPage = result.getTotal_page();
                // Only page 1 clears the list, so reloading the first page drops all pages
                // gathered before.
                if (page == 1) {
                    list.clear();
                }
                if (result.getUsers() != null) {
                    list.addAll(result.getUsers());
                }
                view().getDataSucess(result);
            }
        });
    }

    public void deleteReminder(final RemindFrienderB friend) {
        ReminderController.getInstance().deleteRecord(friend.getId(), new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result)) {
                    // Removal uses equals on the friend passed in, and the view is told only after
                    // the list has changed.
                    list.remove(friend);
                    view().deleteSucess();
                }
            }
        });
    }

    public void deleteGroup(String id) {
        ReminderController.getInstance().deleteGroup(id, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result)) {
                    view().deleteGroupSuccess();
                }
            }
        });
    }
}
