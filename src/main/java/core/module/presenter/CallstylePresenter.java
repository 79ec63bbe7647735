package core.module.presenter;

import core.common.presenter.BasePresenter;
import core.module.iview.CallstyleView;

/** The view takes no data: start() only calls it back. */
public class CallstylePresenter extends BasePresenter {

    public CallstylePresenter(CallstyleView view) {
        super(view);
    }

    public void start() {
        ((CallstyleView) iView).getDataSucceed();
    }
}
