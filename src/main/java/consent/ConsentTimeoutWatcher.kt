/*
 * Waits out the consent manager's gathering timeout in one-second steps. If consent is still
 * incomplete and no consent form is available, it marks consent complete, cancels and clears the
 * gathering job, and passes null to the listener.
 */
package consent

import android.util.Log

import com.fenvano.gdpr.GoogleMobileAdsConsentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ConsentTimeoutWatcher(
  private val manager: GoogleMobileAdsConsentManager,
  private val listener: GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener,
) {
  suspend fun watch(scope: CoroutineScope) {
    // Polls once per second until the consent timeout has elapsed; stops silently if the scope is cancelled.
    var elapsedSec = 1
    while (true) {
      if (!scope.isActive) {
        return
      }
      Log.d("@@@XXX", "Detecting consent timeout...")
      // Since the count starts at 1, a timeout of 3000 passes the check on the third pass, after
      // two delays; the delay before the break makes about three seconds in all.
      val elapsedMs = elapsedSec * 1000
      if (elapsedMs >= manager.gatherConsentTimeout) {
        delay(1000)
        break
      }
      elapsedSec += 1
      delay(1000)
    }
    Log.e("@@@XXX", "3 Consent gather done requestConsentDone = ${manager.consentCompleted.get()}")
    if (manager.consentCompleted.get() == false && manager.consentInformation.isConsentFormAvailable == false) {
      // Setting the flag before notifying means a later check of consentCompleted sees gathering
      // as finished.
      manager.consentCompleted.set(true)
      Log.d("@@@XXX", "=> Consent timeout")
      manager.gatherJob?.cancel()
      manager.gatherJob = null
      listener.consentGatheringComplete(null)
    }
  }
}
