/*
 * Stand-in for the legacy Google AdMob SDK's AdSize (com.google.ads): the size of a mediated
 * banner request.
 */
package com.google.ads;

public class AdSize {
}
