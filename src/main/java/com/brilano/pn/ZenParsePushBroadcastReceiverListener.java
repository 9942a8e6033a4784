package com.brilano.pn;

/**
 * Receives the pnType and pnData of an opened push, when registered with
 * ZenParsePushBroadcastReceiver.registerListener.
 */
public interface ZenParsePushBroadcastReceiverListener {
	void onPushOpen(String pnType, String pnData);
}
