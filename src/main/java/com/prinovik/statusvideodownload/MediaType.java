/*
 * The two kinds of status file that getMediaType picks between.
 */
package com.prinovik.statusvideodownload;

public enum MediaType {
    Image, Video
}
