/*
 * Stand-in for the Google Mobile Ads AdSize (an ad service, not rebuilt here): a width and a
 * height in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
    final int height;

    /**
     * Width is dropped, unlike the library.
     */
    public AdSize(int width, int height) {
        this.height = height;
    }
}
