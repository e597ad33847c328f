/*
 * Holds the ad endpoint that loadAd posts to, plus two refresh delays; VpaidLayoutTest passes 5
 * and 20 and expects refreshes after that many seconds.
 */
package com.calnevel.assxqx4;

public class Settings {

    public Settings(String adUrl, long clickRefreshTime, long closeRefreshTime) {
        this.adUrl = adUrl;
        this.clickRefreshTime = clickRefreshTime;
        this.closeRefreshTime = closeRefreshTime;
    }

    public long getClickRefreshTime() {
        return clickRefreshTime;
    }

    public long getCloseRefreshTime() {
        return closeRefreshTime;
    }

    final String adUrl;
    private final long clickRefreshTime;
    private final long closeRefreshTime;
}
