/*
 * Shows one dzikir list and gates an interstitial ad on back presses. onCreate applies the theme
 * saved under "selectTheme" before super.onCreate, inflates the layout, starts loading an
 * interstitial, then uses the "nav" intent extra to pick an XML file name and title. These are
 * passed as fragment arguments to a SuratFragment placed in containerView. Back presses go through
 * showBackAd, which limits how often the ad appears using a timestamp kept in PreferenceHelper
 * plus an in-memory press counter. The options menu opens a store listing, another listing or the
 * settings screen.
 */
package com.cytetra.matsurat.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cytetra.matsurat.R;
import com.cytetra.matsurat.SettingActivity;
import com.cytetra.matsurat.utils.PreferenceHelper;

public class ContentActivity extends AppCompatActivity {

    /**
     * Shared preference helper, read for the theme and for the last ad display time in seconds.
     */
    private PreferenceHelper prefs;
    /**
     * Replaced by loadInterstitial after every closed ad, so showBackAd always checks the newest
     * instance.
     */
    private InterstitialAd interstitialAd;
    /**
     * Counts back presses for this activity instance and is only ever incremented, so once it
     * passes 3 every later press shows the ad if one is loaded.
     */
    private int backPressCount = 0;


    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Any value other than the three named cases falls back to pagi-sugro.xml with the "Dzikir
     * Pagi Sugro" title.
     */
    private void openDzikirCategory(String nav) {
        Bundle bundle = new Bundle();
        String fileName;
        String title;

        switch (nav) {
            // For example, "kpagi" yields fileName "pagi-kubro.xml" and title "Dzikir Pagi Kubro".
            case "kpagi":
                fileName = "pagi-kubro.xml";
                title = "Dzikir Pagi Kubro";
                break;
            case "ssore":
                fileName = "sore-sugro.xml";
                title = "Dzikir Petang Sugro";
                break;
            case "ksore":
                fileName = "sore-kubro.xml";
                title = "Dzikir Petang Kubro";
                break;
            default:
                fileName = "pagi-sugro.xml";
                title = "Dzikir Pagi Sugro";
        }

        // These keys must match the ones SuratFragment reads in onCreateView and applyTitle.
        bundle.putString("fileName", fileName);
        bundle.putString("titleName", title);

        Fragment fragment = new SuratFragment();
        fragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing rather than adding keeps at most one list in the container; the transaction is
        // not added to the back stack.
        ft.replace(R.id.containerView, fragment,"fragmentTag");
        ft.commit();
    }


    // Shows a loaded interstitial once two minutes have passed since the last one, or after more than three back presses
    public void showBackAd() {
        // Worked case: if the last ad was shown at 1000 s and now is 1130 s, the difference is 130
        // > 120, so a loaded ad shows and 1130 is stored. With the default of 0, the first check
        // sees the whole epoch in seconds, so the first press can show an ad.
        backPressCount++;
        long timeStartCurrent = System.currentTimeMillis() / 1000;
        long timeStart = prefs.getLong("time_start_key", 0);
        long timeElapsed = timeStartCurrent - timeStart;
        if ((timeElapsed > 120 && interstitialAd.isLoaded()) || (backPressCount > 3 && interstitialAd.isLoaded())) {
            // The timestamp is saved only when an ad is actually shown, so the 120-second window
            // counts from the last display.
            prefs.putLong("time_start_key", timeStartCurrent);
            interstitialAd.show();
        } else {
            Log.i("ContentActivity", "Ads belum terloading");
        }
        Log.d("ContentActivity", "back pressed " + backPressCount);
        Log.d("ContentActivity","now " + timeStartCurrent + " then " + timeStart + " diff " + timeElapsed);
    }

    public void loadInterstitial() {
        // A fresh InterstitialAd is built on each call; a listener attached to the old one does
        // not carry over.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_app_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ad_test_device)).build();
        interstitialAd.loadAd(adRequest);

        // On close, the listener starts a new load so the next qualifying back press has an ad
        // ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportFragmentManager().popBackStack();
        showBackAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        prefs = PreferenceHelper.getInstance(this);
        String theme = prefs.getString("selectTheme", "Terang");

        // Must run before super.onCreate so the layout inflates with the chosen style; any value
        // other than "Terang" selects the dark theme.
        if (theme.equals("Terang")) {
            setTheme(R.style.AppTheme);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        loadInterstitial();
        setupActionBar();
        // ambil intent ambil nav nya
        String nav = getIntent().getStringExtra("nav");

        openDzikirCategory(nav);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.nav_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The market URI is tried first, then the web listing, each checked with
            // resolveActivity so startActivity never gets an intent nobody handles; a toast
            // reports when neither resolves.
            case R.id.item_rate:
                Uri marketUri = Uri.parse("market://details?id=com.example.matsurat");
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.matsurat"));
                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        Toast.makeText(this, "No play store or browser app", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            // Same fallback chain as the rate item, aimed at the developer page.
            case R.id.item_other:
                Uri devUri = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID");
                Intent otherIntent = new Intent(Intent.ACTION_VIEW, devUri);
                otherIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                otherIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (otherIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(otherIntent);
                } else {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                    if (webIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(webIntent);
                    } else {
                        Toast.makeText(this, "No play store or browser app", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            case R.id.item_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            // The up arrow finishes directly rather than going through onBackPressed, so it skips
            // the ad check.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
