package com.fenvano.monetization.enums

/**
 * Two modes for loading a group's units: SameTime and Alternative.
 */
enum class AdLoadMechanism { SameTime, Alternative }
