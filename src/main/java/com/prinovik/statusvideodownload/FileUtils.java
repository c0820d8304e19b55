/*
 * Sorts status files into pictures and videos by the text after the last dot, and copies a file
 * into another folder in 8 KB chunks. Both methods are static and share no state.
 */
package com.prinovik.statusvideodownload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    public static MediaType getMediaType(Context context, String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        // Case is folded first, so "b.JPEG" gives "jpeg" and Image; with no dot, lastIndexOf gives
        // -1 and the whole name is checked; any other ending, such as "f.mp4", counts as Video.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
                return MediaType.Image;
            default:
                return MediaType.Video;
        }
    }

    /** Copies inputPath + inputFile to outputPath + inputFile; a failure is logged and gives false. */
    public static boolean copyFile(String inputPath, String inputFile, String outputPath) {
        // The paths are joined with no separator, so both paths must end with one.
        new File(outputPath).mkdirs();
        try (InputStream in = new FileInputStream(inputPath + inputFile);
             OutputStream out = new FileOutputStream(outputPath + inputFile)) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 only at end of file, and only the count read is written, so a short
            // last chunk adds no stray bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "copy of " + inputPath + inputFile + " failed", e);
            return false;
        }
    }
}
