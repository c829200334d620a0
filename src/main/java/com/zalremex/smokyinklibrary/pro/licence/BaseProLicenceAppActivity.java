/*
 * Screen of a pro licence app that checks whether the target app is installed with a matching
 * signature and at least a minimum version code, then shows either an open or a download button
 * under a formatted intro. onCreate wires both buttons, and onResume recomputes the state every
 * time the screen comes back, so installing or updating the target app meanwhile is picked up.
 * Subclasses supply the names, the package and the version thresholds through the abstract
 * methods.
 */
package com.zalremex.smokyinklibrary.pro.licence;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.smokyinklibrary.R;
import com.zalremex.smokyinklibrary.android.AndroidUtils;
import com.zalremex.smokyinklibrary.app.AppUtils;
import com.zalremex.smokyinklibrary.app.ResourceUtils;

public abstract class BaseProLicenceAppActivity extends AppCompatActivity {

    /**
     * A subclass can return this as its minimum version code so the >= check passes for any
     * version code of zero or more.
     */
    public static final int NO_MIN_VERSION = 0;

    /**
     * Assigned in onCreate and toggled by enableOpen and enableDownload, so only one of the two is
     * visible after each onResume.
     */
    private Button downloadApp;
    private Button openApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_licence_app);

        openApp = (Button) findViewById(R.id.proLicenceAppIntroOpenApp);
        openApp.setText(getString(R.string.proLicenceAppIntroOpenApp, targetAppName()));
        openApp.setOnClickListener(new OpenAppClickListener());

        downloadApp = (Button) findViewById(R.id.proLicenceAppIntroDownloadApp);
        downloadApp.setOnClickListener(new DownloadAppClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();

        String message;
        // Three outcomes: installed and recent enough shows Open; installed but too old, or not
        // installed, shows Download with a message giving the reason.
        if(targetAppIsInstalled()) {
            if (targetAppIsRecentEnough()) {
                enableOpen();
                message = getResources().getString(R.string.proLicenceAppIntroAlreadyInstalled, targetAppName(), targetAppShortName());
            } else {
                enableDownload();
                message = getResources().getString(R.string.proLicenceAppIntroVersionNotRecentEnough, targetAppName(), targetAppMinVersionNameRequired());
            }
        } else {
            enableDownload();
            message = getResources().getString(R.string.proLicenceAppIntroNotInstalled, targetAppName());
        }

        TextView introText = (TextView) findViewById(R.id.proLicenceAppIntroText);
        // String.format fills the raw template's placeholders from four arguments in this order:
        // licence app name, target name, target short name, then the status message.
        String introRaw = ResourceUtils.readTextFromResource(R.raw.pro_licence_app_intro, this);
        String intro = String.format(introRaw, proLicenceAppName(), targetAppName(), targetAppShortName(), message);
        // Html.fromHtml renders the markup, and ScrollingMovementMethod lets a long intro scroll
        // inside the TextView.
        introText.setText(Html.fromHtml(intro));
        introText.setMovementMethod(new ScrollingMovementMethod());
    }

    private void enableDownload() {
        downloadApp.setVisibility(View.VISIBLE);
        openApp.setVisibility(View.GONE);
    }

    private void enableOpen() {
        downloadApp.setVisibility(View.GONE);
        openApp.setVisibility(View.VISIBLE);
    }

    private boolean targetAppIsRecentEnough() {
        // Example: with a minimum of 5, installed code 5 or 6 passes but 4 does not.
        return getTargetAppVersionCode() >= targetAppMinVersionCodeRequired();
    }

    // Installed here means present and signed with the same key as this app
    private boolean targetAppIsInstalled() {
        // A missing target package makes checkSignatures return SIGNATURE_UNKNOWN_PACKAGE, which
        // counts here as not installed.
        return getPackageManager().checkSignatures(getPackageName(), targetAppPackageName()) == PackageManager.SIGNATURE_MATCH;
    }

    private int getTargetAppVersionCode() {
        // Only consulted after the signature check has found the package present.
        return AppUtils.getVersionCode(this, targetAppPackageName());
    }

    protected abstract int targetAppMinVersionCodeRequired();

    protected abstract String targetAppName();

    protected abstract String targetAppShortName();

    protected abstract String targetAppPackageName();

    protected abstract String proLicenceAppName();

    protected abstract String targetAppMinVersionNameRequired();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pro_licence_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the About item is handled here; other items fall through to the superclass.
        if(id == R.id.proLicenceAppActionAbout) {
            Toast.makeText(this, getVersionInfo(), Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private CharSequence getVersionInfo() {
        // Combines the subclass's target name with the version details of this licence app's own
        // package.
        return targetAppName() + " Pro Licence Version: " + AppUtils.getFullVersionInfo(this, getPackageName());
    }

    private final class OpenAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            PackageManager manager = getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(targetAppPackageName());
            // getLaunchIntentForPackage gives null when the package has no launchable activity, so
            // a toast asks the user to start it by hand.
            if (i == null) {
                Toast.makeText(BaseProLicenceAppActivity.this, "Couldn't launch Morse Mentor. Please launch manually from the Apps list.", Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(i);
        }
    }

    private final class DownloadAppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Serves both the missing and the too-old cases, since enableDownload shows this
            // button for each.
            AndroidUtils.openGooglePlayStore(BaseProLicenceAppActivity.this, targetAppPackageName());
        }
    }
}
