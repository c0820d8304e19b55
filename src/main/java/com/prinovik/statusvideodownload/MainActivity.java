/*
 * Launch screen that lists every entry of the WhatsApp status folder, one row each, in a vertical
 * RecyclerView backed by StatusListAdapter.
 */
package com.prinovik.statusvideodownload;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = new File(StoragePaths.whatsAppStatusDir).listFiles();
        // listFiles gives null when the folder is missing or cannot be listed; an empty array
        // keeps the list at zero rows instead of failing.
        if (files == null) {
            files = new File[0];
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new StatusListAdapter(this, this, files));
        setContentView(list);
    }

    public static void onImageOpened() {
        // The hook for an interstitial ad; ad services are not part of this app.
    }
}
