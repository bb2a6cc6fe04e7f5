/*
 * Holds two independent boolean flags, isCheck and isShow, each reachable as a public field or
 * through its getter and setter; both default to false.
 */
package com.video.player.videoplayervideodownloader.data.model;

public final class ImageModel {
    public boolean isCheck;
    public boolean isShow;

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final boolean isShow() {
        return this.isShow;
    }

    public final void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
