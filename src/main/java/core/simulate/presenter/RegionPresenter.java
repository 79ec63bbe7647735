/*
 * Fetches the regions through ReminderController and hands a success answer to the IRegionView.
 * Before that, checkCallbackData ends the request on the view and reports a null or error answer
 * as requestDataFail.
 */
package core.simulate.presenter;

import com.app.controller.DataCallback;
import com.app.controller.ReminderController;
import com.app.model.protocol.RegionP;

import core.common.presenter.BasePresenter;
import core.simulate.iview.IRegionView;

/** The caller-place regions of the fake-call setup. */
public class RegionPresenter extends BasePresenter {

    public RegionPresenter(IRegionView view) {
        super(view);
    }

    public void getRegionData() {
        ReminderController.getInstance().getRegions(new DataCallback<RegionP>() {
            @Override
            public void dataCallback(RegionP result) {
                if (checkCallbackData(result)) {
                    ((IRegionView) iView).getDataSucceed(result);
                }
            }
        });
    }
}
