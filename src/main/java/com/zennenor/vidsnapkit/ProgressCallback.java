/*
 * Single-method listener handed a non-null Result for each progress report.
 */
package com.zennenor.vidsnapkit;

import com.zennenor.vidsnapkit.dataholders.Result;

import org.jetbrains.annotations.NotNull;

public interface ProgressCallback
{
    void onProgress(@NotNull final Result result);
}
