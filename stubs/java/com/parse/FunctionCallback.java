/*
 * Stand-in for the Parse Android SDK's FunctionCallback: the answer of a cloud function call.
 */
package com.parse;

public interface FunctionCallback<T> {
    void done(T object, ParseException e);
}
