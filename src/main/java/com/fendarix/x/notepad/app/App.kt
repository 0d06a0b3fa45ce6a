/*
 * Application entry point that keeps a lazily built dependency component, global flags shared by
 * screens, and one shared interstitial ad. On startup it installs a crash handler and applies the
 * stored theme. WorkManager reads its configuration from this class. That configuration builds the
 * component and creates the worker factory, which must exist before anything reads
 * autoBackupWorkerFactory.
 */
package com.fendarix.x.notepad.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Process
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.fendarix.x.notepad.domain.io.worker.AutoBackupWorkerFactory
import com.fendarix.x.notepad.ui.activity.error.ActivityError
import di.AppComponent
import di.AppComponentBase
import app.context.ContextHolder
import utils.logV

class App : Application(), Configuration.Provider {

  @Volatile
  private var appComponent: AppComponentBase? = null

  /**
   * Builds the component on first call only; later calls return the same instance until
   * clearAppComponent runs.
   */
  @Synchronized
  fun getAppComponent(): AppComponentBase {
    if (appComponent == null) {
      synchronized(App::class.java) {
        if (appComponent == null) {
          appComponent = AppComponent(ContextHolder(this))
        }
      }
    }
    return requireNotNull(appComponent)
  }

  /**
   * After clearing, the next getAppComponent call builds a fresh component.
   */
  fun clearAppComponent() {
    appComponent = null
  }

  companion object {
    var isNoteFragmentWasOpened = false
    var timeForRek = 0L
    var isLockOnBackPressed = false
    /**
     * Stays null until something assigns it, so readers must handle three states.
     */
    @Volatile var isPurchase: Boolean? = null
    var isYandexSdkInitialized = false

    /** The older screens' one interstitial (ui_main.ActivityMain, ui_overall.ActivityNote); null until requested. */
    @JvmStatic var interstitial: InterstitialAd? = null

    @JvmStatic
    fun loadInterstitial(activity: Activity) {
      // Each call replaces any earlier ad with a new one that starts loading at once; the
      // application context keeps the ad from holding the activity.
      interstitial = InterstitialAd(activity.applicationContext).apply { loadAd(AdRequest.Builder().build()) }
    }
  }

  override fun onCreate() {
    super.onCreate()
    logV(App::class.java, "")

    // errors processing
    Thread.setDefaultUncaughtExceptionHandler { _: Thread, e: Throwable ->
      errorProcessing(e)
    }

    // theme chooser
    when (PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "2")) {
      "0" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
      "1" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }
  }

  /**
   * Opens the error screen with the message and stack trace, then kills the process. NEW_TASK is
   * needed because the start comes from the application context. If the start throws, the
   * exception is swallowed and the process is not killed.
   */
  private fun errorProcessing(e: Throwable) {
    val pid = Process.myPid()
    Intent(this, ActivityError::class.java).run {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      putExtra("error", e.message)
      putExtra("stackTrace", Log.getStackTraceString(e))
      try {
        startActivity(this)
        Process.killProcess(pid)
      } catch (ee: Exception) {
      }
    }
  }

  override fun getWorkManagerConfiguration(): Configuration {
    // The cast throws if the component is another AppComponentBase implementation.
    val appComponent = getAppComponent() as AppComponent
    autoBackupWorkerFactory = AutoBackupWorkerFactory(
      appComponent.autoBackupWorkerCreatorProvider.instance
    )
    return Configuration.Builder()
      .setWorkerFactory(autoBackupWorkerFactory)
      .build()
  }

  /**
   * Reading this before getWorkManagerConfiguration has run throws
   * UninitializedPropertyAccessException.
   */
  lateinit var autoBackupWorkerFactory: AutoBackupWorkerFactory
}
