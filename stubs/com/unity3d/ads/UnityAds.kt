// Stand-in for the ad SDK: fetches no ad. After initialize every placement is ready, and show
// tells each added listener that the ad started and then finished COMPLETED.
package com.unity3d.ads

import android.app.Activity

object UnityAds {
    enum class FinishState { COMPLETED, SKIPPED, ERROR }
    /**
     * Unlike the SDK's error enum, this one has no constants.
     */
    enum class UnityAdsError

    private val listeners = mutableListOf<IUnityAdsListener>()
    private var initialized = false

    fun addListener(listener: IUnityAdsListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IUnityAdsListener) {
        listeners.remove(listener)
    }

    fun initialize(activity: Activity, gameId: String, testMode: Boolean) {
        initialized = true
    }

    fun isReady(placementId: String): Boolean = initialized

    fun show(activity: Activity, placementId: String) {
        for (listener in listeners) {
            listener.onUnityAdsStart(placementId)
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED)
        }
    }
}
