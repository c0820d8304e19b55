/*
 * Robolectric tests of the status list: each test starts from a freshly made status folder holding
 * a 40x30 JPEG and a three-byte clip.mp4, launches the app and checks rows, taps, sharing,
 * downloading and missing files. Video frames come from a faked media retriever, and a helper
 * polls the main looper until Glide's background decode reaches the view. launchApp, content and
 * shown are static so StatusLauncher can use them.
 */
package com.prinovik.statusvideodownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusListAdapterTest {

    /**
     * The app's fixed folders in the test environment; makeStatuses empties both before each test.
     */
    private final File statusDir = new File(StoragePaths.whatsAppStatusDir);
    private final File downloadDir = new File(StoragePaths.statusDownloaderDir);
    private File picture;
    private File video;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void makeStatuses() throws Exception {
        // A load left over from the last test would hold up the same load in this one
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, so reflection opens it; it is static, hence the null target.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Clearing both folders means each test sees only the two files made below and no download
        // left from an earlier test.
        for (File dir : new File[]{statusDir, downloadDir}) {
            dir.mkdirs();
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
        // One 40x30 bitmap serves as the picture's content and the video's frame; its 3:4 shape is
        // what the full-screen check relies on.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture = new File(statusDir, "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        video = new File(statusDir, "clip.mp4");
        // Three bytes are enough: the frame is served by the shadow retriever below, and the
        // download test only compares bytes.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // Glide opens the video as a file descriptor and asks for a frame at no set time (1 here)
        DataSource.setFileDescriptorTransform((fd, offset) -> video.getPath());
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, bitmap);
    }

    /** Glide decodes off the main thread: waits for the picture to reach the view. */
    static Drawable shown(ImageView view) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; each round runs queued main-thread work
        // so Glide's result can be set, and null is returned if nothing arrives in time.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    /** Starts the app as the phone's launcher does and lets the list lay out. */
    static Activity launchApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this starts whatever activity the app
        // declares as its entry instead of naming one.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // then lets posted layout work run so rows exist.
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void launch() throws Exception {
        activity = launchApp();
        list = (RecyclerView) content(activity);
    }

    static View content(Activity activity) {
        // The first child of android.R.id.content is the view the activity passed to
        // setContentView: here a RecyclerView, ImageView or VideoView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent tap(View view) {
        view.performClick();
        // Gives the intent the click asked to start, or null if none; Robolectric records it
        // rather than starting anything.
        return shadowOf(activity).getNextStartedActivity();
    }

    private StatusListAdapter.StatusViewHolder row(File file) {
        // The row is found by the file's position in the adapter's static files array, which
        // follows listFiles order; findViewHolderForAdapterPosition gives null for a row not laid
        // out.
        int position = Arrays.asList(StatusListAdapter.files).indexOf(file);
        return (StatusListAdapter.StatusViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsPictureAndVideoWithPlayMarkOnVideoOnly() throws Exception {
        launch();
        assertEquals(2, list.getChildCount());
        // The row must show the modified time in exactly this pattern, in the default locale.
        String date = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa").format(new Date(picture.lastModified()));
        assertEquals(date, row(picture).dateText.getText().toString());
        // Non-null means a thumbnail arrived; for the video it is the shadow frame.
        assertNotNull(shown(row(picture).fileImage));
        assertNotNull(shown(row(video).fileImage));
        assertEquals(View.GONE, row(picture).playView.getVisibility());
        assertEquals(View.VISIBLE, row(video).playView.getVisibility());
    }

    @Test
    public void downloaderFile101IsAnAdRow() throws Exception {
        launch();
        // A file named 101.jpg in the downloader folder must get the ad row type even though it is
        // a picture.
        list.setAdapter(new StatusListAdapter(activity, activity, new File[]{picture, new File(downloadDir, "101.jpg")}));
        // Idling lets the list lay out the new adapter's rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof StatusListAdapter.StatusViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof StatusListAdapter.AdViewHolder);
    }

    @Test
    public void tappingPictureShowsItFullScreen() throws Exception {
        launch();
        Intent started = tap(row(picture).fileImage);
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), started.getStringExtra("str_image"));
        // The captured intent starts a real ImageActivity so its content can be checked.
        ImageView image = (ImageView) content(Robolectric.buildActivity(ImageActivity.class, started).setup().get());
        Drawable shown = shown(image);
        // Glide fits the 40x30 picture to the screen, keeping its shape
        assertEquals(40 * shown.getIntrinsicHeight(), 30 * shown.getIntrinsicWidth());
    }

    @Test
    public void tappingVideoPlaysIt() throws Exception {
        launch();
        Intent started = tap(row(video).fileImage);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), started.getStringExtra("str_video"));
        VideoView player = (VideoView) content(Robolectric.buildActivity(VideoActivity.class, started).setup().get());
        // The shadow records the path and playback state the activity set, so no real playback is
        // needed.
        assertEquals(video.getAbsolutePath(), shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void shareSendsTheFileUri() throws Exception {
        launch();
        // Share should open a chooser wrapping an ACTION_SEND intent that carries the file URI and
        // a video MIME type.
        Intent chooser = tap(row(video).shareView);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", share.getType());
    }

    @Test
    public void downloadCopiesTheSameBytes() throws Exception {
        launch();
        row(video).downloadView.performClick();
        // The copy lands in the downloader folder under the same name and must match byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(downloadDir, "clip.mp4").toPath()));
        assertEquals("Downloaded Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureNamesAreImagesAndOthersVideos() {
        for (String name : new String[]{"a.jpg", "b.JPEG", "c.png", "d.gif", "e.webp"}) {
            // A null context is enough since the result is checked against the name alone; the
            // name is the assert message.
            assertEquals(name, MediaType.Image, FileUtils.getMediaType(null, name));
        }
        assertEquals(MediaType.Video, FileUtils.getMediaType(null, "f.mp4"));
    }

    @Test
    public void goneFilesGiveNoCopyAndNoFolderAnEmptyList() throws Exception {
        launch();
        // The row still holds the deleted file, so download must fail with a toast and leave no
        // copy.
        picture.delete();
        row(picture).downloadView.performClick();
        assertFalse(new File(downloadDir, "pic.jpg").exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());

        video.delete();
        // Deleting both files first empties the folder so it can be removed; with it gone the
        // relaunched list must be empty.
        statusDir.delete();
        launch();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
