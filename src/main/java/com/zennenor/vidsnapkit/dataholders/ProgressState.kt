/*
 * Marks when an analysis starts and ends, sent inside Result.Progress.
 */
package com.zennenor.vidsnapkit.dataholders

sealed class ProgressState {
    object Start : ProgressState()
    object End : ProgressState()
}
