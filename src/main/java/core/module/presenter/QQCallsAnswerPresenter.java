package core.module.presenter;

import core.common.presenter.BasePresenter;
import core.module.iview.QQCallsView;

/** The view takes no data: start() only calls it back. */
public class QQCallsAnswerPresenter extends BasePresenter {

    public QQCallsAnswerPresenter(QQCallsView view) {
        super(view);
    }

    public void start() {
        ((QQCallsView) iView).getDataSucceed();
    }
}
