/*
 * Stand-in for Criteo Publisher SDK's InterstitialAdUnit.
 */
package com.criteo.publisher.model;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
