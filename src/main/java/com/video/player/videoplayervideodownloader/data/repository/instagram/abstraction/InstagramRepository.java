/*
 * Declares three asynchronous Instagram operations, each shaped as a Kotlin suspend function seen
 * from Java: the last parameter is a Continuation, and the Object result is either the value
 * itself or a suspension marker, with the value delivered later through the continuation. Every
 * call takes a cookies string.
 */
package com.video.player.videoplayervideodownloader.data.repository.instagram.abstraction;

import com.mystikcoder.statussaver.core.domain.model.instagram.TrayModel;
import com.video.player.videoplayervideodownloader.data.model.instagram.ItemModel;
import com.video.player.videoplayervideodownloader.data.model.response.InstagramResponse;
import com.video.player.videoplayervideodownloader.framework.utils.Resource;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InstagramRepository {
    @Nullable
    Object downloadInstagramFile(@NotNull String url, @NotNull String cookies,
            @NotNull Continuation<? super InstagramResponse> continuation);

    @Nullable
    Object getUserStories(@NotNull String userId, @NotNull String cookies,
            @NotNull Continuation<? super Resource<List<ItemModel>>> continuation);

    @Nullable
    Object getUsers(@NotNull String cookies, @NotNull Continuation<? super Resource<List<TrayModel>>> continuation);
}
