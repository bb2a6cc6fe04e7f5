/*
 * Shows a full-screen loading dialog over an activity and can swap its text to the loading-content
 * string.
 */
package com.fenvano.ads.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.fenvano.baseads.R

object DialogUtils {
    /**
     * The dialog is already showing when it is returned, and dismissing it is left to the caller.
     */
    fun showFullScreenDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_loading_ads)
        dialog.show()
        return dialog
    }

    fun loadingContentDialog(context: Context, dialog: Dialog?) {
        // Does nothing when dialog is null or the layout has no loading_dialog_tv.
        dialog?.findViewById<TextView>(R.id.loading_dialog_tv)?.text = context.getString(R.string.loading_content)
    }
}
