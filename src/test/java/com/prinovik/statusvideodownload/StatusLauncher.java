/*
 * Fills the status folder from the directory named by the statuses system property, starts the app
 * through its launcher intent, prints one line per laid-out row and saves the drawn window as
 * target/screen.png. It reaches rows through StatusListAdapterTest's launch, lookup and wait
 * helpers, the same way the tests do.
 */
package com.prinovik.statusvideodownload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Not a test: starts the app on the statuses in -Dstatuses=DIR and shows its screen (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusLauncher {

    @Test
    public void start() throws Exception {
        File statusDir = new File(StoragePaths.whatsAppStatusDir);
        statusDir.mkdirs();
        // If the property names no listable folder, listFiles gives null and nothing is copied;
        // Files.copy fails if the status folder already holds a file of that name.
        File[] given = new File(System.getProperty("statuses", "")).listFiles();
        for (File file : given == null ? new File[0] : given) {
            Files.copy(file.toPath(), new File(statusDir, file.getName()).toPath());
        }
        Activity activity = StatusListAdapterTest.launchApp();

        RecyclerView list = (RecyclerView) StatusListAdapterTest.content(activity);
        // getChildCount counts only rows laid out on screen, not every file, so a long folder
        // prints only its first rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            StatusListAdapter.StatusViewHolder row = (StatusListAdapter.StatusViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Waits for Glide so each thumbnail is in place before the window is drawn below.
            StatusListAdapterTest.shown(row.fileImage);
            // The play mark is visible only on video rows, so it tells the kind.
            String kind = row.playView.getVisibility() == View.VISIBLE ? "video" : "picture";
            System.out.println(StatusListAdapter.files[row.getAdapterPosition()].getName() + "  " + row.dateText.getText() + "  " + kind);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out window's size, so the saved PNG holds the whole screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
