package com.fenvano.monetization.enums

/**
 * Lets the monetization code share the ads package's AdStatus enum values.
 */
typealias AdStatus = com.fenvano.ads.base.AdStatus
