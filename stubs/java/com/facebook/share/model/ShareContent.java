/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.model.ShareContent: the common base of the
 * contents the share and message dialogs show.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
