package com.mystikcoder.statussaver.core.domain.model.instagram

import com.google.gson.annotations.SerializedName

/** One account with current stories, as the stories tray lists it. */
data class TrayModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("user") val user: User? = null
) {
    data class User(@SerializedName("username") val username: String? = null)
}
