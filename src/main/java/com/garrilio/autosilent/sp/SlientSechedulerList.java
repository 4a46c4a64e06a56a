/*
 * Screen that lists all saved silent schedules through SilentModeAdapter and shows an empty-state
 * label when there are none. Each resume runs the ad-consent chain, which hides the ad container
 * while ads are switched off. When enabled, the chain reads consent and store flags from FastSave
 * before loading a banner and an interstitial. Back actions close the screen with no transition. A
 * helper can also put the ringer into silent mode once Do Not Disturb policy access is granted,
 * returning from the settings screen to check again.
 */
package com.garrilio.autosilent.sp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SlientSechedulerList extends Activity {
    RecyclerView recyclerview;
    DBHandler dbHandler;
    ArrayList<SilentAutoModal> silentModeArray = new ArrayList<>();
    SilentModeAdapter adapter;
    ImageView imgBack;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;
    InterstitialAd admob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slient_secheduler_list);

        dbHandler = new DBHandler(this);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        final TextView empty = findViewById(R.id.empty);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The schedule list is read from the database only here in onCreate; onResume does not
        // reload it.
        silentModeArray = dbHandler.getAllSilentData();


        adapter = new SilentModeAdapter(SlientSechedulerList.this, silentModeArray);
        // INVISIBLE keeps the empty label's space in the layout, where GONE would remove it.
        if (silentModeArray.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
        recyclerview.setAdapter(adapter);
    }


    /**
     * The outer and inner checks test the same API 23 condition. Any SecurityException from the
     * request is caught and ignored.
     */
    private void requestMutePermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
                }
            }

        } catch (SecurityException e) {
        }
    }

    /**
     * With access already granted, the ringer is set to silent right away. Otherwise the
     * policy-access settings screen opens with request code 2, and onActivityResult runs this
     * method again on return. If the user granted access meanwhile, the ringer is then silenced;
     * if not, settings opens again.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 2);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, the Do Not Disturb settings request, triggers a new check; other
        // results are ignored.
        switch (requestCode) {
            case 2:
                requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // onResume already runs on the UI thread, so runOnUiThread runs AdMobConsent at once
            // instead of posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception ex) {
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off, so the ad layout is always hidden
        if (1 == 0) {
                // When enabled, an offline device hides ads. EEA users need ADS_CONSENT_SET before
                // anything loads, or the consent process starts instead. Users outside the EEA
                // skip consent. In both branches, ads load only when GOOGLE_PLAY_STORE_USERS_ONLY
                // is true; otherwise the layout is hidden.
                if (eu_consent_Class.isOnline(SlientSechedulerList.this)) {
                    if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                        if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                                LoadAd();
                                LoadInter();
                            }else {
                                Hide_Ad_Layout();
                            }
                        } else {
                            eu_consent_Class.DoConsentProcess(SlientSechedulerList.this, SlientSechedulerList.this);
                        }
                    } else {
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            LoadAd();
                            LoadInter();
                        }else {
                            Hide_Ad_Layout();
                        }
                    }
                } else {
                    Hide_Ad_Layout();
                }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        // The view is looked up again on every call because rel_ad_layout is not assigned in
        // onCreate.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // An "npa" value of "1" in the AdMobAdapter extras asks AdMob for non-personalized
            // ads. The bundle is attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            // The banner is built in code and added to ad_layout at full width and content height.
            // Any failure is printed and leaves the layout as it was.
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392 dp after the int cast truncates 392.7.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void LoadInter() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial calls BackScreen, so the ad shown on back press ends by
            // leaving this screen.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // The condition is constant false, so back always goes straight to BackScreen after the
        // default handling.
        if (1 == 0) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }

    }

    /**
     * Falls back to BackScreen when the interstitial was never created or has not finished
     * loading, so back always leaves the screen.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        finish();
        // Zero animation resources turn off the exit transition for this finish.
        overridePendingTransition(0, 0);
    }
}
