/*
 * Stand-in for Google Mobile Ads' AdRequest, which no reachable registry serves. It holds nothing:
 * the stand-in ads fetch nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
