/*
 * Lets QQCallsAnswerPresenter.start tell its screen to go on; the callback carries no data.
 */
package core.module.iview;

import core.common.iview.IView;

public interface QQCallsView extends IView {

    void getDataSucceed();
}
