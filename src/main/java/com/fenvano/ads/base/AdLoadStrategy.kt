/*
 * Names two ways of loading ad units: Alternative and Parallel.
 */
package com.fenvano.ads.base

enum class AdLoadStrategy { Alternative, Parallel }
