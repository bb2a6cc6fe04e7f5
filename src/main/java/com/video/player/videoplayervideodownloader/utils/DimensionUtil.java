/*
 * Immutable pair of float width and height, set once by the constructor and read through the
 * getters or the public final fields.
 */
package com.video.player.videoplayervideodownloader.utils;

public final class DimensionUtil {
    public final float width;
    public final float height;

    public DimensionUtil(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }
}
