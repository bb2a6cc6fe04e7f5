package com.fenvano.monetization

/**
 * Makes AppOpenManager available in the monetization package as AppOpenResumeManager.
 */
typealias AppOpenResumeManager = com.fenvano.ads.openapp.AppOpenManager
