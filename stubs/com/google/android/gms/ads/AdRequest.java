package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request, which cannot be had here: carries nothing.
 */
public class AdRequest {

    public static class Builder {

        /** Accepts any device id, null included. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
