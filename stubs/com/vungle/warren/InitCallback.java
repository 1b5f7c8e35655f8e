// Stand-in for the Vungle ad SDK, which is not rebuilt here: the outcome of Vungle.init.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);
}
