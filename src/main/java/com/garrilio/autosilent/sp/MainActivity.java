/*
 * Builds a silent-mode schedule from the user's input and saves it. Click listeners keep shared
 * fields current: one day string per checkbox, ON or OFF strings for vibration and flash, and the
 * start and end labels set by time pickers. On save the input is checked, AutoSilentService is
 * started, a SilentAutoModal is stored through DBHandler, the schedule list opens, Do Not Disturb
 * access is requested or the ringer is silenced, and the screen finishes. onResume and
 * onBackPressed run an ad path that depends on flags stored in FastSave.
 */
package com.garrilio.autosilent.sp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {


    /**
     * AM or PM suffix written by both time-picker callbacks just before they set their label text.
     */
    String format;
    String starttime;

    /**
     * Current hour of day (0 to 23) and minute, read again on each label click and used as the
     * time a picker opens at.
     */
    private int CalendarHour, CalendarMinute;
    Calendar calendar;
    TimePickerDialog timepickerdialog;
    String displaymsg = "";
    /**
     * Each day field holds "<Day> " while its box is checked and a single space after it is
     * unchecked; save joins them Sunday to Saturday. With only Monday and Friday clicked on, the
     * result is "Monday Friday ". If Sunday was checked and then unchecked, it adds a leading " ".
     */
    String stsunday = "";
    String stmonday = "";
    String sttuesday = "";
    String stwednesday = "";
    String stthursday = "";
    String stfriday = "";
    String stsaturday = "";
    ToggleButton btnTogg;

    ImageView imgBack;
    EditText edTitle;
    TextView btnSave, txt_starttime, txt_endtime, txtRepeatday;
    LinearLayout ll1;

    /**
     * Created once in onCreate. Save closes it right after inserting, and the screen finishes soon
     * after.
     */
    DBHandler dbHandler;
    private long _id;

    CheckBox cbSelectSun, cbSelectMon, cbSelectTue, cbSelectWed, cbSelectThu, cbSelectFri, cbSelectSat;
    ToggleButton tbVibrationMode, tbFlashMode;
    /**
     * Both fields are set to "ON" in onCreate before any click can happen, so a toggle that is
     * never touched is saved as "ON".
     */
    String StVibrationMode = " ", stFlashonMode = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imgBack = findViewById(R.id.img_back);
        edTitle = findViewById(R.id.ed_title);
        txt_starttime = findViewById(R.id.txt_starttime);
        txt_endtime = findViewById(R.id.txt_endtime);
        txtRepeatday = findViewById(R.id.repeatday);
        btnTogg = findViewById(R.id.btn_togg);
        btnSave = findViewById(R.id.btnsave);
        ll1 = findViewById(R.id.ll1);
        dbHandler = new DBHandler(MainActivity.this);
        cbSelectSun = findViewById(R.id.cb_select_sun);
        cbSelectMon = findViewById(R.id.cb_select_mon);
        cbSelectTue = findViewById(R.id.cb_select_tue);
        cbSelectWed = findViewById(R.id.cb_select_wed);
        cbSelectThu = findViewById(R.id.cb_select_thu);
        cbSelectFri = findViewById(R.id.cb_select_fri);
        cbSelectSat = findViewById(R.id.cb_select_sat);
        tbVibrationMode = findViewById(R.id.tb_vibration_mode);
        tbFlashMode = findViewById(R.id.tb_flash_mode);


        // The start label is built by hand in 12-hour form from the current time. Its minute is
        // unpadded, like the end label's "h:m" pattern.
        String amPm = "";
        Calendar dateTime = Calendar.getInstance();

        if (dateTime.get(Calendar.AM_PM) == Calendar.AM) {
            amPm = "AM";
        } else if (dateTime.get(Calendar.AM_PM) == Calendar.PM) {
            amPm = "PM";
        }
        String strHrsToShow;
        // Calendar.HOUR gives 0 for both the midnight hour and the noon hour, so 0 is shown as 12.
        // At 12:30 PM, HOUR is 0, giving "12:30 PM".
        if (dateTime.get(Calendar.HOUR) == 0) {
            strHrsToShow = "12";
        } else {
            strHrsToShow = dateTime.get(Calendar.HOUR) + "";
        }
        // The default end is one minute after start, with the hour and AM/PM rolled over: at
        // 10:59 it shows "11:0 AM". Minutes are not zero-padded, so 9:05 shows as "9:5".
        Calendar end = (Calendar) dateTime.clone();
        end.add(Calendar.MINUTE, 1);
        txt_starttime.setText(strHrsToShow + ":" + dateTime.get(Calendar.MINUTE) + " " + amPm);
        txt_endtime.setText(new SimpleDateFormat("h:m a", Locale.US).format(end.getTime()));


        // The strings follow clicks, not the toggle's starting checked state from the layout.
        // After each click, the background and the string are updated from isChecked() together.
        StVibrationMode = "ON";
        tbVibrationMode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                // The image swaps between ic_on and ic_off so the drawable always matches the
                // stored ON or OFF value.
                if (tbVibrationMode.isChecked()) {
                    tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    StVibrationMode = "ON";
                } else {
                    tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    StVibrationMode = "OFF";
                }
            }
        });
        stFlashonMode = "ON";
        tbFlashMode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                if (tbFlashMode.isChecked()) {
                    tbFlashMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    stFlashonMode = "ON";
                } else {
                    tbFlashMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    stFlashonMode = "OFF";
                }
            }
        });

        cbSelectSun.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                // The field is reset to a space first, and then one of the two branches overwrites
                // it. The box's button drawable is switched to match the checked state.
                stsunday = " ";
                if (cbSelectSun.isChecked()) {
                    stsunday = "Sunday ";
                    cbSelectSun.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    stsunday = " ";
                    cbSelectSun.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });
        cbSelectMon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                stmonday = " ";
                if (cbSelectMon.isChecked()) {
                    stmonday = "Monday ";
                    cbSelectMon.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    stmonday = " ";
                    cbSelectMon.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });
        cbSelectTue.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                sttuesday = " ";
                if (cbSelectTue.isChecked()) {
                    sttuesday = "Tuesday ";
                    cbSelectTue.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    sttuesday = " ";
                    cbSelectTue.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });
        cbSelectWed.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                stwednesday = " ";
                if (cbSelectWed.isChecked()) {
                    stwednesday = "Wednesday ";
                    cbSelectWed.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    stwednesday = " ";
                    cbSelectWed.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });
        cbSelectThu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                stthursday = " ";
                if (cbSelectThu.isChecked()) {
                    stthursday = "Thursday ";
                    cbSelectThu.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    stthursday = " ";
                    cbSelectThu.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });
        cbSelectFri.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                stfriday = " ";
                if (cbSelectFri.isChecked()) {
                    stfriday = "Friday ";
                    cbSelectFri.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    stfriday = " ";
                    cbSelectFri.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });
        cbSelectSat.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                stsaturday = " ";
                if (cbSelectSat.isChecked()) {
                    // Saturday is last in the saved concatenation, so it has no trailing space,
                    // unlike the other days.
                    stsaturday = "Saturday";
                    cbSelectSat.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
                } else {
                    stsaturday = " ";
                    cbSelectSat.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));
                }
            }
        });


        // Leaves the screen without saving. Nothing typed or picked is stored.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });

        txt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the current time, not at the time already shown in
                // the label.
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                // The final false opens the picker in 12-hour mode, but the callback still
                // receives hourOfDay from 0 to 23.
                timepickerdialog = new TimePickerDialog(MainActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Converts the 24-hour value to 12-hour text. 0 becomes 12 AM, 12
                                // stays 12 PM, 13 to 23 lose 12 and get PM, and 1 to 11 get AM.
                                // For 18:07 the label becomes "6:7 PM", because the minute is not
                                // padded.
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
                                txt_starttime.setText(hourOfDay + ":" + minute + " " + format);
                                Log.i("starttime", "jhjhjh : " + txt_starttime.getText().toString());
                            }
                        }, CalendarHour, CalendarMinute, false);
                timepickerdialog.show();
            }
        });

        // Same picker and the same 12-hour conversion as the start label, but the result goes to
        // the end label. Nothing compares the end time with the start time.
        txt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                // Opens at the current time in 12-hour mode. The callback converts 0 to 12 AM, 12
                // to 12 PM, and 13 to 23 to 1 to 11 PM.
                timepickerdialog = new TimePickerDialog(MainActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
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
                                txt_endtime.setText(hourOfDay + ":" + minute + " " + format);
                                Log.i("starttime", "jhjhjh : " + txt_endtime.getText().toString());
                            }
                        }, CalendarHour, CalendarMinute, false);
                timepickerdialog.show();
            }
        });

        // Checks run in order: an empty title puts an error on the field, and a state with no box
        // checked shows a toast. Either case stops the save. The day check reads the checkboxes
        // themselves, not the day strings.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (edTitle.getText().toString().isEmpty()) {
                    edTitle.setError("Title Should not be blank");
                } else if (!cbSelectSun.isChecked() && !cbSelectMon.isChecked()
                        && !cbSelectTue.isChecked() && !cbSelectWed.isChecked()
                        && !cbSelectThu.isChecked() && !cbSelectFri.isChecked()
                        && !cbSelectSat.isChecked()) {
                    Toast.makeText(MainActivity.this, " Select Day ", Toast.LENGTH_SHORT).show();
                } else {
                    // The service is started on every successful save, before the new row is
                    // written.
                    MainActivity.this.startService(new Intent(MainActivity.this, AutoSilentService.class));
                    String title = edTitle.getText().toString();
                    // The times are stored as the label text, such as "6:7 PM", not as numbers.
                    // Anything that reads them must parse this unpadded 12-hour format.
                    String starttime = txt_starttime.getText().toString();
                    String endtime = txt_endtime.getText().toString();
                    // Concatenated in fixed Sunday-to-Saturday order, whatever order the boxes
                    // were clicked in.
                    String stday = stsunday + stmonday + sttuesday + stwednesday + stthursday + stfriday + stsaturday;

                    Calendar c = Calendar.getInstance();
                    // The save date uses the full US English month name, an unpadded day and a
                    // four-digit year, so it does not depend on the device locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
                    String formattedDate = dateFormat.format(c.getTime());

                    Log.i("hhhhh", "stFlashonMode : " + stFlashonMode);
                    Log.i("hhhhh", "StVibrationMode : " + StVibrationMode);
                    SilentAutoModal silentAutoModal = new SilentAutoModal();
                    silentAutoModal.setTitle(title);
                    silentAutoModal.setStarttime(starttime);
                    silentAutoModal.setEndtime(endtime);
                    silentAutoModal.setStday(stday);
                    silentAutoModal.setStartdate(formattedDate);
                    silentAutoModal.setStVibrationMode(StVibrationMode);
                    silentAutoModal.setStflashmode(stFlashonMode);
                    // The row is inserted first, and then the handler is closed. The handler is
                    // not used again by this screen after close.
                    dbHandler.addSilentDay(silentAutoModal);
                    dbHandler.close();
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the list screen is already in the task, the
                    // activities above it are cleared and it comes to the front instead of being
                    // stacked again.
                    Intent ins = new Intent(MainActivity.this, SlientSechedulerList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ins);
                    // Runs after the list screen has been started and before this one finishes. It
                    // may open the system Do Not Disturb access settings.
                    requestMutePermissions();
                    MainActivity.this.finish();
                }
            }
        });

    }

    /**
     * Runs only on API 23 and up. A SecurityException from the Do Not Disturb path is caught and
     * dropped, so the save still ends with finish.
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
     * Request code 2 matches the one used when opening the notification policy access settings. On
     * return, access is checked again: the ringer is silenced if access was granted, and the
     * settings screen opens again if not.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
        }
    }

    /**
     * If notification policy access is granted, the ringer is set to RINGER_MODE_SILENT at once.
     * Otherwise the system settings screen for that access is opened and its result comes back to
     * onActivityResult with code 2.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                AudioManager audioManager =
                        (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                // The user grants or refuses access on this settings screen. This code cannot
                // grant it by itself.
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivityForResult(intent, 2);
            }
        }
    }


    /**
     * The ad decision runs on every resume, including the return from the Do Not Disturb settings
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    AdRequest interstitial_adRequest;
    InterstitialAd admob_interstitial;
    Activity home_activity = null;

    /**
     * The ad decision chain works like this. With no connection, the ad layout is hidden. For an
     * EEA user with no stored consent, eu_consent_Class.DoConsentProcess runs and gets
     * home_activity, which is null here. In every other case, the native and interstitial ads load
     * only when GOOGLE_PLAY_STORE_USERS_ONLY is stored true; otherwise the layout is hidden.
     */
    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed.
        boolean RemoveAds = true;
        if (!RemoveAds) {
            boolean isOnline = eu_consent_Class.isOnline(this);
            if (isOnline) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (eea_user) {
                    boolean isConsent_Set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (isConsent_Set) {
                        boolean isGooglePlayStoreUsersOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (isGooglePlayStoreUsersOnly) {
                            LoadAd();
                            LoadInter();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        // home_activity is never assigned in this class, so null is passed as the
                        // second argument.
                        eu_consent_Class.DoConsentProcess(this, home_activity);
                    }
                } else {
                    boolean isGooglePlayStoreUsersOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (isGooglePlayStoreUsersOnly) {
                        LoadAd();
                        LoadInter();
                    } else {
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

    /**
     * Also stores the ad container in rel_native_ad, the same field that LoadAd uses.
     */
    private void Hide_Ad_Layout() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /**
     * Builds an interstitial request and starts loading it. Any exception is printed, and the
     * screen carries on without an interstitial.
     */
    private void LoadInter() {
        try {
            Bundle extras = new Bundle();
            // When SHOW_NON_PERSONALIZE_ADS is stored true, the bundle with "npa" set to "1" goes
            // to the AdMob adapter, which requests non-personalized ads. Otherwise a plain request
            // is sent.
            extras.putString("npa", "1");
            boolean isShowNonPersonalizedAd = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (isShowNonPersonalizedAd) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_interstitial = new InterstitialAd(this);
            // Ad unit id comes from eu_consent_Helper.
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // Closing a shown interstitial leaves the screen through BackScreen. This is how
                // ShowInterstitialAd completes the back navigation.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The default back handling runs first, and then either the interstitial path or BackScreen
     * runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed.
        boolean RemoveAds = true;
        if (!RemoveAds) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }

    }

    /**
     * Shows the interstitial only when it exists and has finished loading. In both other cases the
     * screen is left at once. After a successful show, leaving waits for onAdClosed.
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

    /**
     * overridePendingTransition(0, 0) right after finish removes the exit animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Kept so that onPause and onDestroy can release the loaded native ad.
     */
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;

    /**
     * Makes the container visible before the request is sent. If loading fails, only a log line is
     * written, and the container stays visible with whatever it already holds.
     */
    private void LoadAd() {
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AdRequest native_ad_request;

    /**
     * Requests a native ad with the id from eu_consent_Helper. The result is inflated into
     * native_ad_unified, filled in, and placed in native_ad_layout.
     */
    private void LoadUnifiedNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // The old children are removed first, so a new load on a later resume replaces the
                // previous ad view instead of stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets play with sound from the start.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // Same non-personalized rule as the interstitial: the "npa" extras are attached only when
        // SHOW_NON_PERSONALIZE_ADS is true.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        boolean isShowNonPersonalizedAd = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (isShowNonPersonalizedAd) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);

    }

    /**
     * Each asset view is registered with the ad view so the SDK knows which child shows which
     * asset. The text fields are then filled, and assets that are missing (null) are hidden or
     * made invisible.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Stores the ad in the field so that the pause and destroy callbacks can release it.
        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        // The callback only passes onVideoEnd on to the base class and adds no behavior of its
        // own.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View ad_app_icon_view = adView.findViewById(R.id.ad_app_icon);
        View ad_headline_view = adView.findViewById(R.id.ad_headline);
        View ad_body_view = adView.findViewById(R.id.ad_body);
        View ad_stars_view = adView.findViewById(R.id.ad_stars);
        View ad_price_view = adView.findViewById(R.id.ad_price);
        View ad_store_view = adView.findViewById(R.id.ad_store);
        View ad_advertiser_view = adView.findViewById(R.id.ad_advertiser);
        View ad_installs_call_to_action_view = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(ad_app_icon_view);
        adView.setHeadlineView(ad_headline_view);
        adView.setBodyView(ad_body_view);
        adView.setStarRatingView(ad_stars_view);
        adView.setPriceView(ad_price_view);
        adView.setStoreView(ad_store_view);
        adView.setAdvertiserView(ad_advertiser_view);
        adView.setCallToActionView(ad_installs_call_to_action_view);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) ad_headline_view).setText(nativeAd.getHeadline());
        ((TextView) ad_body_view).setText(nativeAd.getBody());
        ((Button) ad_installs_call_to_action_view).setText(nativeAd.getCallToAction());

        // The icon alone is removed from layout (GONE) when missing. The other optional assets
        // below use INVISIBLE, which keeps their space.
        if (nativeAd.getIcon() == null) {
            ad_app_icon_view.setVisibility(View.GONE);
        } else {
            ((ImageView) ad_app_icon_view).setImageDrawable(nativeAd.getIcon().getDrawable());
            ad_app_icon_view.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            ad_price_view.setVisibility(View.INVISIBLE);
        } else {
            ad_price_view.setVisibility(View.VISIBLE);
            ((TextView) ad_price_view).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            ad_store_view.setVisibility(View.INVISIBLE);
        } else {
            ad_store_view.setVisibility(View.VISIBLE);
            ((TextView) ad_store_view).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            ad_stars_view.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) ad_stars_view).setRating(nativeAd.getStarRating().floatValue());
            ad_stars_view.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            ad_advertiser_view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ad_advertiser_view).setText(nativeAd.getAdvertiser());
            ad_advertiser_view.setVisibility(View.VISIBLE);
        }

        // These lines override the null checks above. Body, stars and advertiser are always shown,
        // and store and price are always GONE. With a null star rating, the RatingBar is made
        // visible again and keeps whatever rating it already had.
        ad_body_view.setVisibility(View.VISIBLE);
        ad_stars_view.setVisibility(View.VISIBLE);
        ad_advertiser_view.setVisibility(View.VISIBLE);
        ad_store_view.setVisibility(View.GONE);
        ad_price_view.setVisibility(View.GONE);

        // Called last, after every asset view is registered and filled, so the ad is bound to the
        // finished view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Releases the native ad if one was loaded while the screen existed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    /**
     * The native ad is destroyed every time the screen pauses. The next onResume runs AdMobConsent
     * again, which can load a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
