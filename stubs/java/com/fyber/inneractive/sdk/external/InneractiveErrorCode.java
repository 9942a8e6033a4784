/*
 * Stand-in for the Fyber (Inneractive) SDK's InneractiveErrorCode.
 */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    INVALID_INPUT
}
