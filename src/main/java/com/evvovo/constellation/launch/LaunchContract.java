package com.evvovo.constellation.launch;

import org.evvovo.common.base.IBaseView;

/**
 * Contract between the launch screen and its presenter.
 */
public interface LaunchContract {

    /**
     * The view needs nothing beyond the base view.
     */
    interface IView extends IBaseView {
    }

    interface IPresenter {
        void launchActive(String deviceId);
    }
}
