package core.common.iview;

/**
 * The callbacks every screen shares with its presenter; the base screens implement them.
 */
public interface IView {

    void requestDataFail(String error);

    void requestDataFinish();
}
