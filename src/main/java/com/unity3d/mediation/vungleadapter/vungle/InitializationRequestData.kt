/*
 * Reads the appId adapter parameter once into a holder; the id may be null, and nothing here
 * checks for an empty value.
 */
package com.unity3d.mediation.vungleadapter.vungle

import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration

/**
 * What Vungle.init needs from the adapter's parameters.
 */
class InitializationRequestData(val appId: String?) {
    companion object {
        fun create(parameters: MediationAdapterConfiguration): InitializationRequestData {
            return InitializationRequestData(parameters.getAdapterParameter("appId"))
        }
    }
}
