/*
 * Stand-in for the Chartboost SDK's banner event and error types.
 */
package com.chartboost.sdk;

public class Events {
    public static class ChartboostCacheEvent {
    }

    public static class ChartboostCacheError {
        /**
         * Only NO_AD_FOUND exists here; the real SDK's code enum lists more failure kinds.
         */
        public enum Code {
            NO_AD_FOUND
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
    }

    public static class ChartboostShowError {
        public enum Code {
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
    }

    public static class ChartboostClickError {
    }
}
