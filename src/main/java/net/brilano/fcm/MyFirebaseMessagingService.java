/*
 * Receives Firebase Cloud Messaging callbacks. Each refreshed registration token is logged and,
 * when non-null, handed to Adjust with the application context, while incoming messages get only
 * the base class handling.
 */
package net.brilano.fcm;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brilano.zensdk.ZenLog;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            ZenLog.print(TAG, "Refreshed token: " + token);
            if (token!=null) {
                // Forward the refreshed push token to Adjust.
                Adjust.setPushToken(token, getApplicationContext());
            }
        } catch (Exception e) {
            // Any exception from logging or the Adjust call is caught and logged, so a token
            // refresh never throws back into Firebase.
            ZenLog.print(TAG, "Failed to complete token refresh" + e.getMessage());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }
}
