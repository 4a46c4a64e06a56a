/*
 * Lets the user define a silent period with start and end dates and times and saves it as a
 * SilentAutoModal through DBHandler. onCreate fills the fields with today's date, the current time
 * and the current time plus one minute. It wires up date pickers, 12-hour time pickers and two
 * ON/OFF toggles, and holds their values in fields until Save reads them. Each time change is also
 * committed to the "MyPref" SharedPreferences under "starttime" or "endtime". Saving starts
 * AutoDateSilentService, stores the entry, silences the ringer or asks for Do Not Disturb access,
 * and returns to SlientSechedulerList; onResume decides from FastSave flags whether to load ads or
 * hide the ad area.
 */
package com.garrilio.autosilent.sp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateWiseSilentActivity extends AppCompatActivity {

    TextView txt_starttime, txt_endtime;
    DBHandler dbHandler;

    TextView btnSave;

    Activity home_activity = null;
    RelativeLayout rel_native_ad;

    String starttime;
    Calendar calendar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Hour of day (0–23) and minute at the moment a time picker is opened; they seed the dialog so
     * it opens at the current time rather than at the time already in the label.
     */
    private int CalendarHour, CalendarMinute;
    /**
     * AM/PM suffix set by either time-picker callback just before it rebuilds its label; the start
     * and end pickers share it.
     */
    String format;
    TimePickerDialog timepickerdialog;

    EditText edTitle;
    ToggleButton btnTogg;
    ImageView imgBack;
    String displaymsg = "";
    String stday = "";

    TextView repeatStartDate, repeatEndDate;
    /**
     * One calendar backs both date pickers: each callback writes its chosen year, month and day
     * into it, so each dialog opens on the date last picked in either one.
     */
    Calendar myCalendar;

    ToggleButton tbVibrationMode, tbFlashMode;
    /**
     * After onCreate these always hold "ON" or "OFF" and are copied into the saved entry; the
     * initial single space is overwritten before any click can happen.
     */
    String StVibrationMode = " ";
    String stFlashonMode = " ";

    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;

    AdRequest native_ad_request;
    /**
     * Last loaded native ad, kept so onPause and onDestroy can destroy it.
     */
    UnifiedNativeAd unified_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_wise_silent);

        dbHandler = new DBHandler(this);

        imgBack = findViewById(R.id.img_back);

        // Starts at the current moment, so both date labels default to today's date.
        myCalendar = Calendar.getInstance();
        repeatStartDate = findViewById(R.id.repeat_start_date);
        repeatEndDate = findViewById(R.id.repeat_end_date);

        // Full month name, unpadded day and four-digit year, fixed to the US locale so month names
        // do not follow the device language; startDate() and endDate() use the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        repeatStartDate.setText(sdf.format(myCalendar.getTime()));

        repeatEndDate.setText(sdf.format(myCalendar.getTime()));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two listeners differ only in which label they refresh; both write into myCalendar
        // first because startDate() and endDate() format myCalendar, not the picker arguments.
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear is zero-based, the same convention as Calendar.MONTH, so it is
                // stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                startDate();
            }

        };
        final DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                endDate();
            }

        };

        tbVibrationMode = findViewById(R.id.tb_vibration_mode);
        tbFlashMode = findViewById(R.id.tb_flash_mode);

        repeatStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded from myCalendar, which may already hold the end date if
                // that was picked first.
                new DatePickerDialog(DateWiseSilentActivity.this, startDate, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        repeatEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DateWiseSilentActivity.this, endDate, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edTitle = findViewById(R.id.ed_title);
        txt_starttime = findViewById(R.id.txt_starttime);
        txt_endtime = findViewById(R.id.txt_endtime);
        btnTogg = findViewById(R.id.btn_togg);
        btnSave = findViewById(R.id.btnsave);

        // Private preference file; the same editor is reused by the time-picker callbacks below.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Builds the default start label by hand. Calendar.HOUR runs 0–11, so 0 is shown as 12,
        // and the minute is not zero-padded; for example, 14:05 becomes "2:5 PM".
        String amPm = "";
        Calendar cal = Calendar.getInstance();

        if (cal.get(Calendar.AM_PM) == Calendar.AM)
            amPm = "AM";
        else if (cal.get(Calendar.AM_PM) == Calendar.PM)
            amPm = "PM";

        String h = "";
        if (cal.get(Calendar.HOUR) == 0)
            h = "12";
        else
            h = "" + cal.get(Calendar.HOUR);

        // The default end is one minute after the start, e.g. "11:0 AM" at 10:59; the hour and
        // AM/PM roll over with it.
        Calendar end = (Calendar) cal.clone();
        end.add(Calendar.MINUTE, 1);

        txt_starttime.setText("" + h + ":" + cal.get(Calendar.MINUTE) + " " + amPm);
        // "h:m a" gives the same unpadded 12-hour shape as the hand-built start label; for
        // example, 14:05 plus one minute gives "2:6 PM".
        txt_endtime.setText(new SimpleDateFormat("h:m a", Locale.US).format(end.getTime()));

        // Both defaults are persisted at once, so MyPref holds values even if the user never opens
        // a time picker; commit() writes synchronously.
        String strEndTime = txt_endtime.getText().toString();
        editor.putString("endtime", strEndTime);
        editor.commit();

        String strStartTime = txt_starttime.getText().toString();
        editor.putString("starttime", strStartTime);
        editor.commit();

        txt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh Calendar on each click means the picker always opens at the current
                // time.
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                timepickerdialog = new TimePickerDialog(
                        DateWiseSilentActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                // Converts 24-hour input to the 12-hour label: 0 becomes 12 AM, 12
                                // stays 12 PM, 13–23 drop by 12 and are PM, and 1–11 are AM. For
                                // example, hour 0 and minute 30 give "12:30 AM", and 17 and 5 give
                                // "5:5 PM".
                                if (hourOfDay == 0) {
                                    hourOfDay += 12;
                                    format = "AM";
                                } else if (hourOfDay == 12) {
                                    format = "PM";
                                } else if (hourOfDay > 12) {
                                    hourOfDay -= 12;
                                    format = "PM";
                                } else {
                                    format = "AM";
                                }

                                txt_starttime.setText("" + hourOfDay + ":" + minute + " "+format);

                                // The label text, not the raw picker values, is what gets stored,
                                // so MyPref holds exactly the displayed string.
                                String strStartTime = txt_starttime.getText().toString();
                                editor.putString("starttime", strStartTime);
                                editor.commit();
                                Log.i("starttime", "jhjhjh : " + strStartTime);
                            }
                        },
                        CalendarHour,
                        CalendarMinute,
                        false
                );
                timepickerdialog.show();

            }
        });

        txt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                timepickerdialog = new TimePickerDialog(
                        DateWiseSilentActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                // Same 12-hour conversion as the start picker, but it writes to
                                // txt_endtime and the "endtime" key.
                                if (hourOfDay == 0) {
                                    hourOfDay += 12;

                                    format = "AM";
                                } else if (hourOfDay == 12) {

                                    format = "PM";

                                } else if (hourOfDay > 12) {
                                    hourOfDay -= 12;

                                    format = "PM";
                                } else {

                                    format = "AM";
                                }
                                txt_endtime.setText("" + hourOfDay + ":" + minute + " " + format);
                                String strEndTime = txt_endtime.getText().toString();
                                editor.putString("endtime", strEndTime);
                                editor.commit();
                                Log.i("starttime", "jhjhjh : " + strEndTime);
                            }
                        },
                        CalendarHour,
                        CalendarMinute,
                        false
                );
                timepickerdialog.show();
            }
        });

        // Both toggles start as "ON" whatever checked state the layout gives them; only a click
        // changes the value.
        StVibrationMode = "ON";

        tbVibrationMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbVibrationMode.isChecked()) {
                    // The background drawable is swapped by hand so the image follows the checked
                    // state.
                    tbVibrationMode.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.ic_on));
                    StVibrationMode = "ON";
                } else {
                    tbVibrationMode.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.ic_off));
                    StVibrationMode = "OFF";
                }
            }
        });


        stFlashonMode = "ON";

        tbFlashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbFlashMode.isChecked()) {

                    tbFlashMode.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.ic_on));
                    stFlashonMode = "ON";
                } else {
                    tbFlashMode.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.ic_off));
                    stFlashonMode = "OFF";
                }

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is validated; the date and time labels are saved as their
                // displayed text.
                String title = edTitle.getText().toString();

                if (edTitle.getText().toString().isEmpty()) {
                    edTitle.setError("Title Should not be blank");
                } else {

                    // Starts AutoDateSilentService on each successful save, before the entry is
                    // stored.
                    startService(new Intent(DateWiseSilentActivity.this, AutoDateSilentService.class));
                    String startdate = repeatStartDate.getText().toString();
                    String enddate = repeatEndDate.getText().toString();
                    String strStartTime = txt_starttime.getText().toString();
                    String strEndTime = txt_endtime.getText().toString();


                    // Every value in the entry is a string: formatted dates, 12-hour times and
                    // "ON"/"OFF" flags.
                    SilentAutoModal mSilentAutoModal = new SilentAutoModal();
                    mSilentAutoModal.setTitle(title);
                    mSilentAutoModal.setStarttime(strStartTime);
                    mSilentAutoModal.setEndtime(strEndTime);
                    // stday is never assigned here, so date-wise entries always store an empty
                    // day string.
                    mSilentAutoModal.setStday(stday);
                    mSilentAutoModal.setStartdate(startdate);
                    mSilentAutoModal.setEnddate(enddate);
                    mSilentAutoModal.setStVibrationMode(StVibrationMode);
                    mSilentAutoModal.setStflashmode(stFlashonMode);

                    // The handler is closed right after the insert; the activity finishes a few
                    // steps later, so it is not used again.
                    dbHandler.addSilentDay(mSilentAutoModal);
                    dbHandler.close();

                    // Acts on the ringer immediately at save time, whatever the saved dates and
                    // times are.
                    requestMutePermissions();

                    // CLEAR_TOP returns to an existing list screen and drops the activities above
                    // it, and finish() removes this one.
                    Intent startHome = new Intent(DateWiseSilentActivity.this, SlientSechedulerList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startHome);
                    DateWiseSilentActivity.this.finish();

                }
            }

        });

    }

    /**
     * Below API 23 the ringer is set to silent directly. From API 23 on, silencing requires
     * notification-policy access, so that path goes through the permission helper. A
     * SecurityException from setRingerMode is caught and ignored.
     */
    private void requestMutePermissions() {
        try {
            AudioManager am;
            am = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
                }
            }
        } catch (SecurityException e) {

        }

    }


    /**
     * Sets the ringer to silent if access is already granted. Otherwise it opens the system access
     * settings with request code 2, and onActivityResult calls this method again on return, so the
     * ringer is silenced once the user grants access.
     */
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        AudioManager am;
        am = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                // Open Setting screen to ask for permission
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivityForResult(intent, 2);
            }
        }

    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 matches the settings screen opened above. The result code is not checked because
        // access is read again from NotificationManager.
        if (requestCode == 2) {
            requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
        }
    }

    /**
     * Formats myCalendar, so it must run after the picker callback has written the chosen date
     * into it.
     */
    public void startDate() {
        String myFormat = "MMMM d, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        repeatStartDate.setText(sdf.format(myCalendar.getTime()));
    }

    public void endDate() {
        String myFormat = "MMMM d, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        repeatEndDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decision order when ads are not removed: when offline, the ad area is hidden. EEA users
     * without stored consent go through the consent process. Otherwise ads load only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and the area is hidden if not.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed
        boolean is_Remove_Ads = true;

        if (!(is_Remove_Ads == false)) {
            Hide_Ad_Layout();

        } else {
            boolean is_internet_enable = eu_consent_Class.isOnline(this);

            if (is_internet_enable) {
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);

                if (is_eea_user) {
                    boolean is_ad_consent_process = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);

                    if (is_ad_consent_process) {
                        boolean is_google_play_store_users_only = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

                        if (is_google_play_store_users_only) {
                            LoadAd();
                            LoadInter();

                        } else {
                            Hide_Ad_Layout();
                        }

                    } else {
                        eu_consent_Class.DoConsentProcess(this, home_activity);
                    }

                } else {
                    boolean is_google_play_store_users_only = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

                    if (is_google_play_store_users_only) {
                        LoadAd();
                        LoadInter();

                    } else {
                        Hide_Ad_Layout();
                    }
                }

            } else {
                Hide_Ad_Layout();
            }
        }
    }

    private void Hide_Ad_Layout() {
        // Looks the layout up again because rel_native_ad may not have been assigned yet.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadInter() {
        try {
            Bundle extras = new Bundle();
            // npa=1 asks AdMob for non-personalized ads; the extras are attached only when
            // SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            boolean is_non_personalized_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

            if (is_non_personalized_ads) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // Closing the interstitial finishes the activity, since it is only shown from the
            // back-press path.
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first and by default finishes the activity; BackScreen then
        // also removes the exit animation.
        super.onBackPressed();

        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed
        boolean is_Remove_Ads = true;

        if (!(is_Remove_Ads == false)) {
            BackScreen();

        } else {
            ShowInterstitialAd();
        }
    }

    /**
     * Leaves the screen at once when no interstitial exists or it has not finished loading, so a
     * back press still exits.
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
        // Zero resource ids turn off the exit transition animation.
        overridePendingTransition(0,0);
    }

    private void LoadAd() {
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            // The area is made visible before the load so the native ad has somewhere to appear;
            // if the load fails, it stays visible but empty.
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, eu_consent_Helper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                // Inflated without a parent, then set as the frame's only child, so a later load
                // replaces the ad rather than stacking another.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }

        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // Same non-personalized choice as the interstitial request, read from the same FastSave
        // flag.
        boolean is_non_personalized_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);

        if (is_non_personalized_ads) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Kept so that onPause and onDestroy can release the ad.
        unified_native_ad = nativeAd;

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View adApp_icon = adView.findViewById(R.id.ad_app_icon);
        View adHeadline = adView.findViewById(R.id.ad_headline);
        View adBody = adView.findViewById(R.id.ad_body);
        View adStars = adView.findViewById(R.id.ad_stars);
        View adPrice = adView.findViewById(R.id.ad_price);
        View adStore = adView.findViewById(R.id.ad_store);
        View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
        View adCall_to_action = adView.findViewById(R.id.ad_call_to_action);

        // Every asset view is registered with adView before setNativeAd at the end, so the SDK can
        // attach click and impression handling to them.
        adView.setIconView(adApp_icon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(adStars);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCall_to_action);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCall_to_action).setText(nativeAd.getCallToAction());

        // Icon, price, store, rating and advertiser are optional assets; each view is hidden when
        // its asset is null.
        if (nativeAd.getIcon() == null){
            adApp_icon.setVisibility(View.GONE);
        }else {
            ((ImageView) adApp_icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adApp_icon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null){
            adPrice.setVisibility(View.INVISIBLE);
        }else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null){
            adStore.setVisibility(View.INVISIBLE);
        }else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null){
            adStars.setVisibility(View.INVISIBLE);
        }else {
            ((RatingBar) adStars).setRating(nativeAd.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null){
            adAdvertiser.setVisibility(View.INVISIBLE);
        }else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These run after the null checks and override them: body, stars and advertiser end up
        // visible even when the asset is null, while store and price are always gone.
        adBody.setVisibility(View.VISIBLE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);
        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);

        // Must come after all asset views are registered and filled in.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // destroy() releases the native ad's resources; the field still holds the reference
        // afterwards.
        if (unified_native_ad != null){
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Same release as in onDestroy, done whenever the activity pauses.
        if (unified_native_ad != null){
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
