/*
 * Robolectric tests of the skin's start screen, each launching it through Start.launch with no
 * player or a fake player of a given version, then checking the button and message text, the
 * intent the button fires, how the screen handles the store's result and the checkbox that toggles
 * the launcher icon.
 */
package com.galrovex.nrg.player.skin.holo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tests treat 12 as the minimum: version 11 must show the update screen and 12 the start
     * screen.
     */
    private static final int MIN_PLAYER = 12;
    private static final Uri WEB_STORE = Uri.parse("https://play.google.com/store/apps/details?id=" + Start.PLAYER);

    private static void assertScreen(Activity screen, int button, int message) {
        // Button text must match exactly, while the message need only contain the expected string.
        assertEquals(screen.getString(button), ((TextView) screen.findViewById(R.id.download_button)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.message)).getText().toString().contains(screen.getString(message)));
    }

    private static Intent clickForResult(Activity screen) {
        screen.findViewById(R.id.download_button).performClick();
        // The store is opened for a result, so its intent is found among activities started for
        // result rather than plain starts.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void noPlayerOffersDownload() throws Exception {
        assertScreen(Start.launch(null), R.string.download_button, R.string.download_msg);
    }

    @Test
    public void playerVersionDecidesUpdateOrStart() throws Exception {
        assertScreen(Start.launch(MIN_PLAYER - 1), R.string.update_button, R.string.update_msg);
        assertScreen(Start.launch(MIN_PLAYER), R.string.start_button, R.string.launch_msg);
    }

    @Test
    public void buttonStartsPlayerWithThisSkin() throws Exception {
        Activity screen = Start.launch(MIN_PLAYER);
        screen.findViewById(R.id.download_button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The player is started at its StartActivity, with this skin's package passed in the "skin
        // package" extra.
        assertEquals(Start.PLAYER + "/.activity.StartActivity", started.getComponent().flattenToShortString());
        assertEquals(screen.getPackageName(), started.getStringExtra("skin package"));
    }

    @Test
    public void buttonOpensStoreForMissingPlayer() throws Exception {
        assertEquals(Uri.parse("market://details?id=" + Start.PLAYER), clickForResult(Start.launch(null)).getData());
    }

    @Test
    public void buttonOpensWebStoreWithoutStoreApp() throws Exception {
        // With activity checking on, an intent that no installed app resolves fails to start; only
        // the web URL gets a resolver below, so the store link fails and the screen falls back to
        // the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, WEB_STORE), ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        assertEquals(WEB_STORE, clickForResult(Start.launch(null)).getData());
    }

    @Test
    public void returnFromStoreClosesScreen() throws Exception {
        Activity screen = Start.launch(null);
        // A cancelled result with no data is still enough for the screen to finish.
        shadowOf(screen).receiveResult(clickForResult(screen), Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkboxHidesAndShowsLauncherIcon() throws Exception {
        Activity screen = Start.launch(null);
        CheckBox checkbox = screen.findViewById(R.id.checkbox);
        PackageManager pm = screen.getPackageManager();
        // Checking the box disables the activity's own component, hiding its launcher icon, and
        // shows a toast; unchecking enables it again.
        checkbox.setChecked(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(screen.getComponentName()));
        assertEquals(screen.getString(R.string.checkbox_text_desc), ShadowToast.getTextOfLatestToast());
        checkbox.setChecked(false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(screen.getComponentName()));
    }
}
