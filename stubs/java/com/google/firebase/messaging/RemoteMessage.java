/*
 * Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage: an
 * incoming push message.
 */
package com.google.firebase.messaging;

public class RemoteMessage {
}
