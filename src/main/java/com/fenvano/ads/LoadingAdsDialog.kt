/*
 * Lets ad code refer to the app's PrepareLoadingAdsDialog as LoadingAdsDialog.
 */
package com.fenvano.ads

typealias LoadingAdsDialog = com.video.player.videoplayervideodownloader.ads.PrepareLoadingAdsDialog
