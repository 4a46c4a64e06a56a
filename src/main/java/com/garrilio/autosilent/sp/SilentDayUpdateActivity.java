/*
 * Edits one saved silent schedule and writes it back. onCreate copies the model held in
 * AppHelper.appModal into the title field, the two time labels, seven day checkboxes and two mode
 * toggles. The time pickers, checkbox clicks and toggle clicks each rewrite a label or a string
 * field, and the update button joins those fields into the row it passes to DBHandler.updateDay.
 * After saving, it starts AutoSilentService and returns to the list screen. Each onResume runs the
 * native ad logic, which as written hides the ad area, and onPause and onDestroy release any ad
 * that was loaded.
 */
package com.garrilio.autosilent.sp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Calendar;

/**
 * Screen for changing an existing schedule. Its day and mode string fields hold the pending values
 * between clicks and are only written to the database when the update button passes validation.
 */
public class SilentDayUpdateActivity extends AppCompatActivity {
    /**
     * Row being edited, taken from shared static state in onCreate; its id picks the database row
     * that updateDay overwrites.
     */
    SilentAutoModal silentAutoModal;
    /**
     * Per-day pieces of the saved day string: empty until loaded or clicked, the day name plus a
     * space when ticked, and a single space after a box is clicked off. The mode fields start as
     * one space and are replaced from the model in onCreate.
     */
    String displaymsg = "", stsunday = "", stmonday = "", sttuesday = "",
            stwednesday = "", stthursday = "", stfriday = "", stsaturday = "" , StVibrationMode = " ", stFlashonMode = " ";
    EditText edTitle;
    TextView btnUpdate, txt_starttime, txt_endtime, txtRepeatday;
    DBHandler dbHandler;

    CheckBox cbSelectSun, cbSelectMon, cbSelectTue, cbSelectWed,
            cbSelectThu, cbSelectFri, cbSelectSat;


    Calendar calendar;
    /**
     * Current hour and minute, written on each picker open and used only as the dialog's starting
     * time.
     */
    private int CalendarHour, CalendarMinute;
    /**
     * AM/PM suffix shared by both pickers and set in each onTimeSet call just before it is used.
     */
    String format;
    TimePickerDialog timepickerdialog;

    ToggleButton tbVibrationMode, tbFlashMode;

    RelativeLayout rel_native_ad;
    /**
     * Last ad passed to PopulateUnifiedNativeAdView, kept so onPause and onDestroy can destroy it.
     */
    UnifiedNativeAd unified_native_ad;
    int sid;
    AdRequest native_ad_request;
    /**
     * Stays null here and is handed as the second argument to the consent process.
     */
    Activity home_activity = null;

    /**
     * Wires every view and listener. The model must already be in AppHelper.appModal before this
     * runs, because its getters are called with no null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_list_update);

        edTitle = findViewById(R.id.ed_title);
        txt_starttime = findViewById(R.id.txt_starttime);
        txt_endtime = findViewById(R.id.txt_endtime);
        txtRepeatday = findViewById(R.id.repeatday);
        btnUpdate = findViewById(R.id.btnupdate);


        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // Kept as a field so the update handler can write through it and then close it.
        dbHandler = new DBHandler(this);
        cbSelectSun = findViewById(R.id.cb_select_sun);
        cbSelectMon = findViewById(R.id.cb_select_mon);
        cbSelectTue = findViewById(R.id.cb_select_tue);
        cbSelectWed = findViewById(R.id.cb_select_wed);
        cbSelectThu = findViewById(R.id.cb_select_thu);
        cbSelectFri = findViewById(R.id.cb_select_fri);
        cbSelectSat = findViewById(R.id.cb_select_sat);

        // A null getStday() would throw at the contains calls below, so a model with a day string
        // is a precondition.
        silentAutoModal = AppHelper.appModal;
        edTitle.setText(silentAutoModal.getTitle());
        txt_starttime.setText(silentAutoModal.getStarttime());
        txt_endtime.setText(silentAutoModal.getEndtime());
        txtRepeatday.setText(silentAutoModal.getStday());
        // Loaded here so a save keeps the stored modes when neither toggle is clicked; the toggles
        // are checked from these values further down.
        StVibrationMode = silentAutoModal.getStVibrationMode();
        stFlashonMode = silentAutoModal.getStflashmode();

        // Each box whose day the saved day string holds is ticked, and its day field filled.
        cbSelectSun.setChecked(silentAutoModal.getStday().contains("Sunday"));
        cbSelectMon.setChecked(silentAutoModal.getStday().contains("Monday"));
        cbSelectTue.setChecked(silentAutoModal.getStday().contains("Tuesday"));
        cbSelectWed.setChecked(silentAutoModal.getStday().contains("Wednesday"));
        cbSelectThu.setChecked(silentAutoModal.getStday().contains("Thursday"));
        cbSelectFri.setChecked(silentAutoModal.getStday().contains("Friday"));
        cbSelectSat.setChecked(silentAutoModal.getStday().contains("Saturday"));
        // Fills the day fields to match the ticked boxes, so that saving with no day clicks
        // rebuilds the same day names as the stored string.
        if (cbSelectSun.isChecked()) {
            stsunday = "Sunday ";
            cbSelectSun.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        if (cbSelectMon.isChecked()) {
            stmonday = "Monday ";
            cbSelectMon.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        if (cbSelectTue.isChecked()) {
            sttuesday = "Tuesday ";
            cbSelectTue.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        if (cbSelectWed.isChecked()) {
            stwednesday = "Wednesday ";
            cbSelectWed.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        if (cbSelectThu.isChecked()) {
            stthursday = "Thursday ";
            cbSelectThu.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        if (cbSelectFri.isChecked()) {
            stfriday = "Friday ";
            cbSelectFri.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }
        if (cbSelectSat.isChecked()) {
            // Saturday is the last piece in the join, so it carries no trailing space, unlike the
            // other six days.
            stsaturday = "Saturday";
            cbSelectSat.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));
        }

        txt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the clock on each open, so the dialog starts at the current time, not the
                // time already shown in the label.
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                // The false argument asks for a 12-hour dialog, while onTimeSet still receives the
                // hour in 0–23 form.
                timepickerdialog = new TimePickerDialog(SilentDayUpdateActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  int hourOfDay, int minutes) {
                                // Turns the 24-hour value into 12-hour text: 0 becomes 12 AM, 12
                                // stays 12 PM, 14 becomes 2 PM, and 1–11 stay AM.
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


                                // Minutes are joined as a plain int, so 14:30 shows as "2:30 PM".
                                // The label text is what is saved as the start time.
                                txt_starttime.setText(hourOfDay + ":" + minutes + " " + format);
                            }
                        }, CalendarHour, CalendarMinute, false);
                timepickerdialog.show();
            }
        });
        // Same conversion as the start picker, but it writes the end-time label; the label text is
        // saved as the end time.
        txt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                timepickerdialog = new TimePickerDialog(SilentDayUpdateActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker,
                                                  int hourOfDay, int minutes) {
                                // Same mapping as the start picker: 0 to 12 AM, 12 to PM, above 12
                                // minus 12 PM, else AM.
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


                                txt_endtime.setText(hourOfDay + ":" + minutes + " " + format);
                            }
                        }, CalendarHour, CalendarMinute, false);
                timepickerdialog.show();
            }
        });


        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank title is shown as a field error, and no ticked day shows a toast; either
                // one stops the save.
                if (edTitle.getText().toString().isEmpty()) {
                    edTitle.setError("Title Should not be blank");
                } else if (!cbSelectSun.isChecked() && !cbSelectMon.isChecked() && !cbSelectTue.isChecked() && !cbSelectWed.isChecked() && !cbSelectThu.isChecked() && !cbSelectFri.isChecked() && !cbSelectSat.isChecked()) {
                    Toast.makeText(SilentDayUpdateActivity.this, " Select Day ", Toast.LENGTH_SHORT).show();
                } else {
                    // The service is started before the row is written, so it is running by the
                    // time the list screen comes back.
                    Intent scheduleIntent = new Intent(SilentDayUpdateActivity.this, AutoSilentService.class);
                    startService(scheduleIntent);

                    // Joins the seven pieces in weekday order. Monday and Friday loaded as ticked
                    // give "Monday Friday ", and a box clicked off adds a lone space in its place.
                    String stday = stsunday + stmonday + sttuesday + stwednesday + stthursday + stfriday + stsaturday;

                    String title = edTitle.getText().toString();
                    String starttime = txt_starttime.getText().toString();
                    String endtime = txt_endtime.getText().toString();

                    // Overwrites the row with this id with the edited fields and the current mode
                    // strings, "ON" or "OFF" after a toggle click.
                    dbHandler.updateDay(silentAutoModal.getId(), title, starttime, endtime, stday, StVibrationMode, stFlashonMode);
                    // The handler is closed right after the write, so it is not used again after a
                    // save.
                    dbHandler.close();
                    // Opens the list with CLEAR_TOP, and finish then removes this screen too.
                    returnHome();
                    finish();
                }

            }
        });


        cbSelectSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first and then set from the box's new checked state; the icon is swapped
                // to match.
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
            @Override
            public void onClick(View view) {
                // Same pattern as Sunday: "Monday " when ticked, a single space when unticked.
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
            @Override
            public void onClick(View view) {
                // Same pattern: "Tuesday " when ticked, a single space otherwise.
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
            @Override
            public void onClick(View view) {
                // Same pattern: "Wednesday " when ticked, a single space otherwise.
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
            @Override
            public void onClick(View view) {
                // Same pattern: "Thursday " when ticked, a single space otherwise.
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
            @Override
            public void onClick(View view) {
                // Same pattern: "Friday " when ticked, a single space otherwise.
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
            @Override
            public void onClick(View view) {
                // Saturday sets its name with no trailing space because it comes last in the
                // joined string.
                stsaturday = " ";
                if (cbSelectSat.isChecked()) {
                    stsaturday = "Saturday";
                    cbSelectSat.setButtonDrawable(getResources().getDrawable(R.drawable.ic_select));

                } else {
                    stsaturday = " ";
                    cbSelectSat.setButtonDrawable(getResources().getDrawable(R.drawable.ic_unselect));

                }
            }
        });

        tbVibrationMode = findViewById(R.id.tb_vibration_mode);
        tbFlashMode = findViewById(R.id.tb_flash_mode);

        // The toggles show the modes loaded from the model above; an update keeps them unless clicked.
        tbVibrationMode.setChecked("ON".equals(StVibrationMode));
        // The background is chosen from the checked state just set, so the on or off icon matches
        // the loaded value before any click.
        tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(tbVibrationMode.isChecked() ? R.drawable.ic_on : R.drawable.ic_off));
        tbVibrationMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state has already flipped when onClick runs, so it is read here to
                // choose the icon and the stored word.
                if (tbVibrationMode.isChecked()) {
                    tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    StVibrationMode = "ON";
                } else {
                    tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    StVibrationMode = "OFF";
                }
            }
        });

        // A null or any value other than "ON" leaves the toggle unchecked, because "ON".equals
        // accepts null.
        tbFlashMode.setChecked("ON".equals(stFlashonMode));
        tbFlashMode.setBackgroundDrawable(getResources().getDrawable(tbFlashMode.isChecked() ? R.drawable.ic_on : R.drawable.ic_off));
        tbFlashMode.setOnClickListener(new View.OnClickListener() {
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


    }

    /**
     * Uses the application context with CLEAR_TOP, so an existing list screen in the task is
     * brought forward with the activities above it cleared.
     */
    public void returnHome() {
        Intent home_intent = new Intent(getApplicationContext(), SlientSechedulerList.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_intent);
    }


//Native ads

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the ad area is decided each time the screen returns to the
        // front.
        AdMobConsent();
    }


    private void AdMobConsent() {
        // Ads are always hidden; the consent branch below is never taken
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) || true) {
            Hide_Ad_Layout();
        } else {
            // Below this point the decision is: offline hides, EEA users without consent go to the
            // consent process, and otherwise the GOOGLE_PLAY_STORE_USERS_ONLY flag chooses between
            // loading and hiding.
            if (eu_consent_Class.isOnline(SilentDayUpdateActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    //EEA user: ads only after consent has been given
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        //No consent yet: start the consent process
                        eu_consent_Class.DoConsentProcess(SilentDayUpdateActivity.this, home_activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                //No internet connection: no ads
                Hide_Ad_Layout();
            }
        }
    }

    /**
     * Looks up the ad container on each call and sets it to GONE, so it takes no layout space.
     */
    private void Hide_Ad_Layout() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }


    /**
     * Shows the container first and then starts the request; any exception from either step is
     * printed and not rethrown.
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


    private void LoadUnifiedNativeAd() {
        // The ad unit id comes from eu_consent_Helper; the loader is built and used once for each
        // call.
        AdLoader.Builder builder = new AdLoader.Builder(SilentDayUpdateActivity.this,
                eu_consent_Helper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // When an ad arrives, a fresh ad view is inflated and filled, and the frame is
                // emptied before adding it, so only one ad is shown.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);

                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        // Video ads are requested to start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        //Extras requesting non-personalized ads
        Bundle extras = new Bundle();
        // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a plain
        // request is sent.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();

        }

        // The result arrives asynchronously in the loaded listener above or in onAdFailedToLoad,
        // which only logs.
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, fills the text and optional fields, and attaches
     * the ad last.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Assign native ad object to the native view.
        unified_native_ad = nativeAd;

        // The video end callback only calls the default behaviour.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each view is looked up by id in the inflated native_ad_unified layout, and the casts
        // below assume its view types.
        View ad_app_icon = adView.findViewById(R.id.ad_app_icon);
        View ad_headline = adView.findViewById(R.id.ad_headline);
        View ad_body = adView.findViewById(R.id.ad_body);
        View ad_stars = adView.findViewById(R.id.ad_stars);
        View ad_price = adView.findViewById(R.id.ad_price);
        View ad_store = adView.findViewById(R.id.ad_store);
        View ad_advertiser = adView.findViewById(R.id.ad_advertiser);
        View ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(ad_app_icon);
        adView.setHeadlineView(ad_headline);
        adView.setBodyView(ad_body);
        adView.setStarRatingView(ad_stars);
        adView.setPriceView(ad_price);
        adView.setStoreView(ad_store);
        adView.setAdvertiserView(ad_advertiser);
        adView.setCallToActionView(ad_call_to_action);

        MediaView mv_media = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mv_media);

        ((TextView) ad_headline).setText(nativeAd.getHeadline());
        ((TextView) ad_body).setText(nativeAd.getBody());
        ((Button) ad_call_to_action).setText(nativeAd.getCallToAction());

        // Each optional asset is hidden when the ad lacks it: the icon as GONE, and price, store,
        // stars and advertiser as INVISIBLE, which keeps their space.
        if (nativeAd.getIcon() == null) {
            ad_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView) ad_app_icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            ad_app_icon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            ad_price.setVisibility(View.INVISIBLE);
        } else {
            ad_price.setVisibility(View.VISIBLE);
            ((TextView) ad_price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            ad_store.setVisibility(View.INVISIBLE);
        } else {
            ad_store.setVisibility(View.VISIBLE);
            ((TextView) ad_store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            ad_stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) ad_stars).setRating(nativeAd.getStarRating().floatValue());
            ad_stars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            ad_advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ad_advertiser).setText(nativeAd.getAdvertiser());
            ad_advertiser.setVisibility(View.VISIBLE);
        }

        // These lines run after the per-asset checks and override them: body, stars and advertiser
        // end up visible, and store and price gone, whatever the ad supplied.
        ad_body.setVisibility(View.VISIBLE);
        ad_stars.setVisibility(View.VISIBLE);
        ad_advertiser.setVisibility(View.VISIBLE);
        ad_store.setVisibility(View.GONE);
        ad_price.setVisibility(View.GONE);


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        // The field is not cleared after destroy, so an ad already destroyed in onPause is
        // destroyed again here.
        super.onDestroy();
        //If this activity is destroyed, then the native ad object is destroyed and released.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        // Releases the ad when the screen leaves the foreground, and the next onResume runs the ad
        // decision again.
        super.onPause();
        //If this activity is paused, then the native ad object is destroyed and released.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
