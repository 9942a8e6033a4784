package com.torreno.adNew.util;

import com.brilano.zensdk.ZenLog;

/**
 * Log of the new ad manager; it writes through ZenLog.
 */
public class AdLog
{
    public static void print(String tag, String msg)
    {
        ZenLog.print(tag, msg);
    }
}
