package com.garrilio.autosilent.sp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Network check, toast and the ad consent request that the screens call behind their ad switches.
 */
public class eu_consent_Class {

    /**
     * Returns false when there is no active network at all, so it does not fail on a null
     * NetworkInfo.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the consent status and records it in FastSave under the keys the screens read: the
     * location in EEA_USER, and a given consent in ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS.
     */
    public static void DoConsentProcess(final Activity activity, Activity home_activity) {
        String[] publisherIds = {eu_consent_Helper.admob_pub_id};
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // EEA_USER is written on every answer, UNKNOWN included, so it follows the latest
                // request.
                FastSave.getInstance().saveBoolean("EEA_USER", ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown());
                // An UNKNOWN status leaves ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS as they
                // were, so an earlier answer is kept.
                if (consentStatus != ConsentStatus.UNKNOWN) {
                    FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", consentStatus == ConsentStatus.NON_PERSONALIZED);
                    FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                }
            }

            // A failed request saves nothing, so every key keeps what an earlier answer stored.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }
}
