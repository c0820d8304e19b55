/*
 * Builds a scrolling list over a shared array of status media files, in which each row is either
 * an ad slot or a status row. getItemViewType picks the row kind from the file's path,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills status rows with a
 * Glide thumbnail, the modified time and a play marker. Tapping a status row opens a viewer,
 * shares the file or copies it into the downloader folder. Every handler reads the static files
 * array when it runs, so the array it sees is whichever one the most recent constructor call
 * stored.
 */
package com.prinovik.statusvideodownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static, so it is shared by every instance: the constructor replaces it for all adapters, and
     * click handlers look up their file here by position when clicked.
     */
    public static File[] files;
    Context context;
    Activity activity;
    /**
     * The files array must be non-null, since getItemCount and getItemViewType index into it
     * without a check.
     */
    public StatusListAdapter(Context context, Activity activity,File[] files) {
        StatusListAdapter.files = files;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return files.length;
    }


    /**
     * Holder for ad rows. Only its constructor touches the views; binding leaves ad rows alone.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdUnit;
        ImageView adIcon;
        TextView adTitle;
        TextView adBody;
        TextView adSocialContext;
        Button adCallToAction;

        @SuppressLint("WrongConstant")
        public AdViewHolder(View itemView) {
            super(itemView);
            nativeAdUnit = (LinearLayout) itemView.findViewById(R.id.native_ad_unit);
            // Hides the ad container as soon as the holder is made, so an ad row takes up no
            // visible content unless other code shows it.
            nativeAdUnit.setVisibility(View.GONE);
            adIcon = (ImageView) itemView.findViewById(R.id.ad_icon);
            adTitle = (TextView) itemView.findViewById(R.id.ad_title);
            adBody = (TextView) itemView.findViewById(R.id.ad_body);
            adSocialContext = (TextView) itemView.findViewById(R.id.ad_social_context);
            adCallToAction = (Button) itemView.findViewById(R.id.ad_call_to_action);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The file named 101.jpg in the downloader folder marks an ad slot
        String adPath = StoragePaths.statusDownloaderDir + "/101.jpg";

        // Compares full absolute paths. For example, if files[3] resolves to statusDownloaderDir +
        // "/101.jpg", row 3 gets type 0 and every other row gets type 1.
        if (files[position].getAbsolutePath().equals(adPath))
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The cases match the two values getItemViewType returns: 0 gives an ad layout and 1 gives
        // a status row layout.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.ad_unit_scroll, parent, false);
                return new AdViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.status_item, parent, false);
                return new StatusViewHolder(view);


        }
        // Reached only for a view type other than 0 or 1.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {

        // Recomputes the type from the path rather than reading it from the holder, so the casts
        // below depend on this agreeing with the holder made in onCreateViewHolder.
        switch (this.getItemViewType(position)) {
            case 0:

                // Ad rows need no per-position binding.
                break;
            case 1:
                // A null entry is skipped, so the recycled holder keeps whatever the previous file
                // bound into it.
                if (files[position] != null) {
                    try {

                        // Loads the file URI into the thumbnail. Glide decodes it off the main
                        // thread.
                        Glide.with(this.context)
                                .load(Uri.fromFile(files[position]))
                                .into(((StatusViewHolder) h).fileImage);

                        Date lastModDate = new Date(files[position].lastModified());
                        // Produces a month abbreviation, day and year followed by a 12-hour time
                        // with seconds and an AM/PM marker.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa");
                        String date = sdf.format(lastModDate);

                        ((StatusViewHolder) h).dateText.setText(date);

                        // The media kind comes from the file name alone. Anything not classed as
                        // Image shows the play overlay and opens in the video viewer.
                        boolean isImage = FileUtils.getMediaType(this.context,files[position].getName()) == MediaType.Image;
                        try{
                            if (isImage) {
                                ((StatusViewHolder) h).playView.setVisibility(View.GONE);
                            } else {
                                ((StatusViewHolder) h).playView.setVisibility(View.VISIBLE);
                            }
                        }catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }catch (ArrayIndexOutOfBoundsException ex){
                            ex.printStackTrace();
                        }catch (ActivityNotFoundException exx){
                            exx.printStackTrace();
                        }catch (Resources.NotFoundException exxx){
                            exxx.printStackTrace();
                        }catch (NullPointerException z) {
                            z.printStackTrace();
                        }catch (StackOverflowError k) {
                            k.printStackTrace();
                        }
                        ((StatusViewHolder) h).fileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The type is checked again at click time against files[position],
                                // which may differ from the file that was bound if the static
                                // array was replaced.
                                if (FileUtils.getMediaType(context,files[position].getName()) == MediaType.Image) {


                                    try {
                                        Intent intent = new Intent(context, ImageActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("str_image", files[position].getAbsolutePath());
                                        context.startActivity(intent);
                                        // This runs only after startActivity returns without
                                        // throwing, and the return then stops the video launch
                                        // below.
                                        MainActivity.onImageOpened();

                                        return;
                                    }catch (OutOfMemoryError e){
                                        e.printStackTrace();
                                    }catch (ArrayIndexOutOfBoundsException ex){
                                        ex.printStackTrace();
                                    }catch (ActivityNotFoundException exx){
                                        exx.printStackTrace();
                                    }catch (Resources.NotFoundException exxx){
                                        exxx.printStackTrace();
                                    }catch (NullPointerException z) {
                                        z.printStackTrace();
                                    }catch (StackOverflowError k) {
                                        k.printStackTrace();
                                    }
                                }
                                // Reached for non-image files, and also for images whose launch
                                // threw one of the exceptions caught above, so those images are
                                // handed to the video viewer.
                                Intent intent2 = new Intent(context, VideoActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.putExtra("str_video", files[position].getAbsolutePath());


                                context.startActivity(intent2);
                            }
                        });

                        ((StatusViewHolder) h).shareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType(FileUtils.getMediaType(context, files[position].getName()) == MediaType.Image ? "image/jpg" : "video/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[position]));
                                context.startActivity(Intent.createChooser(share, "Share Image"));
                            }
                        });


                        ((StatusViewHolder) h).downloadView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Copies from the status source directory to the downloader
                                // folder. The name gets a leading slash, so copyFile evidently
                                // joins it straight onto the directory path.
                                boolean copied = FileUtils.copyFile(StoragePaths.whatsAppStatusDir, "/"+files[position].getName(), StoragePaths.statusDownloaderDir);


                                // The boolean from copyFile alone chooses the message.
                                Toast.makeText(context, copied ? "Downloaded Successfully" : "Download failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }catch (OutOfMemoryError e){
                        // Errors anywhere in binding, including an OutOfMemoryError from decoding,
                        // are printed and the row is left partly bound rather than crashing the
                        // list.
                        e.printStackTrace();
                    }catch (ArrayIndexOutOfBoundsException ex){
                        ex.printStackTrace();
                    }catch (ActivityNotFoundException exx){
                        exx.printStackTrace();
                    }catch (Resources.NotFoundException exxx){
                        exxx.printStackTrace();
                    }catch (NullPointerException z) {
                        z.printStackTrace();
                    }catch (StackOverflowError k) {
                        k.printStackTrace();
                    }
                }
        }
    }


    /**
     * Static nested holder that caches the views of one status row, so binding never repeats
     * findViewById.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {

        ImageView fileImage;
        ImageView shareView;
        ImageView downloadView;
        ImageView playView;
        TextView dateText;


        public StatusViewHolder(View v) {
            super(v);
            fileImage = (ImageView) v.findViewById(R.id.img_file);
            shareView = (ImageView) v.findViewById(R.id.img_share);
            downloadView = (ImageView) v.findViewById(R.id.img_download);
            playView = (ImageView) v.findViewById(R.id.img_play);
            dateText = (TextView) v.findViewById(R.id.txt_date);
        }
    }

    /**
     * The id is just the position, so it follows the slot and not the file that occupies it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
