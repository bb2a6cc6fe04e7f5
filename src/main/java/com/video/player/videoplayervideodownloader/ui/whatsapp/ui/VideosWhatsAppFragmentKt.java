/*
 * Holds ARG_SOCIAL_TYPE alone, with the same value as the other same-named constants.
 */
package com.video.player.videoplayervideodownloader.ui.whatsapp.ui;

import org.jetbrains.annotations.NotNull;

public final class VideosWhatsAppFragmentKt {

    @NotNull
    public static final String ARG_SOCIAL_TYPE = "ARG_SOCIAL_TYPE";
}
