package com.zennenor.vidsnapkit.dataholders

/** What an analysis reports through ProgressCallback: its progress, then the found formats or the failure. */
sealed class Result {
    class Success(val formats: List<Formats>) : Result()
    class Failed(val error: Error) : Result()
    class Progress(val progressState: ProgressState) : Result()
}
