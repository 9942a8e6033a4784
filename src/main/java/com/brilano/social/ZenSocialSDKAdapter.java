package com.brilano.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A social SDK (such as Facebook) as ZenSocialManager sees it: set up once with its config and
 * the activity, then handed every Activity lifecycle event and activity result.
 */
public interface ZenSocialSDKAdapter {
    void init(ZenSocialSDKAdapterConfig config, Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
