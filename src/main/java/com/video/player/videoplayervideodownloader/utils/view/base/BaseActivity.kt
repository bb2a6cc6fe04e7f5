/*
 * Base for the app's screens. onCreate builds the view binding and a BaseViewModel, sets the
 * content view, then calls the open hooks setUpViews, observeData, observeView and setupAds in
 * that order. attachBaseContext applies the saved language before anything else runs. While the
 * main screen is resumed, a short timer checks the clipboard for a web link and offers it in a
 * dialog; other screens check remote config for a forced update. Permission requests go through
 * activity-result launchers or the legacy request code, and those paths report back through
 * onPermissionsGranted or onPermissionsDenied.
 */
package com.video.player.videoplayervideodownloader.utils.view.base

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.util.Patterns
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.BuildConfig
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.framework.extensions.getClipboardText
import com.video.player.videoplayervideodownloader.ui.dialog.DetectedLinkDialog
import com.video.player.videoplayervideodownloader.ui.language.LanguageActivity
import com.video.player.videoplayervideodownloader.ui.main.MainActivity
import com.video.player.videoplayervideodownloader.ui.splash.SplashActivity
import com.video.player.videoplayervideodownloader.ui.update.UpdateConfig
import com.video.player.videoplayervideodownloader.ui.update.UpdateDialog
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import com.video.player.videoplayervideodownloader.utils.AppUtils
import com.video.player.videoplayervideodownloader.utils.Constants
import com.video.player.videoplayervideodownloader.utils.ContextUtils
import java.util.Locale

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {
    lateinit var binding: B
    var isShowDetectedDialog = true
    lateinit var viewModel: BaseViewModel
    /**
     * Built once per instance from the running API level: READ_EXTERNAL_STORAGE always, plus
     * READ_MEDIA_VIDEO and POST_NOTIFICATIONS from API 33, plus WRITE_EXTERNAL_STORAGE below API
     * 30. So API 34 gives three entries, API 31 gives one and API 29 gives two; requestPermissions
     * and hasPermissions both use this array.
     */
    var permissions = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.READ_MEDIA_VIDEO)
            add(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }.toTypedArray()
    /**
     * Request code matched in onRequestPermissionsResult; only requests started by
     * requestPermissions() carry it.
     */
    val PERMISSION_REQUEST = 100

    /**
     * On OK, the picked URI gets persistable read and write grants so access survives process
     * restarts, and its string form is stored as the video save path; a null URI is ignored and
     * any other result is only logged.
     */
    private var permissionAndroid13Launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val selectedUri = result.data?.data
                if (selectedUri != null) {
                    contentResolver.takePersistableUriPermission(
                        selectedUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    AppPreferences.videoSavePath = selectedUri.toString()
                }
            } else {
                Log.e("FileUtility", "Some Error Occurred : $result")
            }
        }

    /**
     * Called in onCreate before setContentView; the returned binding's root becomes the content
     * view.
     */
    abstract fun getViewBinding(): B

    /**
     * Opens this app's all-files access settings page through a package: URI; if launching that
     * throws, it falls back to the general all-files access list, and either way the outcome
     * arrives in allFilesAccessResult.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun requestForAllFilesPermission() {
        try {
            val intent = Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data = Uri.parse(String.format("package:%s", applicationContext.packageName))
            allFilesAccessResult.launch(intent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
            allFilesAccessResult.launch(intent)
        }
    }

    // Back from the all-files access screen, its state is the result of the request.
    private val allFilesAccessResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The result code is ignored; only the current isExternalStorageManager state decides, and
        // a refusal is reported as MANAGE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) onPermissionsGranted()
        else onPermissionsDenied(arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
    }

    open fun setupAds() {}

    /**
     * Runs before onCreate, so every resource lookup in the activity uses the saved language; with
     * no saved language the original context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        val lang = AppPreferences.lang
        val context = if (lang != null) {
            val locale = Locale(lang)
            ContextUtils.updateLocale(newBase, locale)
        } else {
            newBase
        }
        super.attachBaseContext(context)
    }

    /**
     * Fires once 500 ms after start, and its ticks every 100 ms do nothing; onResume starts it and
     * onPause cancels it, both only on MainActivity. On finish, clipboard text is offered in
     * DetectedLinkDialog only if the whole text matches WEB_URL and contains none of the
     * case-sensitive substrings instagram, fb or facebook; null text shows nothing.
     */
    private val detectedLinkTimer = object : CountDownTimer(500, 100) {
        override fun onFinish() {
            val clipBoard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipBoard.getClipboardText(this@BaseActivity)?.let { text ->
                if (!text.contains("instagram") &&
                    !text.contains("fb") &&
                    !text.contains("facebook") &&
                    Patterns.WEB_URL.matcher(text).matches()
                ) {
                    DetectedLinkDialog.newInstance(text)
                        .show(this@BaseActivity.supportFragmentManager, "DetectedLinkDialog")
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * Shared launcher for the app settings screens; its result callback is empty, so coming back
     * from settings triggers nothing here.
     */
    private val startActivityForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        
    }

    /**
     * Returns every element equal to o; callers test isNotEmpty() on it to ask whether the array
     * contains o.
     */
    private fun <T : Any?> Array<out T>.isPresent(o: T): List<T> = filter { o == it }

    /**
     * Analytics records the screen by its class simple name before super.onCreate. binding must be
     * assigned before setContentView reads binding.root, and the hooks run only after both binding
     * and viewModel are set, so subclasses can use them in setUpViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val simpleName = this.javaClass.simpleName
        AnalyticsManager.onEnterActivity(simpleName)
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        setContentView(binding.root)
        setUpViews()
        // Removes the action bar shadow; skipped when the theme has no action bar.
        supportActionBar?.elevation = 0F
        observeData()
        observeView()
        setupAds()
    }

    override fun onPause() {
        super.onPause()
        if (this is MainActivity) {
            detectedLinkTimer.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // Splash and language screens skip the update check, and so does a first run. Only a
        // config whose updateType is exactly force goes on to checkUpdate, and a null config does
        // nothing.
        if (this !is SplashActivity && this !is LanguageActivity) {
            if (!AppPreferences.firstRun) {
                getUpdateConfig()?.let {
                    if (it.updateType == "force") {
                        checkUpdate(it)
                    }
                }
            }
        }
        if (this is MainActivity) {
            detectedLinkTimer.start()
        }
    }

    /**
     * Returns whatever AppUtils.parseConfig yields for the app_update remote config string, which
     * may be null.
     */
    fun getUpdateConfig(): UpdateConfig? {
        val json = FirebaseRemoteConfig.getInstance().getString("app_update")
        return AppUtils.parseConfig(json)
    }

    fun checkUpdate(config: UpdateConfig) {
        // Shows UpdateDialog only when the installed version code is lower than config.appVersion;
        // for example, installed 12 against 15 shows it, while 15 against 15 does not.
        if (BuildConfig.VERSION_CODE < config.appVersion) {
            UpdateDialog(this).show(supportFragmentManager, "UpdateAppDialog")
        }
    }

    open fun observeView() {}

    open fun observeData() {}

    fun checkAllPermissionGranted(requestedPermissions: Array<String>): Boolean {
        // takeWhile counts granted runtime permissions only up to the first one that is not
        // granted, after MANAGE_EXTERNAL_STORAGE is filtered out. One is then added when
        // MANAGE_EXTERNAL_STORAGE was requested and all-files access is on at API 30+. Example:
        // [READ_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE] with read granted and storage manager
        // on gives 1 + 1 = 2, equal to the size, so true. An empty array gives 0 == 0, also true.
        val listPermissions = requestedPermissions.filter {
            it != Manifest.permission.MANAGE_EXTERNAL_STORAGE
        }.takeWhile {
            ContextCompat.checkSelfPermission(applicationContext, it) == PackageManager.PERMISSION_GRANTED
        }

        // MANAGE_EXTERNAL_STORAGE is granted through the all-files access setting, not as a runtime permission
        val grantedCount = if (requestedPermissions.isPresent(Manifest.permission.MANAGE_EXTERNAL_STORAGE).isNotEmpty() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        ) {
            listPermissions.size + 1
        } else {
            listPermissions.size
        }

        return grantedCount == requestedPermissions.size
    }

    open fun setUpViews() {}

    /**
     * shouldShowRequestPermissionRationale is true only after an earlier refusal that was not
     * permanent, so the permission is asked again. It is false both before any request and after a
     * permanent refusal, and both of those cases go to the app details settings screen.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun showRequestPermissionRationale(permission: String) {
        if (super.shouldShowRequestPermissionRationale(permission)) {
            requestPermissionsLauncher.launch(arrayOf(permission))
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.parse(String.format("package:%s", applicationContext.packageName))
            intent.data = uri
            startActivityForResult.launch(intent)
        }
    }

    /**
     * Opens this app's details page in system settings through a package: URI, where permissions
     * can be changed by hand.
     */
    fun openSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.parse(String.format("package:%s", applicationContext.packageName))
        intent.data = uri
        startActivityForResult.launch(intent)
    }

    /**
     * Counts as granted only when every returned entry is true; otherwise only the false keys go
     * to onPermissionsDenied. Example: {READ_MEDIA_VIDEO=true, POST_NOTIFICATIONS=false} reports
     * POST_NOTIFICATIONS as denied. An empty result map gives 0 == 0 and counts as granted.
     */
    private val requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val requestedCount = results.size
        if (requestedCount == results.filter { it.value }.size) {
            onPermissionsGranted()
        } else {
            val notGrantedPermissions = results.filter { !it.value }.keys.toTypedArray()
            onPermissionsDenied(notGrantedPermissions)
        }
    }

    /**
     * If any permission would show a rationale, the loop stops at it and the settings page opens;
     * otherwise requestAppPermissions is called with Constants.STORAGE_PERMISSION_REQUEST, not
     * with the passed array.
     */
    fun showRequestPermissionRationale(permissions: Array<String>) {
        var showRequestPermissionRationale = false
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                showRequestPermissionRationale = true
                break
            }
        }

        if (showRequestPermissionRationale) {
            openSetting()
        } else {
            requestAppPermissions(Constants.STORAGE_PERMISSION_REQUEST)
        }
    }

    /**
     * Collects every permission whose runtime check is not granted. When none are missing, it
     * reports success at once without any dialog; otherwise only the missing ones are requested
     * through requestPermissionsLauncher.
     */
    fun requestAppPermissions(requestedPermissions: Array<String>) {
        var grantedAllPermissions = true
        var missingPermissions = mutableListOf<String>()
        requestedPermissions.forEach {
            if (ContextCompat.checkSelfPermission(applicationContext, it) != PackageManager.PERMISSION_GRANTED) {
                grantedAllPermissions = false
                missingPermissions.add(it)
            }
        }

        // On API 30+, a requested MANAGE_EXTERNAL_STORAGE lets all-files access set
        // grantedAllPermissions, replacing the runtime-check outcome. If access is off, the
        // settings screen opens and the method returns, so the answer comes through
        // allFilesAccessResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            requestedPermissions.isPresent(Manifest.permission.MANAGE_EXTERNAL_STORAGE).isNotEmpty()
        ) {
            grantedAllPermissions = Environment.isExternalStorageManager()
            if (!grantedAllPermissions) {
                requestForAllFilesPermission()
                // The settings screen starts asynchronously, so this re-check sees the state
                // before the user returns. Only that screen can grant it, not the runtime request:
                // its result is reported when the user comes back (allFilesAccessResult).
                grantedAllPermissions = Environment.isExternalStorageManager()
                if (!grantedAllPermissions) return
            }
        }

        if (grantedAllPermissions) {
            onPermissionsGranted()
        } else {
            requestPermissionsLauncher.launch(missingPermissions.toTypedArray())
        }
    }

    /**
     * Legacy request path using the class-level permissions array; results arrive in
     * onRequestPermissionsResult under PERMISSION_REQUEST.
     */
    open fun requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request comes back with no results and reports nothing.
        if (requestCode != PERMISSION_REQUEST || grantResults.isEmpty()) return
        // permissions and grantResults are parallel arrays, so each index pairs a name with its
        // result; only the names that were not granted are passed on.
        val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) onPermissionsGranted() else onPermissionsDenied(denied.toTypedArray())
    }

    /**
     * Subclass callbacks reached from the permission launchers, allFilesAccessResult and
     * onRequestPermissionsResult; onPermissionsDenied gets only the refused names.
     */
    open fun onPermissionsGranted() {}
    open fun onPermissionsDenied(permissions: Array<String>) {

    }

    /**
     * Logs each check's raw result and returns false at the first entry of permissions that is not
     * granted; it returns true only when all entries are granted.
     */
    fun hasPermissions(): Boolean {
        permissions.forEach {
            Log.e("@@@ZZZ", "Check permission $it = ${ContextCompat.checkSelfPermission(this, it)}")
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Checks a single permission chosen by API level, READ_MEDIA_VIDEO from API 33 and
     * READ_EXTERNAL_STORAGE before that; true means it is not granted.
     */
    fun isStoragePermissionMissing(): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
    }
}
