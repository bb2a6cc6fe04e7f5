package com.video.player.videoplayervideodownloader.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.video.player.videoplayervideodownloader.databinding.ActivityLoginBinding
import com.video.player.videoplayervideodownloader.di.AppModule
import com.video.player.videoplayervideodownloader.framework.utils.Preferences
import com.video.player.videoplayervideodownloader.utils.view.base.BaseActivity
import com.video.player.videoplayervideodownloader.view_model.VideoCacheViewModel

@SuppressLint("SetJavaScriptEnabled")
class FacebookLoginActivity : BaseActivity<ActivityLoginBinding>() {

    companion object {
        const val ARG_LINK = "urlORLink"
        const val ARG_ON_LOGGED_IN = "logged_in"

        fun newInstance(
            context: Context,
            url: String,
            loginDoneUrls: Array<String>
        ): Intent {

            return Intent(context, FacebookLoginActivity::class.java)
                .putExtra(ARG_LINK, url)
                .putExtra(ARG_ON_LOGGED_IN, loginDoneUrls)

        }
    }

    var loginDoneUrls = arrayOf<String>()
    private lateinit var mUrl: String
    lateinit var mViewModel: VideoCacheViewModel
    var signedIn: Boolean = false
    var headers = HashMap<String, String>()
    /**
     * Returns the value of the first cookie for siteName whose "name=value" pair contains
     * cookieName, or null when there are no cookies or none matches. For example, "c_user=123;
     * xs=abc" with "xs" gives "abc".
     */
    fun getCookie(siteName: String, cookieName: String): String? {
        val cookieManager = CookieManager.getInstance()
        val cookies = cookieManager.getCookie(siteName)
        if (!cookies.isNullOrEmpty()) {
            val pairs: List<String> = cookies.split("; ")
            for (pair in pairs) {
                if (pair.contains(cookieName)) {
                    val nameAndValue = pair.split(Regex("="))
                    return nameAndValue[1]
                }
            }
        }
        return null
    }

    inner class CustomWebClient : WebViewClient() {
        fun isFinalUrl(url: String): Boolean {
            for (s in loginDoneUrls)
                if (s == url) return true
            return false
        }

        /**
         * Runs after every page load. Login is detected from the session cookies, not from the
         * URL.
         */
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            val cookies = CookieManager.getInstance().getCookie(url)
            val c_user =
                getCookie(
                    url,
                    "c_user"
                )
            val xs =
                getCookie(
                    url,
                    "xs"
                )
            // Both session cookies present means the login succeeded
            if (c_user != null &&
                xs != null
            ) {
                // Stores the whole cookie string for this url, read before the cookie checks.
                preferences.putString(
                    "fb_cookies",
                    cookies
                )
                preferences.putBoolean(
                    "is_fb_logged_in",
                    true
                )
                signedIn = true

                // RESULT_OK tells the caller the cookies were saved. Finishing also stops further
                // page callbacks from writing again.
                setResult(RESULT_OK)
                finish()


            }


        }
    }

    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(
            layoutInflater
        )
    }

    fun loadPage() {

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.clearCache(true)
        binding.webView.webViewClient =
            CustomWebClient()

        val cookieManager: CookieManager =
            CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(
            binding.webView,
            true
        )
        // Pending cookies are flushed and then all cookies are cleared, so each load starts a new
        // login rather than reusing an earlier session.
        cookieManager.flush()
        cookieManager.removeAllCookies(
            null
        )
        cookieManager.removeSessionCookies(
            null
        )

        binding.webView.webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // The refresh spinner doubles as a load indicator and stops only at 100.
                    binding.swipeRefreshLayout.isRefreshing =
                        newProgress != 100

                }


            }

        // This is a substring match on the whole URL, and only these links get the custom user
        // agent and header.
        if (mUrl.contains("instagram") || mUrl.contains("facebook") || mUrl.contains(
                "fb.com"
            )
        ) {


            binding.webView.settings.userAgentString =
                "Mozilla/5.0 (Linux; U; Android 2.2; en-gb; VidSnap Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1"

            headers["HTTP_X-Requested-With"] =
                "com.android.chrome"
            binding.webView.loadUrl(
                mUrl,
                headers
            )


        } else
            binding.webView.loadUrl(mUrl)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set before loadPage, because onPageFinished writes to preferences.
        preferences = AppModule.providesPrefManager(this)
        mUrl = intent.getStringExtra(ARG_LINK) ?: ""
        // This throws if the extra is absent. newInstance always supplies it.
        loginDoneUrls =
            intent.getStringArrayExtra(
                ARG_ON_LOGGED_IN
            )!!
        loadPage()
        // A refresh clears the cookies again and reloads mUrl from the start.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadPage()
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes without setting a result, so the caller sees a cancelled result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    lateinit var preferences: Preferences
}
