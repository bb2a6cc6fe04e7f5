/*
 * Runs a login page in a WebView and watches for the login to succeed. setUpViews clears old
 * cookies before loading the page. After every finished load, onPageLoaded checks the page's
 * cookies for a session id. When one is found, the cookie string and a logged-in flag are saved,
 * RESULT_OK is set and the activity closes. Leaving by the up arrow closes it without setting a
 * result.
 */
package com.video.player.videoplayervideodownloader.ui.login

import android.annotation.SuppressLint
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.video.player.videoplayervideodownloader.databinding.ActivityLoginBinding
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.InstagramViewModel

/** Instagram login in a WebView; keeps the session cookies once the site has set them. */
@SuppressLint("SetJavaScriptEnabled")
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    override fun getViewBinding(): ActivityLoginBinding = ActivityLoginBinding.inflate(layoutInflater)

    override fun setUpViews() {
        super.setUpViews()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Stops the pull-to-refresh spinner after any load, refreshed or not.
                binding.swipeRefreshLayout.isRefreshing = false
                onPageLoaded(url)
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { binding.webView.reload() }
        // Cleared first, so a session left from an earlier login cannot end the activity on the
        // first page.
        CookieManager.getInstance().removeAllCookies(null)
        binding.webView.loadUrl(LOGIN_URL)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
    }

    /** Logged in when the page has set the session cookie: it is kept and the caller gets RESULT_OK. */
    fun onPageLoaded(url: String) {
        val cookies = CookieManager.getInstance().getCookie(url) ?: return
        // Example: "csrftoken=a; sessionid=b" splits into two entries and the second matches.
        // Without a sessionid entry, nothing is saved.
        if (cookies.split("; ").none { it.startsWith("sessionid=") }) return
        AppModule.providesPrefManager(this).apply {
            putString(InstagramViewModel.COOKIES, cookies)
            putBoolean(InstagramViewModel.IS_LOGGED_IN, true)
        }
        setResult(RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    companion object {
        const val LOGIN_URL = "https://www.instagram.com/accounts/login/"
    }
}
