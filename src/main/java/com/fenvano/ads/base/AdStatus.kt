/*
 * The status values an ad unit moves through while it loads and shows.
 */
package com.fenvano.ads.base

enum class AdStatus { None, Loading, Ready, Shown, Failure }
