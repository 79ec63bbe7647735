package core.shared.presenter;

import core.common.presenter.BasePresenter;
import core.shared.view.SystemCallsView;

/** The view takes no data: getData() only calls it back. */
public class SystemCallsPresenter extends BasePresenter {

    public SystemCallsPresenter(SystemCallsView view) {
        super(view);
    }

    public void getData() {
        ((SystemCallsView) iView).getDataSucceed();
    }
}
