// Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which
// android-all 15 lacks, so WallpaperManager can't load without it. Nothing here uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
