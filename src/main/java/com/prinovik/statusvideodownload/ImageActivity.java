/*
 * Shows one picture full screen: the absolute path arrives in the "str_image" extra, and Glide
 * loads it as a file URI into an ImageView that is the whole content view.
 */
package com.prinovik.statusvideodownload;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(Uri.fromFile(new File(getIntent().getStringExtra("str_image")))).into(image);
    }
}
