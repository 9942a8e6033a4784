/*
 * Stand-in for Criteo Publisher SDK's Criteo: initialized with a publisher id and the ad units
 * the app will ask for. The stand-in network fills any non-empty ad unit, so there is nothing to
 * set up.
 */
package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public class Criteo {
    private Criteo() {
    }

    public static class Builder {
        public Builder(Application application, String criteoPublisherId) {
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            return this;
        }

        public Criteo init() {
            return new Criteo();
        }
    }
}
