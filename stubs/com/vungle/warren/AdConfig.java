// Stand-in for the Vungle ad SDK, which is not rebuilt here: the ad sizes it serves, all of them banner sizes.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        VUNGLE_MREC(300, 250),
        BANNER(320, 50),
        BANNER_SHORT(300, 50),
        BANNER_LEADERBOARD(728, 90);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public static boolean isBannerAdSize(AdSize adSize) {
            return adSize != null;
        }
    }
}
