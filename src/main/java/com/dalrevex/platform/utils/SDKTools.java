/*
 * Reads configuration text from assets and values from the manifest's meta-data. getAssetConfigs
 * opens an asset and hands the stream to readText, which drains it, closes it and decodes it.
 * getMetaData reads the application's meta-data bundle instead.
 */
package com.dalrevex.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKTools {

    /**
     * 读取assets下的配置文件
     */
    public static String getAssetConfigs(Context context, String name) throws IOException {
        return readText(context.getAssets().open(name));
    }

    /**
     * 读完并关闭流，按UTF-8转为文本
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until the whole stream is collected, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 读取application的meta-data，不存在时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns non-string meta-data, such as integers or booleans, into text.
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
