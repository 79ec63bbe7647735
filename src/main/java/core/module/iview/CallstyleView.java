/*
 * Lets CallstylePresenter.start tell its screen to go on; the callback carries no data.
 */
package core.module.iview;

import core.common.iview.IView;

public interface CallstyleView extends IView {

    void getDataSucceed();
}
