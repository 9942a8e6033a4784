/*
 * Stand-in for Criteo Publisher SDK's CriteoErrorCode.
 */
package com.criteo.publisher;

public enum CriteoErrorCode {
    ERROR_CODE_INVALID_REQUEST
}
