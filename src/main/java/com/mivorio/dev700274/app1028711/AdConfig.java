/*
 * Holds the ad location values that AdBannerLoader.loadBanner accepts; CONTENT is the only one.
 */
package com.mivorio.dev700274.app1028711;

final class AdConfig {
    enum AdLocation {
        CONTENT
    }
}
