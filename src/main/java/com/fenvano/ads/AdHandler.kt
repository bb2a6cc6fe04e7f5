/*
 * Two hooks a caller implements to hear when an ad is shown and closed.
 */
package com.fenvano.ads

interface AdHandler {
    fun adClose()
    fun adShown()
}
