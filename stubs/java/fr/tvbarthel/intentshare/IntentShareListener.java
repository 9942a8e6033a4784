/*
 * Stand-in for the IntentShare library's fr.tvbarthel.intentshare.IntentShareListener (the
 * library is not served here): told which app took the share, or that none did.
 */
package fr.tvbarthel.intentshare;

public abstract class IntentShareListener {
    public abstract void onCompleted(String packageName);

    public abstract void onCanceled();
}
