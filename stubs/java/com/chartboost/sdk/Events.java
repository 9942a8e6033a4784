/*
 * Stand-in for the Chartboost SDK's banner event and error types.
 */
package com.chartboost.sdk;

public class Events {
    public static class ChartboostCacheEvent {
        public final String location;

        public ChartboostCacheEvent(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return "ChartboostCacheEvent(" + location + ")";
        }
    }

    public static class ChartboostCacheError {
        public enum Code {
            INTERNAL,
            NO_AD_FOUND,
            BANNER_DISABLED
        }

        public final Code code;

        public ChartboostCacheError(Code code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return "ChartboostCacheError(" + code.name() + ")";
        }
    }

    public static class ChartboostShowEvent {
        public final String location;

        public ChartboostShowEvent(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return "ChartboostShowEvent(" + location + ")";
        }
    }

    public static class ChartboostShowError {
        public enum Code {
            INTERNAL,
            NO_CACHED_AD
        }

        public final Code code;

        public ChartboostShowError(Code code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return "ChartboostShowError(" + code.name() + ")";
        }
    }

    public static class ChartboostClickEvent {
        public final String location;

        public ChartboostClickEvent(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return "ChartboostClickEvent(" + location + ")";
        }
    }

    public static class ChartboostClickError {
        @Override
        public String toString() {
            return "ChartboostClickError";
        }
    }
}
