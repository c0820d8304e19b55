/*
 * Fixed folder paths under external storage, built once when the class loads: statuses are read
 * from one, downloads go to the other.
 */
package com.prinovik.statusvideodownload;

import android.os.Environment;

public class StoragePaths {

    private static final String root = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String whatsAppStatusDir = root + "/WhatsApp/Media/.Statuses";
    public static final String statusDownloaderDir = root + "/StatusDownloader";
}
