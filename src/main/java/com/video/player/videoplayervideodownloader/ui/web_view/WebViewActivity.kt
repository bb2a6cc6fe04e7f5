/*
 * Opens a page in a WebView from the url extra with JavaScript on, and puts the title extra in the
 * action bar; the up arrow closes the screen. Callers build the start Intent with newInstance, so
 * both extras use the expected keys.
 */
package com.video.player.videoplayervideodownloader.ui.web_view

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import com.video.player.videoplayervideodownloader.databinding.ActivityWebViewBinding
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity

class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {
    companion object {
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"

        fun newInstance(context: Context, title: String, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(ARG_TITLE, title)
            intent.putExtra(ARG_URL, url)
            return intent
        }
    }

    override fun getViewBinding(): ActivityWebViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow only finishes the activity; other items return false, so they are not
            // consumed here.
            android.R.id.home -> {
                finish()
                true
            }

            else -> false
        }
    }


    override fun setUpViews() {
        super.setUpViews()
        val url = intent.getStringExtra(ARG_URL)
        // With no url extra nothing is loaded, but the title and up arrow are still set.
        if (url != null) {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webViewClient = object : WebViewClient() {
                // Returning true after loading the link keeps every navigation inside this WebView
                // instead of handing it to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null)
                        view?.loadUrl(url)
                    return true
                }
            }
            binding.webView.loadUrl(url)
        }
        intent.getStringExtra(ARG_TITLE)?.let {
            supportActionBar?.title = it
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
