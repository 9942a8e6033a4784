package com.brilano.zensdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File helpers of the SDK: downloaded and picked images live in the app's files directory (the
 * game's writable path), a downloaded image under the MD5 of its URL.
 */
public class ZenUtils {
    private static final String TAG = "ZenUtils";
    private static final int TIMEOUT_MS = 15000;

    /**
     * The MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits.
     */
    public static String getMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The absolute path of the file with this name in the app's files directory.
     */
    public static String getFilePath(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    /**
     * Copies the stream into the file at path. The data goes to a temporary file first, which
     * replaces the target only when everything was written, so a failure leaves no file.
     */
    public static boolean saveStream(InputStream in, String path) {
        File target = new File(path);
        File temp = new File(path + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            if (temp.renameTo(target)) {
                return true;
            }
        } catch (Exception e) {
            ZenLog.print(TAG, "saving " + path + " failed: " + e);
        }
        temp.delete();
        return false;
    }

    /**
     * Downloads the image at url to ZenUtils.getFilePath(context, getMd5(url)) with an HTTP GET.
     * An image already on disk is kept. Returns whether the image is on disk afterwards; a failed
     * download (no answer, a status other than 200, a broken transfer) leaves no file.
     */
    public static boolean downloadImage(Context context, String url) {
        String path = getFilePath(context, getMd5(url));
        if (new File(path).exists()) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                ZenLog.print(TAG, "download " + url + " failed: HTTP " + connection.getResponseCode());
                return false;
            }
            return saveStream(connection.getInputStream(), path);
        } catch (Exception e) {
            ZenLog.print(TAG, "download " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
