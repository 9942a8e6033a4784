/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.Sharer: the result type of the share and
 * message dialogs.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
