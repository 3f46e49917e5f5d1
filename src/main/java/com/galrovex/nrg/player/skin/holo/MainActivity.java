/*
 * Shows a welcome screen for a skin package. It checks whether the player app is installed and
 * compatible, then either launches the player with this skin's package name or opens the player's
 * store page. A checkbox enables or disables this activity's own component. Any activity result,
 * such as returning from the store page, closes the screen.
 */
package com.galrovex.nrg.player.skin.holo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galrovex.nrg.skins.SkinHelper;

public class MainActivity extends Activity {
    private static final String logTag = MainActivity.class.getName();

    /**
     * Returns false when the package manager throws NameNotFoundException, which is how an absent
     * package is detected.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            return getPackageManager().getApplicationInfo(packagename, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The store intents use request code 0, and this finishes on any result regardless of
        // request or result code.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SkinHelper is initialised with the application context before its compatibility check
        // runs below.
        new SkinHelper().init(this.getApplicationContext());

        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.welcome_skin);

        final boolean player_already_installed = isPackageInstalled(package_player);
        // Compatibility is checked only when the player is present, so an absent player gives
        // false here and leads to the download path.
        final boolean updateRequired = player_already_installed && !SkinHelper.isPlayerCompatible(this.getApplicationContext(), package_player);

        final Button buttonDownloadPlayer = findViewById(R.id.download_button);
        // There are three states: absent shows download, installed but incompatible shows update,
        // and installed and compatible shows start.
        int buttonTextId = R.string.download_button;
        if (player_already_installed) {
            buttonTextId = updateRequired ? R.string.update_button : R.string.start_button;
        }
        buttonDownloadPlayer.setText(buttonTextId);
        buttonDownloadPlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Only a compatible installed player is launched; the update and download states
                // both open the store.
                if (player_already_installed && !updateRequired) {
                    // launch player
                    final Intent intent = new Intent();
                    intent.setClassName(package_player, "com.galrovex.nrg.player.activity.StartActivity");
                    // The player receives this skin's package name under the extra key "skin
                    // package".
                    intent.putExtra("skin package", getPackageName());
                    startActivity(intent);
                } else {
                    // download player
                    boolean marketFound = false;
                    String url = String.format("market://details?id=%1$s", package_player);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        // If no app handles the market scheme, this throws, the catch logs it, and
                        // marketFound stays false.
                        startActivityForResult(i, 0);
                        marketFound = true;
                    } catch (final Exception e) {
                        Log.w(logTag, "No market found", e);
                    }
                    // default app to access market is absent
                    if (!marketFound) {
                        // The fallback opens the same store page over https; this call has no
                        // catch of its own.
                        final String player_uri = String.format("https://play.google.com/store/apps/details?id=%1$s", package_player);
                        final Intent i2 = new Intent(Intent.ACTION_VIEW);
                        i2.setData(Uri.parse(player_uri));
                        startActivityForResult(i2, 0);
                    }
                }
            }
        });

        final CheckBox checkbox = findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Checking disables this activity's component and unchecking re-enables it;
                // DONT_KILL_APP avoids killing the app when the setting changes.
                getPackageManager().setComponentEnabledSetting(getComponentName(),
                        isChecked ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

                Toast.makeText(MainActivity.this, R.string.checkbox_text_desc, Toast.LENGTH_LONG).show();
            }
        });

        final TextView text = findViewById(R.id.message);
        final Resources resources = getResources();
        // This picks the message from the same three states as the button text, then inserts it
        // into the R.string.message format string.
        String message = player_already_installed ? (updateRequired ? resources.getString(R.string.update_msg) : resources.getString(R.string.launch_msg)) : resources.getString(R.string.download_msg);
        text.setText(String.format(resources.getString(R.string.message), message));
    }

    /** Package name of the player application. */
    private static final String package_player = "com.galrovex.nrg.player";
}
