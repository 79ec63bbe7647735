/*
 * Lets RemindMemorialDayPresenter.start tell its screen to go on; the callback carries no data.
 */
package core.module.iview;

import core.common.iview.IView;

public interface RemindMemorialView extends IView {

    void getDataSucceed();
}
