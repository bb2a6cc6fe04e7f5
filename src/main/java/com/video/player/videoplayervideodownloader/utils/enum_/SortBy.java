/*
 * Picks the sort key: date, name or size of an item.
 */
package com.video.player.videoplayervideodownloader.utils.enum_;

public enum SortBy {

    DATE,
    NAME,
    SIZE
}
