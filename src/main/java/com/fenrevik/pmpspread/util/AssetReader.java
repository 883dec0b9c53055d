/*
 * Loads a whole asset file into memory through a lazily created shared instance and decodes it as
 * UTF-8 text; a failure to open or read surfaces as IOException.
 */
package com.fenrevik.pmpspread.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets目录下的文件
 */
public class AssetReader {
    private static AssetReader instance;

    private AssetReader() {
    }

    public static AssetReader getInstance() {
        if (instance == null) {
            synchronized (AssetReader.class) {
                if (instance == null) {
                    instance = new AssetReader();
                }
            }
        }
        return instance;
    }

    /**
     * 读取整个文件, 按UTF-8返回文本
     */
    public String readAsset(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps a multi-byte character that is split across two
            // 4096-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }
}
