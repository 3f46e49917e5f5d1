/*
 * Test harness shared with MainActivityTest: launch optionally installs a fake player package and
 * starts the app's launcher activity, and run prints the text of the message, button and checkbox
 * views.
 */
package com.galrovex.nrg.player.skin.holo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the app under Robolectric and prints its screen; -Dplayer=N stands in an installed player. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final String PLAYER = "com.galrovex.nrg.player";

    /**
     * A null version means no player is installed; otherwise a package with that version code is
     * registered before the activity starts, so the activity's checks see it.
     */
    static Activity launch(Integer playerVersion) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (playerVersion != null) {
            PackageInfo player = new PackageInfo();
            player.packageName = PLAYER;
            player.versionCode = playerVersion;
            shadowOf(context.getPackageManager()).installPackage(player);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity class comes from the manifest's launch intent, and setup drives it
        // through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        String version = System.getProperty("player");
        Activity screen = launch(version == null ? null : Integer.valueOf(version));
        for (int id : new int[] {R.id.message, R.id.download_button, R.id.checkbox}) {
            System.out.println(((TextView) screen.findViewById(id)).getText());
        }
    }
}
