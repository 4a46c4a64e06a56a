/*
 * Runs the app's launch screen: it asks the consent SDK whether the user is in the EEA or unknown,
 * then takes one of two paths. EEA or unknown users get the plain panel: setView starts Play
 * Billing, restores any remove-ads purchase and, after a fixed delay, moves on to HomeActivity,
 * possibly by way of a consent dialog and an interstitial ad. Other users, and any failed consent
 * lookup, get the native-ad panel: a seven-second countdown enables a button that opens
 * HomeActivity. Shared fields such as Ad_Show, check and mBillingClient carry state between the
 * async callbacks. Persistent flags such as REMOVE_ADS and SHOW_NON_PERSONALIZE_ADS are kept in
 * FastSave.
 */
package com.garrilio.autosilent.sp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the billing purchase listener: setListener(this) in setView routes every purchase result to
 * onPurchasesUpdated.
 */
public class SplashScreenActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Prefix for most log lines written by this activity.
     */
    String TAG = "SplashActivity_with_NativeAd_New :";
    /**
     * Set only in setView and applied to every text view of the consent dialog, so the dialog
     * needs setView to have run first.
     */
    Typeface roboto_font_type;
    /**
     * Shared by both ad paths: LoadAd_WithOut_Native and LoadAd_With_Native each replace it, and
     * ShowInterstitialAd reads it.
     */
    private InterstitialAd interstitialAd;
    AdRequest interstitial_adRequest;
    /**
     * rel_with_native_ad and rel_without_native_ad are the two alternative panels; exactly one
     * becomes visible once the consent lookup answers.
     */
    RelativeLayout rel_native_ad, next_btn, rel_with_native_ad, rel_without_native_ad;
    TextView txt_msg;
    /**
     * Holds the native ad last bound to a view so that onPause and onDestroy can release it.
     */
    UnifiedNativeAd unified_native_ad;
    /**
     * Ad_Show is true while an interstitial is pending; whichever callback opens the home screen
     * first clears it, so later timers do nothing. check records whether a remove-ads purchase was
     * found.
     */
    boolean Ad_Show = false,check=false;
    AdRequest native_ad_request;
    CountDownTimer CDT;
    LottieAnimationView progress_lottie;
    /**
     * Incremented on each countdown tick and not read elsewhere in this class.
     */
    int i=0;
    /**
     * Created only in setView; queryPurchases and the remove-ads button both depend on it being
     * non-null.
     */
    private BillingClient mBillingClient;
    /**
     * Texts shown in the consent dialog, filled in by setView.
     */
    public String appName, desc_data, care_data, ask_continue_data, learn_more;
    /**
     * Static reference to the running splash screen, assigned when the native-ad path starts.
     */
    public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so the no-title and
        // fullscreen flags are applied ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        rel_with_native_ad = findViewById(R.id.rel_with_native_ad);
        rel_without_native_ad = findViewById(R.id.rel_without_native_ad);
        // Both panels start hidden; the consent callback decides which one to reveal.
        rel_with_native_ad.setVisibility(View.GONE);
        rel_without_native_ad.setVisibility(View.GONE);
        // The string argument is ignored; the task only calls Check_DoConsent.
        new Check_DoConsent_Operation().execute("");
        }

    private void Check_DoConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashScreenActivity.this);
        // The consent SDK takes an array of publisher IDs; a single ID is used here.
        String[] publisherIds = {eu_consent_Helper.admob_pub_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean inEUbool = ConsentInformation.getInstance(SplashScreenActivity.this).isRequestLocationInEeaOrUnknown();
                // True means the request location is in the EEA or could not be determined. Both
                // cases take the plain panel and the purchase and consent flow in setView.
                if (inEUbool) {
                    // User is from in EEA (European Economic Area) or unknown.
                    rel_with_native_ad.setVisibility(View.GONE);
                    rel_without_native_ad.setVisibility(View.VISIBLE);
                    setView();
                } else {
                    // User is not from in EEA (European Economic Area) or unknown.
                    rel_with_native_ad.setVisibility(View.VISIBLE);
                    rel_without_native_ad.setVisibility(View.GONE);
                    // Non-EEA users go straight to the countdown and native-ad panel; no consent
                    // dialog is shown.
                    SplashScreen_With_AD_Finish();
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                rel_with_native_ad.setVisibility(View.VISIBLE);
                rel_without_native_ad.setVisibility(View.GONE);
                SplashScreen_With_AD_Finish();
            }
        });
    }

    private void setView() {
        // These texts have to be set before ShowAdMobConsentDialog runs, because the dialog copies
        // them into its views.
        appName=getApplicationContext().getString(R.string.app_name);
        desc_data="You need to click 'yes, continue' to use this app else you can pay for ad free version.Without your consent you will not be able to use this app.";
        care_data="We care about your privacy & data security.We keep this app free by showing ads.";
        ask_continue_data="This app uses your data to serve you personalized ads.";
        learn_more="Privacy & Policy\nHow App & our partners uses your data!";
        roboto_font_type = Typeface.createFromAsset(getAssets(), eu_consent_Helper.roboto_font_path);

        // The billing library builder requires enablePendingPurchases. setListener(this) delivers
        // purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(SplashScreenActivity.this).enablePendingPurchases().setListener(this).build();

        // The connection is asynchronous; purchases can only be read reliably once
        // onBillingSetupFinished fires.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    // Scans owned in-app items for a completed remove-ads purchase. For example, a
                    // list holding one PURCHASED remove-ads item sets check to true, and an empty
                    // list sets it to false.
                    List<Purchase> purchaseList = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    if (purchaseList != null) {
                        boolean owned = false;
                        for (Purchase purchase : purchaseList) {
                            if (isRemoveAdsPurchase(purchase)) {
                                owned = true;
                            }
                        }
                        // check is written only when a list came back; a null list leaves its
                        // earlier value.
                        check = owned;
                    }
                } catch (Exception e) {
                    // Any failure while reading purchases is only printed, leaving check
                    // unchanged.
                    e.printStackTrace();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Runs immediately after startConnection and does not wait for the setup callback; it may
        // store REMOVE_ADS as true.
        queryPurchases();

        // The 5000 ms delay gives the billing setup callback time to set check. A result arriving
        // after that is not seen by this runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(check){
                    Log.e("clean12345","yes");
                    // An owned purchase only records the flag; this branch starts no navigation.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                }
                else {
                    Log.e("clean12345","no");
                    FastSave.getInstance().getBoolean("REMOVE_ADS",false);
                    // The stored flag is read but ads stay disabled, so the no-ads path is always taken
                    boolean REMOVE_ADS = true;
                    if(!REMOVE_ADS){
                        // Offline users skip ads and consent entirely.
                        if(eu_consent_Class.isOnline(SplashScreenActivity.this)){
                            // Set by an earlier consent choice, so a user who already chose is not
                            // asked again.
                            boolean ADS_CONSENT_SET = FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false);
                            if(ADS_CONSENT_SET){
                                // This stored flag decides whether consenting users see an
                                // interstitial or go straight to the home screen.
                                boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                                if(GOOGLE_PLAY_STORE_USERS_ONLY){
                                    ContinueAdsProcess();
                                }
                                else {
                                    ContinueWithoutAdsProcess();
                                }
                            }
                            else {
                                // Asks the consent SDK again and may show the consent dialog.
                                DoConsentProcess();
                            }
                        }
                        else {
                            ContinueWithoutAdsProcess();
                        }
                    }
                    else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        },  5000);
    }

    private void DoConsentProcess() {
        // Settings.Secure.ANDROID_ID is hashed with md5 and upper-cased, giving 32 hex characters.
        String ANDROID_ID = Settings.Secure.getString(SplashScreenActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = SplashScreenActivity.md5(ANDROID_ID).toUpperCase();
        ConsentInformation consentInformation = ConsentInformation.getInstance(SplashScreenActivity.this);
        String[] publisherIds = {eu_consent_Helper.admob_pub_id};
        // A second lookup: this time the returned ConsentStatus is used, and the EEA result is
        // stored.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                boolean inEUbool = ConsentInformation.getInstance(SplashScreenActivity.this).isRequestLocationInEeaOrUnknown();
                if (inEUbool) {
                    // User is from in EEA (European Economic Area) or unknown.
                    Log.e(TAG,"User is from EEA!");
                    // Persists that this user is in the EEA or location unknown.
                    FastSave.getInstance().saveBoolean("EEA_USER",true);
                    // A stored personalized choice is written back to the SDK. Three flags are
                    // reset so that ads are allowed, personalized, and the prompt is marked as
                    // answered.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e("Consent Status :","User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS",false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS",false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",true);
                        boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                        if(GOOGLE_PLAY_STORE_USERS_ONLY){
                            ContinueAdsProcess();
                        }
                        else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        // Same as the personalized branch, except SHOW_NON_PERSONALIZE_ADS becomes
                        // true, which makes the ad requests send the npa extra.
                        Log.e(TAG,"User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS",false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS",true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",true);
                        boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                        if(GOOGLE_PLAY_STORE_USERS_ONLY){
                            ContinueAdsProcess();
                        }
                        else {
                            ContinueWithoutAdsProcess();
                        }
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        Log.e(TAG,"User has neither granted nor declined consent!");
                        // No choice yet, so the dialog is shown as non-cancelable: back presses
                        // and outside taps cannot dismiss it, and the user has to tap one of its
                        // buttons.
                        ShowAdMobConsentDialog(false);
                    }
                } else {
                    // User is not from in EEA (European Economic Area) or unknown.
                    Log.e(TAG,"User is not from EEA!");
                    // Non-EEA users are recorded and never see the dialog; only
                    // GOOGLE_PLAY_STORE_USERS_ONLY decides whether an interstitial is tried.
                    FastSave.getInstance().saveBoolean("EEA_USER",false);
                    boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                    if(GOOGLE_PLAY_STORE_USERS_ONLY){
                        ContinueAdsProcess();
                    }
                    else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e("Consent Status :","Status Failed :" + errorDescription);
                FastSave.getInstance().getBoolean("REMOVE_ADS",false);
                // The stored flag is read but ads stay disabled, so the no-ads path is always taken
                boolean REMOVE_ADS = true;
                if(!REMOVE_ADS){
                    boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                    if(GOOGLE_PLAY_STORE_USERS_ONLY){
                        ContinueAdsProcess();
                    }
                    else {
                        ContinueWithoutAdsProcess();
                    }
                }
                else {
                    ContinueWithoutAdsProcess();
                }
            }
        });
    }

    /**
     * Runs Check_DoConsent through AsyncTask. The SDK answers through the listener callbacks, so
     * the task returns null and its other hooks do nothing.
     */
    private class Check_DoConsent_Operation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            Check_DoConsent();
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... progress) {
        }
        @Override
        protected void onPostExecute(String check) {
        }
    }

    /**
     * Returns the MD5 digest of the string's default-charset bytes as lowercase hex: 16 bytes give
     * 32 characters.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255. Byte -1 becomes 255, which
                // is "ff", instead of the sign-extended "ffffffff".
                String s = Integer.toHexString(bytes[i] & 0xFF);
                // Pads single digits so each byte takes exactly two characters. For example, byte
                // 10 gives "a", which becomes "0a".
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        // Reached only when the platform has no MD5 provider; callers then get an empty string.
        return "";
    }

    /**
     * Builds the consent dialog from eu_consent_custom. It relies on roboto_font_type, the text
     * fields and mBillingClient, all set by setView. cancelable controls whether back or outside
     * taps close it.
     */
    public void ShowAdMobConsentDialog(boolean cancelable){
        final Dialog eu_consent_dialog = new Dialog(SplashScreenActivity.this,R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        eu_consent_dialog.setCancelable(cancelable);

        TextView eudialog_txt_appname = eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
        TextView eudialog_txt_care = eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
        TextView eudialog_txt_askcontinue = eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
        TextView eudialog_txt_desc = eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
        TextView eudialog_lbl_learnmore = eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);
        TextView eudialog_lbl_continue = eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
        TextView eudialog_lbl_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
        TextView eudialog_lbl_removeads = eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
        TextView eudialog_lbl_exit = eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);

        eudialog_txt_appname.setTypeface(roboto_font_type);
        eudialog_txt_care.setTypeface(roboto_font_type);
        eudialog_txt_askcontinue.setTypeface(roboto_font_type);
        eudialog_txt_desc.setTypeface(roboto_font_type);
        eudialog_lbl_learnmore.setTypeface(roboto_font_type);
        eudialog_lbl_continue.setTypeface(roboto_font_type);
        eudialog_lbl_irrelevant.setTypeface(roboto_font_type);
        eudialog_lbl_removeads.setTypeface(roboto_font_type);
        eudialog_lbl_exit.setTypeface(roboto_font_type);

        RelativeLayout rel_continue = eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
        RelativeLayout rel_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);
        RelativeLayout rel_removeads = eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
        RelativeLayout rel_exit = eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);

        // The app name, privacy notes and description are copied from the fields setView filled
        // in.
        eudialog_txt_appname.setText(appName);
        eudialog_txt_care.setText(care_data);
        eudialog_txt_askcontinue.setText(ask_continue_data);
        eudialog_txt_desc.setText(desc_data);
        eudialog_lbl_learnmore.setText(learn_more);

        // The personalized-ads choice: it stores consent the same way as a returned PERSONALIZED
        // status, then continues with or without ads.
        rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                eu_consent_Class.ShowSuccessToast(SplashScreenActivity.this,"Thank you for continue to see personalize ads!");
                ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS",false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS",false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",true);
                boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                if(GOOGLE_PLAY_STORE_USERS_ONLY){
                    ContinueAdsProcess();
                }
                else {
                    ContinueWithoutAdsProcess();
                }
            }
        });
        // The non-personalized choice: it is identical to the one above except that
        // SHOW_NON_PERSONALIZE_ADS is stored as true.
        rel_irrelevant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                eu_consent_Class.ShowSuccessToast(SplashScreenActivity.this,"Thank you for continue to see non-personalize ads!");
                ConsentInformation.getInstance(SplashScreenActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                FastSave.getInstance().saveBoolean("REMOVE_ADS",false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS",true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",true);
                boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
                if(GOOGLE_PLAY_STORE_USERS_ONLY){
                    ContinueAdsProcess();
                }
                else {
                    ContinueWithoutAdsProcess();
                }
            }
        });
        // The dialog closes before billing starts. If the purchase is cancelled,
        // onPurchasesUpdated only logs it and the dialog does not return.
        rel_removeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                List<String> skuList = new ArrayList<> ();
                skuList.add(eu_consent_Helper.remove_ads_sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                // Looks up store details for the remove-ads item; launching the purchase flow
                // needs the SkuDetails object, not only the SKU string.
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // A null list, for example when the query fails, ends the flow
                                // quietly.
                                if (skuDetailsList == null) {
                                    return;
                                }
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    // Only the matching SKU starts the purchase screen; its
                                    // outcome arrives later in onPurchasesUpdated.
                                    if (eu_consent_Helper.remove_ads_sku.equals(sku)) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        int responseCode = mBillingClient.launchBillingFlow(SplashScreenActivity.this, billingFlowParams).getResponseCode();
                                    }
                                }
                            }
                        });
            }
        });
        // Declining all options closes the dialog and ends the whole process.
        rel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                ExitApp();
            }
        });
        // Opens the privacy policy page in a browser; the dialog stays open underneath.
        eudialog_lbl_learnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy_policy.html"));
                startActivity(browserIntent);
            }
        });

        eu_consent_dialog.show();
    }

    /**
     * The 15000 ms timer is a fallback. If the interstitial has not been shown by then, Ad_Show is
     * still true and the home screen opens.
     */
    private void ContinueAdsProcess() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Ad_Show){
                    HomeScreen();
                }
            }
        }, 15000);
        // Loads the interstitial; LoadAd_WithOut_Native sets Ad_Show to true after starting the
        // load.
        LoadAd_WithOut_Native();
    }

    /**
     * Used whenever no ad will be shown: it opens the home screen after a fixed 3000 ms pause.
     */
    private void ContinueWithoutAdsProcess() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, 3000);
    }

    private void LoadAd_WithOut_Native() {
        Bundle extras = new Bundle();
        // npa set to "1" asks the Mobile Ads SDK for non-personalized ads. The extra is attached
        // only when SHOW_NON_PERSONALIZE_ADS is stored as true.
        extras.putString("npa", "1");
        boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false);
        if(SHOW_NON_PERSONALIZE_ADS){
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        interstitialAd = new InterstitialAd(SplashScreenActivity.this);
        interstitialAd.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
        interstitialAd.loadAd(interstitial_adRequest);
        // Marks the interstitial as pending; the three competing paths (load, failure retry and
        // the 15-second timer) check this flag.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad only while it is still pending. HomeActivity starts first and the
                // ad is drawn over it, so closing the ad reveals the home screen.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();
                    // Zero animations make the change from splash to ad immediate.
                    overridePendingTransition(0, 0);
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a load failure, waits 3000 ms and then opens the home screen unless
                // another path already did.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(Ad_Show){
                            HomeScreen();
                        }
                    }
                }, 3000);
            }
            @Override
            public void onAdClosed() {
                // HomeActivity is already running under the ad, so only the splash screen has to
                // be finished.
                finish();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Starts HomeActivity but keeps the splash activity alive so the interstitial can be shown
     * from it; onAdClosed finishes it later.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent i = new Intent(SplashScreenActivity.this , HomeActivity.class);
        startActivity(i);
    }

    /**
     * Clears Ad_Show first so any pending timer that fires afterward does nothing, then replaces
     * the splash screen with HomeActivity.
     */
    private void HomeScreen() {
        Ad_Show = false;
        Intent i = new Intent(SplashScreenActivity.this , HomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Back on the splash screen ends the entire process, not only this activity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the background, finishes the activity and then kills the process.
     */
    private void ExitApp(){
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Synchronously reads cached in-app purchases and stores REMOVE_ADS as true for any completed
     * remove-ads purchase. A null result or null list returns without writing anything.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult != null) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases == null) {
                return;
            }

            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    // Only a completed purchase of the remove-ads item counts
                    boolean verify = isRemoveAdsPurchase(purchase);
                    if (verify) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Each purchase in a successful update is checked on its own. A null list with OK does
        // nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancelled purchase is only logged; the user stays on the splash screen.
            Log.d(TAG, "User Canceled" + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The store reports the item as already bought, so the flag is restored without
            // checking a purchase object.
            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
        }
    }

    /**
     * Called for each purchase from a successful update. A valid remove-ads purchase stores the
     * flag and moves on to the home screen after 3 seconds.
     */
    private void handlePurchase(Purchase purchase) {
        // Only a completed purchase of the remove-ads item counts
        boolean verify = isRemoveAdsPurchase(purchase);
        if (verify) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Matches only a non-null purchase of the remove-ads SKU in the PURCHASED state, so pending
     * purchases do not count.
     */
    private boolean isRemoveAdsPurchase(Purchase purchase) {
        return purchase != null
                && eu_consent_Helper.remove_ads_sku.equals(purchase.getSku())
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * Sets up the native-ad path: it decides on ad visibility, then runs a countdown that keeps
     * the continue button disabled until it ends.
     */
    private void SplashScreen_With_AD_Finish() {
        activity = SplashScreenActivity.this;
        AdMobConsent();
        progress_lottie = findViewById(R.id.progress_lottie);
        txt_msg = findViewById(R.id.txt_msg);
        next_btn = findViewById(R.id.rel_action);
        // The timer runs 7000 ms and ticks every 1000 ms. Ticks keep the button disabled and show
        // "Loading...", and after 7 seconds onFinish enables it.
        CDT = new CountDownTimer(7000,1000)
        {
            public void onTick(long millisUntilFinished)
            {
                txt_msg.setText("Loading...");
                next_btn.setEnabled(false);
                i++;
            }

            public void onFinish()
            {
                txt_msg.setText("Continue");
                // The progress animation is both hidden and paused once loading ends.
                progress_lottie.setVisibility(View.GONE);
                progress_lottie.pauseAnimation();
                next_btn.setEnabled(true);
            }
        }.start();
        // The button does nothing until onFinish enables it.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastSave.getInstance().getBoolean("REMOVE_ADS",false);
                // The stored flag is read but ads stay disabled, so the next screen is always opened directly
                final boolean REMOVE_ADS = true;
                if (!REMOVE_ADS) {
                    ShowInterstitialAd();
                } else {
                    NextScreen();
                }
            }
        });
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS",false);
        // The stored flag is read but ads stay disabled, so the ad views are always hidden
        final boolean REMOVE_ADS = true;
        // Ads are requested only when online and GOOGLE_PLAY_STORE_USERS_ONLY is stored; every
        // other case hides the ad container.
        if(!REMOVE_ADS){
            if(eu_consent_Class.isOnline(SplashScreenActivity.this)){
                AdsProcess();
            }
            else {
                HideViews();
            }
        }
        else {
            HideViews();
        }
    }

    /**
     * GOOGLE_PLAY_STORE_USERS_ONLY decides between loading ads and hiding the ad area.
     */
    private void AdsProcess() {
        boolean GOOGLE_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false);
        if(GOOGLE_PLAY_STORE_USERS_ONLY){
            LoadAd_With_Native();
        }
        else {
            HideViews();
        }
    }

    /**
     * Hides the whole ad_layout container, which holds the native ad frame.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /**
     * Preloads an interstitial for ShowInterstitialAd and then requests the native ad. This
     * request carries no extras; only the native request below checks SHOW_NON_PERSONALIZE_ADS.
     */
    private void LoadAd_With_Native() {
        interstitial_adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(SplashScreenActivity.this);
        interstitialAd.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
        interstitialAd.loadAd(interstitial_adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // ShowInterstitialAd has already started HomeActivity before showing, so closing
                // the ad only finishes the splash screen.
                finish();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        LoadUnifiedNativeAd();
    }

    private void LoadUnifiedNativeAd(){
        // Builds a loader for one unified native ad. On success a fresh view is inflated, filled
        // in and swapped into native_ad_layout.
        AdLoader.Builder builder = new AdLoader.Builder(SplashScreenActivity.this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Existing children are cleared so the frame never holds more than one ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the native frame simply stays empty.
                Log.e("Unified Native:",  "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean SHOW_NON_PERSONALIZE_ADS = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false);
        if(SHOW_NON_PERSONALIZE_ADS){
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else {
            native_ad_request = new AdRequest.Builder().build();
        }
        // The request gets the npa extra only when SHOW_NON_PERSONALIZE_ADS is stored as true, in
        // the same way as the other ad path.
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds the ad's assets to the views of native_ad_unified and registers each view with the ad
     * view. It stores the ad in the field so onPause and onDestroy can release it.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unified_native_ad, UnifiedNativeAdView adView) {
        // Get the video controller for the ad. One will always be provided, even if the ad doesn't have a video asset.
        this.unified_native_ad = unified_native_ad;
        VideoController vc = this.unified_native_ad.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });

        View adIcon = adView.findViewById(R.id.ad_app_icon);
        View adHeadline = adView.findViewById(R.id.ad_headline);
        View adBody = adView.findViewById(R.id.ad_body);
        View adStars = adView.findViewById(R.id.ad_stars);
        View adPrice = adView.findViewById(R.id.ad_price);
        View adStore = adView.findViewById(R.id.ad_store);
        View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

        // Registering each view tells the SDK which parts are the icon, headline and other assets,
        // so it can track clicks on them.
        adView.setIconView(adIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(adStars);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCallToAction);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) adHeadline).setText(this.unified_native_ad.getHeadline());
        ((TextView) adBody).setText(this.unified_native_ad.getBody());
        ((Button) adCallToAction).setText(this.unified_native_ad.getCallToAction());

        // A missing icon collapses its view; missing price, store, rating or advertiser assets are
        // made INVISIBLE below, which keeps their layout space.
        if (this.unified_native_ad.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adIcon).setImageDrawable(this.unified_native_ad.getIcon().getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        }

        if (this.unified_native_ad.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        } else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(this.unified_native_ad.getPrice());
        }

        if (this.unified_native_ad.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        } else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(this.unified_native_ad.getStore());
        }

        if (this.unified_native_ad.getStarRating() == null) {
            adStars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStars).setRating(this.unified_native_ad.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }

        if (this.unified_native_ad.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(this.unified_native_ad.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These lines override the null checks above: body, stars and advertiser are always made
        // visible, even when their asset was missing.
        adBody.setVisibility(View.VISIBLE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);

        // Store and price are always collapsed, whatever the ad supplied.
        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your native ad
        // view with this native ad. The SDK will populate the adView's MediaView with the media content from this native ad.
        adView.setNativeAd(this.unified_native_ad);
    }

    /**
     * Shows the preloaded interstitial if it has finished loading, starting HomeActivity
     * underneath first. A null or still-loading ad opens the next screen directly.
     */
    private void ShowInterstitialAd() {
        if(interstitialAd!=null){
            if(interstitialAd.isLoaded()) {
                HomeScreenWithoutFinish();
                interstitialAd.show();
            }
            else {
                NextScreen();
            }
        }
        else {
            NextScreen();
        }
    }

    /**
     * Called after finish so the activity exit runs with no transition animation.
     */
    private void NextScreen() {
        Intent i = new Intent(SplashScreenActivity.this,HomeActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Releases the stored native ad when the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
            if (unified_native_ad != null) {
            Log.e("Destroy :","Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    /**
     * The stored native ad is destroyed on each pause as well, and the field keeps the same
     * reference.
     */
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :","Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
