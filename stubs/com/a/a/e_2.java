// Stand-in for the outside image loader that the adapter calls as e_2.b(context).a(uri).a(imageView):
// it decodes the file the Uri names with BitmapFactory, or shows a frame of it when that file is a video.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;

public class e_2 {

    private Uri uri;

    public static e_2 b(Context context) {
        return new e_2();
    }

    public e_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void a(ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(uri.getPath());
                bitmap = retriever.getFrameAtTime(0);
                retriever.release();
            } catch (RuntimeException | IOException e) {
                // neither a picture nor a video: the view stays empty
            }
        }
        imageView.setImageBitmap(bitmap);
    }
}
