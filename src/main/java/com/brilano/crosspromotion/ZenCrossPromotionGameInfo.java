package com.brilano.crosspromotion;

/**
 * One promoted game, built by the native side and shown by the cross-promotion dialogs: its name,
 * its description, the URL of its image (downloaded beforehand by
 * ZenCrossPromotionDownloadImageTask) and the URL of its store page.
 */
public class ZenCrossPromotionGameInfo {
    public String name;
    public String description;
    public String imageUrl;
    public String storeUrl;
}
