/*
 * Stand-in for the Facebook SDK 4.x com.facebook.HttpMethod (order as the SDK's: GET, POST,
 * DELETE; callers index values()).
 */
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
