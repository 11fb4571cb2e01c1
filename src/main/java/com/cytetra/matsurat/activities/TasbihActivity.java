/*
 * Runs a standalone tasbih counter whose count and sound setting persist in PreferenceHelper
 * across restarts. Each tap re-reads the stored count, increments it, writes it back and shows it,
 * vibrates, and plays a beep through a one-stream SoundPool when sound is on. The theme from
 * "selectTheme" is set before super.onCreate, and the same value picks background colours and
 * button drawables by hand. The SoundPool built in onCreate is released in onDestroy, and a banner
 * ad is requested last when the ad id resource is non-empty.
 */
package com.cytetra.matsurat.activities;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cytetra.matsurat.R;
import com.cytetra.matsurat.utils.PreferenceHelper;

public class TasbihActivity extends AppCompatActivity {

    private AdView bannerAd;
    private PreferenceHelper prefs;
    /**
     * Created in onCreate and released in onDestroy; play calls between those two points are
     * valid.
     */
    private SoundPool soundPool;
    private Vibrator vibrator;

    private  void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_tasbih);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadBannerAd() {

        String ad_app_id = getString(R.string.ad_app_id);

        if(!ad_app_id.isEmpty()) {
            AdRequest adRequest =  new AdRequest.Builder().addTestDevice(getString(R.string.ad_test_device)).build();

            bannerAd = findViewById(R.id.adView);

            bannerAd.loadAd(adRequest);

            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerAd.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceHelper.getInstance(this);
        // Fetched before the theme check because the click listeners created later in onCreate use
        // it.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        String theme = prefs.getString("selectTheme", "Terang");
        if (theme.equals("Terang")) {
            setTheme(R.style.AppTheme);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih);

        RelativeLayout wrapLayout = findViewById(R.id.screen);

        final Button btnTasbih = findViewById(R.id.btn_tasbih);
        final Button btnSound = findViewById(R.id.btn_sound);
        Button btnReset = findViewById(R.id.btn_reset);
        // Repeats the theme test because views exist only after setContentView; any value other
        // than "Terang" gets the dark drawables.
        if (theme.equals("Terang")) {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.colorListEven));
            btnTasbih.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tasbih));
            btnTasbih.setTextColor(getResources().getColor(R.color.colorText));

            btnReset.setBackground(ContextCompat.getDrawable(this, R.drawable.button_main));
            btnSound.setBackground(ContextCompat.getDrawable(this, R.drawable.button_main));
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.darkColorAccent));
            btnTasbih.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tasbih_dark));
            btnTasbih.setTextColor(getResources().getColor(R.color.colorWhite));

            btnReset.setBackground(ContextCompat.getDrawable(this, R.drawable.button_main_dark));
            btnSound.setBackground(ContextCompat.getDrawable(this, R.drawable.button_main_dark));
        }

        // Shows the persisted count at start-up, defaulting to 0 on first run.
        int tasbihCount = prefs.getInt("key_tasbih_count", 0);
        btnTasbih.setText(String.valueOf(tasbihCount));

        // Sound defaults to on when the key has never been written, matching every later read of
        // this key.
        boolean soundActive = prefs.getBoolean("key_tasbih_sound", true);
        if (soundActive) {
            btnSound.setText("Sound On");
        } else {
            btnSound.setText("Sound Off");
        }

        // The Builder exists from API 21; older devices use the deprecated constructor on
        // STREAM_MUSIC. One stream means a new beep cuts off the previous one instead of layering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Loading is asynchronous, so a tap before it completes may play nothing.
        final int soundId = soundPool.load(this, R.raw.beep, 1);


        btnTasbih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are the source of truth, not the label: a stored 7 becomes 8, and 8
                // is both shown and saved.
                int tasbihCount = prefs.getInt("key_tasbih_count", 0);
                tasbihCount++;
                btnTasbih.setText(String.valueOf(tasbihCount));
                prefs.putInt("key_tasbih_count", tasbihCount);
                vibrator.vibrate(50);
                boolean isSound = prefs.getBoolean("key_tasbih_sound", true);
                if (isSound) {
                    // Plays at full left and right volume with priority 1 and no looping.
                    soundPool.play(soundId, 1, 1, 1, 0, 0);
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the count is reset; the sound setting is left unchanged.
                prefs.putInt("key_tasbih_count",0);
                btnTasbih.setText(String.valueOf(0));
            }
        });

        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag, treating a missing key as on, and updates the label to
                // match.
                if (prefs.getBoolean("key_tasbih_sound", true)) {
                    prefs.putBoolean("key_tasbih_sound", false);
                    btnSound.setText("Sound Off");
                } else {
                    prefs.putBoolean("key_tasbih_sound", true);
                    btnSound.setText("Sound On");
                }
            }
        });

        setupActionBar();

        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources.
        soundPool.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Unlike ContentActivity, the up arrow goes through onBackPressed.
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
