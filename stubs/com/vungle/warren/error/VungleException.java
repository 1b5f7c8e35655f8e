// Stand-in for the Vungle ad SDK, which is not rebuilt here: the error its callbacks carry.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
