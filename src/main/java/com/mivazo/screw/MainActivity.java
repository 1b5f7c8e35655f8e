/*
 * Hosts the game and hands every activity result, once the base class has handled it, to
 * Twitter.onActivityResult, which picks out its own share requests.
 */
package com.mivazo.screw;

import android.content.Intent;

import com.mivazo.screw.twitter.Twitter;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity that hosts the game. Share outcomes are forwarded to Twitter.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Twitter.onActivityResult(requestCode, resultCode, data);
    }
}
