package com.video.player.videoplayervideodownloader.utils

object CommonUtils {
    /**
     * Only shrinks, never enlarges. Integer division truncates: 400x300 in 200x200 gives 200x150;
     * 100x400 in 200x200 gives 50x200. Both passes use the original ratio.
     */
    fun getScaledDimension(imgSize : DimensionUtil, boundary : DimensionUtil) : DimensionUtil {
        val original_width = imgSize.width
        val original_height = imgSize.height
        val bound_width = boundary.width
        val bound_height = boundary.height
        var new_width = original_width
        var new_height = original_height
        // first check if we need to scale width
        if (original_width > bound_width) {
            //scale width to fit
            new_width = bound_width
            //scale height to maintain aspect ratio
            new_height = (new_width * original_height) / original_width
        }
        // then check if we need to scale even with the new height
        if (new_height > bound_height) {
            //scale height to fit instead
            new_height = bound_height
            //scale width to maintain aspect ratio
            new_width = (new_height * original_width) / original_height
        }
        return DimensionUtil(new_width, new_height)
    }
}
