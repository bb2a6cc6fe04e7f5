/*
 * Holds two string key constants, each valued as its own name; ARG_SOCIAL_TYPE matches the
 * same-named WhatsApp fragment constants.
 */
package com.video.player.videoplayervideodownloader.ui.instagram.how_to_use;

import org.jetbrains.annotations.NotNull;

public final class HowToUseFragmentKt {

    @NotNull
    public static final String HOW_TO_USE_LIST = "HOW_TO_USE_LIST";

    @NotNull
    public static final String ARG_SOCIAL_TYPE = "ARG_SOCIAL_TYPE";

}
