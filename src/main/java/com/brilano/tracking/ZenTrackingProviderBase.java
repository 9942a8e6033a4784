package com.brilano.tracking;

import android.os.Bundle;

import com.brilano.zensdk.ZenLog;

/**
 * Common base of the tracking providers; subclasses call super.onCreate before setting up their
 * backend.
 */
public abstract class ZenTrackingProviderBase implements ITrackingProvider {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ZenLog.print("zentracking", "onCreate " + getClass().getSimpleName());
	}
}
