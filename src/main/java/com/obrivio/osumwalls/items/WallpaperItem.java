package com.obrivio.osumwalls.items;

import android.content.Context;

/**
 * One wallpaper: its name, its author, and the addresses of the full image and of its thumbnail.
 */
public class WallpaperItem {
    public String wallname;
    public String wallauthor;
    public String wallurl;
    public String wallthumb;

    public WallpaperItem(Context context, String wallname, String wallauthor, String wallurl, String wallthumb) {
        this.wallname = wallname;
        this.wallauthor = wallauthor;
        this.wallurl = wallurl;
        this.wallthumb = wallthumb;
    }
}
