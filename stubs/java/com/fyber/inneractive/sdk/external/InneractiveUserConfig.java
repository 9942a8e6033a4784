/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveUserConfig (user targeting data; empty).
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {
}
