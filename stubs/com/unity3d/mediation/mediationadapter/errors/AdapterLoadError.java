// Stand-in for the mediation SDK's adapter API, which loads this adapter: why an ad load failed.
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterLoadError {
    ADAPTER_PARAM_FAILURE,
    INITIALIZATION_ERROR,
    AD_NETWORK_ERROR
}
