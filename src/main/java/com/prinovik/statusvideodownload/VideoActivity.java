/*
 * Plays one video full screen: the path arrives in the "str_video" extra, the VideoView fills the
 * window with standard playback controls, and playback starts at once.
 */
package com.prinovik.statusvideodownload;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("str_video"));
        video.start();
    }
}
