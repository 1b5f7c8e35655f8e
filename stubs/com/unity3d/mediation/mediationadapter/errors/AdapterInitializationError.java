// Stand-in for the mediation SDK's adapter API, which loads this adapter: why an initialization failed.
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterInitializationError {
    UNKNOWN,
    ADAPTER_PARAM_FAILURE,
    ADAPTER_AD_NETWORK_ERROR
}
