// Stand-in for Firebase's ktx entry object, the receiver of the analytics, crashlytics and remoteConfig accessors.
package com.google.firebase.ktx

object Firebase
