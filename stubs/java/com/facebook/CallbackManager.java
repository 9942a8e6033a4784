/*
 * Stand-in for the Facebook SDK 4.x com.facebook.CallbackManager: the app hands it its activity
 * results, and it passes each to the part of the SDK that asked for that request code.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
