package com.fenvano.ads.utils

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
 */
fun getDayInMillis(): Long = 24 * 60 * 60 * 1000L
