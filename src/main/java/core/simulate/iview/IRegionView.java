/*
 * Receives the region list that RegionPresenter loads, once the answer has passed its checks.
 */
package core.simulate.iview;

import com.app.model.protocol.RegionP;

import core.common.iview.IView;

public interface IRegionView extends IView {

    void getDataSucceed(RegionP region);
}
