// Stand-in for the mediation SDK's adapter API, which loads this adapter: the outcome of an SDK initialization.
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.errors.AdapterInitializationError;

public interface IMediationInitializationListener {
    void onInitialized();

    void onFailed(AdapterInitializationError error, String message);
}
