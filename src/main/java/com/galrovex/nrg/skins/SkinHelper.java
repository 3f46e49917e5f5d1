/*
 * Stores the lowest supported player version from this app's manifest metadata in a static field,
 * which isPlayerCompatible compares with an installed package's version code; init must run first,
 * or the minimum stays 0.
 */
package com.galrovex.nrg.skins;

import android.content.Context;
import android.content.pm.PackageManager;

public class SkinHelper {
    /** Lowest player versionCode that this skin works with, from the skin's manifest. */
    private static int minPlayerVersion;

    public void init(final Context context) {
        try {
            minPlayerVersion = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("min_player_version");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isPlayerCompatible(final Context context, final String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode() >= minPlayerVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed counts as incompatible.
            return false;
        }
    }
}
