/*
 * Runs the app's home screen: menu buttons that open content pages, the tasbih, settings and store
 * pages, styled by a saved theme preference. onCreate picks the theme, builds the views, loads a
 * banner and an interstitial ad, schedules reminders and, on Lollipop and later, asks the Play
 * update service whether a flexible update exists. On resume the interstitial is shown at most
 * once per 120 seconds, measured from a timestamp kept in PreferenceHelper. Update progress
 * reaches the user through installStateListener, registered in onStart and startUpdateFlow and
 * removed in onStop, while onResume re-offers the install of an update downloaded in the
 * background.
 */
package com.cytetra.matsurat;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytetra.matsurat.activities.ContentActivity;
import com.cytetra.matsurat.activities.TasbihActivity;
import com.cytetra.matsurat.notification.ReminderScheduler;
import com.cytetra.matsurat.utils.PreferenceHelper;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Replaced by a fresh instance each time a shown ad is closed, because loadInterstitial runs
     * again from onAdClosed.
     */
    private InterstitialAd interstitialAd;

    private AdView adView;

    private RelativeLayout wrapLayout;

    /**
     * Must be set before applyTheme, maybeShowInterstitial and onStart read it; onCreate does this
     * first.
     */
    private PreferenceHelper preferences;
    /**
     * Stays null below Lollipop, because only checkForUpdate creates it; every later use checks
     * for null or is behind the same version check.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * Used only by applyTheme to give every button the same background, so the order of the list
     * does not matter.
     */
    private List<Button> menuButtons;

    //untuk back pressed
    private boolean backPressedOnce = false;
    /**
     * Counts every back press over the activity's lifetime and is only written to the log.
     */
    private int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = PreferenceHelper.getInstance(this);
        String theme = preferences.getString("selectTheme", "Terang");
        // Any stored value other than "Terang" selects the dark style, and a missing value falls
        // back to "Terang".
        int theme_name = R.style.AppTheme;
        if(!theme.equals("Terang")){
            theme_name = R.style.AppThemeDark;
        }
        // The theme is applied before super.onCreate and setContentView so the inflated views
        // already use the chosen style.
        setTheme(theme_name);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        //initial view
        initViews();
        // initViews runs first because it fills wrapLayout and menuButtons, which applyTheme
        // needs, and creates firebaseAnalytics, which trackScreenView uses in onResume.
        loadBannerAd();
        loadInterstitial();
        applyTheme();
        setupNotifications();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            checkForUpdate();



        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nav_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each handled item returns true to consume the click; any other id falls through to the
        // superclass.
        switch(id){
            case R.id.item_other:
                //open other app
                Uri uri = Uri.parse("market://dev?id=DEVELOPER_ID");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if(goToMarket.resolveActivity(getPackageManager()) != null){
                    startActivity(goToMarket);
                }else{
                    Intent myStudio = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    if(myStudio.resolveActivity(getPackageManager()) != null){
                        startActivity(myStudio);
                    }else{
                        Toast.makeText(this, "No play store or browser app", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            case R.id.item_rate:
                //open rate this app
                Uri uriRate = Uri.parse("market://details?id=com.example.matsurat");
                Intent goToMarketRate = new Intent(Intent.ACTION_VIEW,uriRate);
                goToMarketRate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if(goToMarketRate.resolveActivity(getPackageManager())!= null) {
                    startActivity(goToMarketRate);
                }else{
                    Intent rate = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.example.matsurat"));
                    if(rate.resolveActivity(getPackageManager())!= null){
                        startActivity(rate);
                    }else{
                        Toast.makeText(MainActivity.this, "No play store or browser app", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            case R.id.item_settings:
                //open setting
                Intent openSetting = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(openSetting);

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        trackScreenView();
        maybeShowInterstitial();

        //app update
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            resumeInstallCheck();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        preferences = PreferenceHelper.getInstance(this);
        //to check if user has been on the activity
        //check time to prepare interstitial ads or not
        long now = System.currentTimeMillis()/1000;
        // Runs only on the very first start, storing the start time in epoch seconds; later starts
        // leave the stored value alone, so the 120-second interstitial window counts from it until
        // an ad is first shown.
        if(preferences.getBoolean("key_first_run",true)){
            preferences.putLong("time_start_key",now);
            preferences.putBoolean("key_first_run",false);
        }
        // Back from onStop, which removed it, so a download that went on meanwhile still shows.
        if(appUpdateManager != null)
        appUpdateManager.registerListener(installStateListener);

    }
    @Override
    protected void onStop() {
        super.onStop();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            unregisterUpdateListener();
        }
    }

    @Override
    public void onBackPressed() {
        backPressCount += 1;
        // With an empty fragment back stack, the first press arms the flag and shows a toast, and
        // a second press within 3000 ms exits; for example, presses at 0 s and 2 s exit, while
        // presses at 0 s and 4 s only show the toast again.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            if(backPressedOnce){
                exitApp();
                return;
            }
            this.backPressedOnce = true;
            showToast("Tekan sekali lagi untuk keluar");
            // The Handler posts to the looper of the current (main) thread, so the flag is cleared
            // on the same thread that reads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            },3000);
        }else{
            // Fragments on the back stack are popped one per press before the exit logic applies.
            getSupportFragmentManager().popBackStack();
        }

        Log.d("MainActivity","back pressed "+backPressCount);


    }

    @Override
    public void onClick(View view) {
        Intent i;
        // Every branch assigns i, so startActivity always has an intent; an unknown view id opens
        // ContentActivity with no "nav" extra.
        switch(view.getId()){
            case R.id.btn_spagi:
                i = new Intent(MainActivity.this, ContentActivity.class);
                i.putExtra("nav", "spagi");

                break;
            case R.id.btn_kpagi:
                i = new Intent(MainActivity.this, ContentActivity.class);
                i.putExtra("nav", "kpagi");

                break;
            case R.id.btn_ssore:
                i = new Intent(MainActivity.this, ContentActivity.class);
                i.putExtra("nav", "ssore");

                break;
            case R.id.btn_ksore:
                i = new Intent(MainActivity.this, ContentActivity.class);
                i.putExtra("nav", "ksore");

                break;
            case R.id.btn_tasbih:
                i = new Intent(MainActivity.this, TasbihActivity.class);

                break;
            case R.id.btn_rate:
                // The link is built from a string resource prefix followed by this app's own
                // package name.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ms_app_base) + getPackageName()));
                break;
            case R.id.btn_other:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ms_other_app)));
                break;
            case R.id.btn_setting:
                i = new Intent(MainActivity.this,SettingActivity.class);
                break;
            default:
                i = new Intent(MainActivity.this, ContentActivity.class);
                break;
        }
        // The rate and other-apps links need a store or browser app.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            showToast("No play store or browser app");
        }
    }

    /**
     * Registered in startUpdateFlow and onStart, and removed in onStop. Status codes not listed
     * below are ignored.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {

        @Override
        @SuppressLint("SwitchIntDef")
        public void onStateUpdate(InstallState state) {
            // DOWNLOADED is the only status that offers an action; every other listed status only
            // shows a snackbar with its text.
            switch(state.installStatus()){
                case InstallStatus.DOWNLOADING:
                    showStatus("downloading...");
                    break;
                case InstallStatus.INSTALLING:
                    showStatus("installing...");
                    break;
                case InstallStatus.INSTALLED:
                    showStatus("installed");
                    break;
                case InstallStatus.FAILED:
                    showStatus("failed");
                    break;
                case InstallStatus.PENDING:
                    showStatus("pending...");
                    break;
                case InstallStatus.DOWNLOADED:
                    showInstallPrompt();
                    break;
                case InstallStatus.CANCELED:
                    showStatus("canceled");
                    break;
                case InstallStatus.UNKNOWN:
                    showStatus("Unknown");
                    break;

            }
        }
    };

    private void applyTheme() {
        // Reads the same preference and rule as onCreate, so the background and buttons match the
        // theme set there.
        String theme = preferences.getString("selectTheme", "Terang");

        if (theme.equals("Terang")) {
            wrapLayout.setBackgroundResource(R.drawable.mosque);
            for (Button button : menuButtons) {
                button.setBackground(ContextCompat.getDrawable(this,R.drawable.button_main));
            }
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.darkColorAccent));
            for (Button button : menuButtons) {
                button.setBackground(ContextCompat.getDrawable(this,R.drawable.button_main_dark));
            }
        }
    }

    private void initViews(){
        //init ads and FirebaseAnalytics
        MobileAds.initialize(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        wrapLayout = findViewById(R.id.wrap_content);

        Button buttonSPagi, buttonKPagi, buttonSSore, buttonKSore, buttonTasbih, buttonRate, buttonOther, buttonSetting;
        buttonSPagi = findViewById(R.id.btn_spagi);
        buttonKPagi = findViewById(R.id.btn_kpagi);
        buttonSSore = findViewById(R.id.btn_ssore);
        buttonKSore = findViewById(R.id.btn_ksore);
        buttonTasbih = findViewById(R.id.btn_tasbih);
        buttonRate = findViewById(R.id.btn_rate);
        buttonOther = findViewById(R.id.btn_other);
        buttonSetting = findViewById(R.id.btn_setting);
        // Collected so applyTheme can restyle all eight buttons in one loop.
        menuButtons = Arrays.asList(buttonKPagi, buttonKSore, buttonOther, buttonRate, buttonSetting, buttonSPagi, buttonSSore, buttonTasbih);

        buttonSPagi.setOnClickListener(this);
        buttonKPagi.setOnClickListener(this);
        buttonSSore.setOnClickListener(this);
        buttonKSore.setOnClickListener(this);
        buttonTasbih.setOnClickListener(this);
        buttonRate.setOnClickListener(this);
        buttonOther.setOnClickListener(this);
        buttonSetting.setOnClickListener(this);
    }
    /**
     * Logged on every resume, so each return to this screen counts as a separate screen_view
     * event.
     */
    private void trackScreenView(){
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Beranda");
        bundle.putString("screen_class", MainActivity.class.getSimpleName());
        firebaseAnalytics.logEvent("screen_view",bundle);
    }
    /**
     * Called from onCreate, so the next reminder alarm is scheduled again each time this activity
     * is created.
     */
    private void setupNotifications(){
        ReminderScheduler.createChannel(this);
        ReminderScheduler.scheduleNextAlarm(this);
    }
    private void loadBannerAd(){
        String ad_app_id = getString(R.string.ad_app_id);

        // When the ad id resource is empty no banner request is made.
        if (!ad_app_id.isEmpty()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            // The banner is made visible only after an ad has actually loaded.
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    private void showStatus(String status) {
        // LENGTH_INDEFINITE keeps the status on screen until another snackbar replaces it or it is
        // dismissed.
        Snackbar.make(wrapLayout, status, Snackbar.LENGTH_INDEFINITE)
                .show();
    }
    private void showInstallPrompt() {
        Snackbar snackbar = Snackbar.make(wrapLayout, "Update Downloaded", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For a flexible update, completeUpdate installs the downloaded update and
                // restarts the app.
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }
    private void unregisterUpdateListener(){
        if(appUpdateManager != null)
        appUpdateManager.unregisterListener(installStateListener);
    }
    /**
     * Covers a download that finished while the listener was removed after onStop: on resume the
     * stored install status is checked, and the install prompt is shown again if it is DOWNLOADED.
     */
    private void resumeInstallCheck(){
        if(appUpdateManager != null)
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                if(result.installStatus() == InstallStatus.DOWNLOADED){
                    showInstallPrompt();
                }
            }
        });

    }
    private void checkForUpdate(){
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // Only an available update that also allows the FLEXIBLE type starts the flow;
                // every other case is just logged.
                if(result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                    Log.d("MainActivity", "Update Available");
                    startUpdateFlow(result);
                }else {
                    Log.d("MainActivity", "No Update Available");
                }
            }
        });
    }
    private void startUpdateFlow(AppUpdateInfo result) {
        // The listener is registered before the flow starts so download progress from this flow
        // reaches the snackbars.
        appUpdateManager.registerListener(installStateListener);
        try {
            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, this, 123);
        }catch (IntentSender.SendIntentException e){
            e.printStackTrace();
        }

    }
    //custom function
    public void showToast(String text){
        Toast.makeText(MainActivity.this,text, Toast.LENGTH_SHORT).show();
    }
    public void exitApp(){
        // finishAffinity closes this activity and those below it in the task, and System.exit then
        // ends the process.
        finishAffinity();
        System.exit(0);
    }
    public void maybeShowInterstitial(){
        //interstitial
        // Seconds since the epoch, the same unit stored in time_start_key.
        long now = System.currentTimeMillis()/1000;
        long startTime = this.preferences.getLong("time_start_key",0);
        long diff = now - startTime;
        // Both the 120-second gap and a loaded ad are required; for example, a stored time of 1000
        // and a now of 1130 give a diff of 130, so a loaded ad is shown and 1130 is stored.
        if(diff > 120 && interstitialAd.isLoaded()){
            // Resetting the timestamp to now starts a new 120-second wait; when no ad is shown the
            // old timestamp is kept, so the next resume tries again.
            this.preferences.putLong("time_start_key", now);
            interstitialAd.show();
        }else{
            Log.i("MainActivity", "Ads belum terloading");
        }
        Log.d("MainActivity","now "+now+" then "+startTime+" diff "+diff);
    }
    public void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_app_interstitial));
        AdRequest.Builder requestInterstitial = new AdRequest.Builder();
        requestInterstitial.addTestDevice(getString(R.string.ad_test_device));
        AdRequest adInterstitialRequest = requestInterstitial.build();
        interstitialAd.loadAd(adInterstitialRequest);
        // Closing the ad triggers loadInterstitial, which creates and loads a new ad so one can be
        // ready for the next eligible resume.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
    }
}
