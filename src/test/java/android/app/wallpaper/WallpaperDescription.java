package android.app.wallpaper;

/** Named by Robolectric 4.18.1's ShadowWallpaperManager; SDK 35 lacks this API 36 class. */
public class WallpaperDescription {
}
