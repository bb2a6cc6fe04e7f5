/*
 * Init, Fetching, Ready and Showing name the stages of an interstitial ad.
 */
package com.fenvano.ads

enum class IntersAdsState { Init, Fetching, Ready, Showing }
