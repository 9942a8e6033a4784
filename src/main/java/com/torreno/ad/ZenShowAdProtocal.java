package com.torreno.ad;

/**
 * Something that can show a loaded interstitial: a unit controller or a whole channel.
 */
public interface ZenShowAdProtocal {
    void doShowAd(int flag);

    /**
     * Shows the given unit; used when getSinglePlacement() is true (one object, several units).
     */
    void doShowAd(int flag, String unitId);

    boolean getSinglePlacement();
}
