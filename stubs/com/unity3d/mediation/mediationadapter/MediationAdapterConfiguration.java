// Stand-in for the mediation SDK's adapter API, which loads this adapter: the parameters the SDK hands an adapter.
package com.unity3d.mediation.mediationadapter;

public interface MediationAdapterConfiguration {
    String getAdapterParameter(String key);
}
