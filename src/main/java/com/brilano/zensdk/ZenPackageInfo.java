package com.brilano.zensdk;

/**
 * The version info of the app, handed to native code by ZenSDKJNIBridge.FetchPackageInfo; native
 * code reads the fields by name.
 */
public class ZenPackageInfo {
    public String VersionCode;
    public String VersionName;
}
