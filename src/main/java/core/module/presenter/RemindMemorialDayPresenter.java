package core.module.presenter;

import core.common.presenter.BasePresenter;
import core.module.iview.RemindMemorialView;

/** The view takes no data: start() only calls it back. */
public class RemindMemorialDayPresenter extends BasePresenter {

    public RemindMemorialDayPresenter(RemindMemorialView view) {
        super(view);
    }

    public void start() {
        ((RemindMemorialView) iView).getDataSucceed();
    }
}
