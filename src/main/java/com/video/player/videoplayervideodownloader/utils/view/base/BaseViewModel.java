package com.video.player.videoplayervideodownloader.utils.view.base;

import androidx.lifecycle.ViewModel;

/**
 * Base top-level [ViewModel] class includes:
 * Permission
 */
public class BaseViewModel extends ViewModel {

    //flag to check if permission was asked from the settings screen
    public boolean askPermissionFromSetting;

    /**
     * The flag is held only in memory: it survives configuration changes with the ViewModel but is
     * lost if the process is killed.
     */
    public final boolean getAskPermissionFromSetting() {
        return askPermissionFromSetting;
    }

    public final void setAskPermissionFromSetting(boolean askPermissionFromSetting) {
        this.askPermissionFromSetting = askPermissionFromSetting;
    }

}
