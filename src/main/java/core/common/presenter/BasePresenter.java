package core.common.presenter;

import com.app.model.protocol.GeneralResultP;

import core.common.iview.IView;

/**
 * Base of the screens' presenters. It holds the view that the answers of the server go back to.
 */
public abstract class BasePresenter {

    protected IView iView;

    public BasePresenter(IView iView) {
        this.iView = iView;
    }

    public void attachView(IView iView) {
        this.iView = iView;
    }

    /**
     * Ends a request: the view is told it finished, then a failed request (null) or an error answer
     * reaches it as requestDataFail. True only for an answer without error.
     */
    protected boolean checkCallbackData(GeneralResultP result) {
        iView.requestDataFinish();
        if (result == null) {
            iView.requestDataFail("网络异常，请稍后再试");
            return false;
        }
        if (!result.isErrorNone()) {
            iView.requestDataFail(result.getError_reason());
            return false;
        }
        return true;
    }
}
