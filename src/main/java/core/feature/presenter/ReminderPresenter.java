/*
 * Sends the reminder setting screens' requests through ReminderController and reports each answer
 * to the ReminderView. Every answer first passes checkCallbackData, which ends the request on the
 * view and turns a null or error answer into requestDataFail. Only a success answer reaches
 * getDataSucceed or saveSucess.
 */
package core.feature.presenter;

import com.app.controller.DataCallback;
import com.app.controller.ReminderController;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TimeTypeP;
import com.app.model.protocol.bean.ReminderAddParms;

import core.common.presenter.BasePresenter;
import core.feature.iview.ReminderView;

/** Both setting screens: the repeat and type lists, and saving either kind of reminder. */
public class ReminderPresenter extends BasePresenter {

    /**
     * One callback serves all four save calls, so the view cannot tell which save finished; each
     * one ends in saveSucess.
     */
    private final DataCallback<GeneralResultP> saveCallback = new DataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP result) {
            if (checkCallbackData(result)) {
                view().saveSucess();
            }
        }
    };

    public ReminderPresenter(ReminderView view) {
        super(view);
    }

    /**
     * The cast holds because the only constructor takes a ReminderView, unless attachView later
     * swaps in another IView.
     */
    private ReminderView view() {
        return (ReminderView) iView;
    }

    /** Nothing to prepare: the lists are fetched by loadData. */
    public void init() {
    }

    /**
     * The view gets its lists only through this call, since init prepares nothing.
     */
    public void loadData() {
        ReminderController.getInstance().getTimeType(new DataCallback<TimeTypeP>() {
            @Override
            public void dataCallback(TimeTypeP result) {
                if (checkCallbackData(result)) {
                    view().getDataSucceed(result);
                }
            }
        });
    }

    public void addReminder(ReminderAddParms parms) {
        ReminderController.getInstance().addReminder(parms, saveCallback);
    }

    public void updateReminder(ReminderAddParms parms) {
        ReminderController.getInstance().updateReminder(parms, saveCallback);
    }

    public void addMemorialReminder(ReminderAddParms parms) {
        ReminderController.getInstance().addMemorialReminder(parms, saveCallback);
    }

    public void updateMemorialReminder(ReminderAddParms parms) {
        ReminderController.getInstance().updateMemorialReminder(parms, saveCallback);
    }
}
