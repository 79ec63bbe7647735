/*
 * Lets SystemCallsPresenter.getData tell its screen to go on; the callback carries no data.
 */
package core.shared.view;

import core.common.iview.IView;

public interface SystemCallsView extends IView {

    void getDataSucceed();
}
