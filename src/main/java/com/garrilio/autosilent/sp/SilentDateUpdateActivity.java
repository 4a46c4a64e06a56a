/*
 * Edits one stored silent-schedule entry. onCreate fills the form from AppHelper.appModal; date
 * pickers, time pickers and two ToggleButtons then rewrite the fields, and the update button
 * writes them back through DBHandler.updateDate under the same id. Before that write it starts
 * AutoDateSilentService, and after it opens the list screen and finishes. The vibration and flash
 * choices are kept in two String fields, read from the row at start and set to "ON" or "OFF" by
 * clicks. Each onResume runs the ad consent check, which here only hides the ad layout; the
 * native-ad loading and binding methods sit behind it, and onPause and onDestroy release any ad
 * that was loaded.
 */
package com.garrilio.autosilent.sp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen state is held in fields, because anonymous listeners created in onCreate read and write
 * them after onCreate returns.
 */
public class SilentDateUpdateActivity extends AppCompatActivity {
    TextView btnUpdate;
    SilentAutoModal silentAutoModal;
    DBHandler dbHandler;
    ToggleButton tbVibrationMode, tbFlashMode,btnTogg;
    /**
     * Placeholder until onCreate copies the stored mode; any stored value other than exactly "ON"
     * leaves the matching toggle unchecked.
     */
    String StVibrationMode = " ";
    String stFlashonMode = " ";
    Activity home_activity = null;
    AdRequest native_ad_request;
    /**
     * Shared by both date pickers, so each picker opens on whichever date was last chosen in
     * either one, or on today if none was chosen.
     */
    Calendar myCalendar;
    EditText edTitle;
    TextView repeatStartDate, repeatEndDate,txt_starttime,txt_endtime;
    Calendar calendar;
    TimePickerDialog timepickerdialog;
    String format;
    /**
     * Seeded from the current clock each time a time picker opens, not from the stored start or
     * end time.
     */
    private int CalendarHour, CalendarMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_date_update);
        // The handler is opened here and closed inside the update click, right after the write.
        dbHandler = new DBHandler(this);
        // Starts at the current date and time, so the first date picker shows today rather than
        // the stored start or end date.
        myCalendar = Calendar.getInstance();
        repeatStartDate = findViewById(R.id.repeat_start_date);
        repeatEndDate = findViewById(R.id.repeat_end_date);
        // The same object supplies the id passed to updateDate, so the save updates the row that
        // was opened rather than inserting a new one.
        silentAutoModal = AppHelper.appModal;

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Writes year, month and day into the shared calendar and then lets startDate() format it;
        // the month arrives zero-based, which Calendar.MONTH also expects.
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startDate();
            }

        };

        // Same steps as the start listener, but the result goes to the end-date field; the two
        // listeners differ only in the method they call last.
        final DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endDate();
            }

        };
        // Each click builds a new dialog, seeded with the shared calendar's current fields.
        repeatStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SilentDateUpdateActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        repeatEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SilentDateUpdateActivity.this, endDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edTitle=findViewById(R.id.ed_title);
        txt_starttime=findViewById(R.id.txt_starttime);
        txt_endtime=findViewById(R.id.txt_endtime);
        btnTogg=findViewById(R.id.btn_togg);
        btnUpdate=findViewById(R.id.btnupdate);

        // AppHelper.appModal must already hold the row being edited; every getter below and
        // getId() on save dereference it.
        edTitle.setText(silentAutoModal.getTitle());
        txt_starttime.setText(silentAutoModal.getStarttime());
        txt_endtime.setText(silentAutoModal.getEndtime());
        repeatStartDate.setText(silentAutoModal.getStartdate());
        repeatEndDate.setText(silentAutoModal.getEnddate());

        // These modes are taken from the stored row, and the toggles below show them.
        StVibrationMode=silentAutoModal.getStVibrationMode();
        stFlashonMode=silentAutoModal.getStflashmode();

        // A new Calendar is read on every click, so the picker always opens at the current time.
        txt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                // The final false asks for a 12-hour picker; the listener still receives hourOfDay
                // from 0 to 23 and converts it itself.
                timepickerdialog = new TimePickerDialog(SilentDateUpdateActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Maps the 24-hour value to 12-hour text: 0 becomes 12 AM, 12
                                // stays 12 PM, 15 becomes 3 PM, and 9 stays 9 AM.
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
                                // The result is plain concatenation, so picking 15:30 gives "3:30
                                // PM"; the stored start time is this exact string.
                                txt_starttime.setText(hourOfDay + ":" + minute + " " + format);
                            }
                        }, CalendarHour, CalendarMinute, false);
                timepickerdialog.show();
            }
        });

        // Mirrors the start-time handler, but writes into the end-time field.
        txt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                CalendarHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalendarMinute = calendar.get(Calendar.MINUTE);

                timepickerdialog = new TimePickerDialog(SilentDateUpdateActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Same conversion as the start time: 0 becomes 12 AM, and 13 to 23
                                // drop by 12 with PM.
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
                            }
                        }, CalendarHour, CalendarMinute, false);
                timepickerdialog.show();
            }
        });


        // Each toggle's checked state and background are set from the stored mode before its click
        // listener is attached, so a saved "ON" shows as checked with ic_on.
        tbVibrationMode = findViewById(R.id.tb_vibration_mode);
        tbFlashMode = findViewById(R.id.tb_flash_mode);
        tbVibrationMode.setChecked("ON".equals(StVibrationMode));
        tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(tbVibrationMode.isChecked() ? R.drawable.ic_on : R.drawable.ic_off));
        tbVibrationMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before calling the click listener, so
                // isChecked() here already gives the new state.
                if (tbVibrationMode.isChecked()) {
                    tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    StVibrationMode = "ON";
                } else {
                    tbVibrationMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    StVibrationMode = "OFF";
                }
            }
        });
        // The flash toggle follows the same pattern as vibration, using its own String field.
        tbFlashMode.setChecked("ON".equals(stFlashonMode));
        tbFlashMode.setBackgroundDrawable(getResources().getDrawable(tbFlashMode.isChecked() ? R.drawable.ic_on : R.drawable.ic_off));
        tbFlashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbFlashMode.isChecked()) {
                    tbFlashMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    stFlashonMode = "ON";
                } else {
                    stFlashonMode = "OFF";
                    tbFlashMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                }
            }
        });
        // The save reads every value from the visible widgets, so text that was loaded and never
        // changed is written back unchanged.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty title is rejected; a title made of spaces passes, and no check
                // compares the start and end values.
                if (edTitle.getText().toString().isEmpty()) {
                    edTitle.setError("Title Should not be blank");
                } else {
                    // The service is started on every successful save, before the database write.
                    startService(new Intent(SilentDateUpdateActivity.this, AutoDateSilentService.class));
                    String title = edTitle.getText().toString();
                    String sttime = txt_starttime.getText().toString();
                    String endtime = txt_endtime.getText().toString();
                    String startdate = repeatStartDate.getText().toString();
                    String enddate = repeatEndDate.getText().toString();
                    // All eight values are saved as strings: the date text in "MMMM d, yyyy" form,
                    // times such as "3:30 PM", and the modes as "ON" or "OFF" or the value first
                    // loaded.
                    dbHandler.updateDate(silentAutoModal.getId(), title, sttime, endtime, startdate, enddate, StVibrationMode, stFlashonMode);
                    // The handler is closed straight after the write; the activity finishes in the
                    // same click, so this handler is not used again.
                    dbHandler.close();
                    // Opens the list screen with CLEAR_TOP, so the list below is shown read anew,
                    // and finishes this one, so Back from the list does not return to the editor.
                    returnHome();
                    finish();
                }
            }
        });
    }

    /**
     * With CLEAR_TOP, if the list activity is already on the task's stack, the activities above it
     * are removed and it comes to the front; otherwise a new instance is started.
     */
    public void returnHome() {
        Intent home_intent = new Intent(this, SlientSechedulerList.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_intent);
    }

    /**
     * Must run after the listener has set the calendar fields, because it formats whatever the
     * shared calendar holds at that moment.
     */
    public void startDate() {
        String myFormat = "MMMM d, yyyy";
        // Locale.US makes the month name English whatever the device language, and the pattern
        // gives the full month name, an unpadded day and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        repeatStartDate.setText(sdf.format(myCalendar.getTime()));
    }
    public void endDate() {
        String myFormat = "MMMM d, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        repeatEndDate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Runs each time the screen returns to the foreground, so the ad layout is looked up and
     * hidden again after every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Picks between showing and hiding the ad area using stored FastSave flags and the network
     * check.
     */
    private void AdMobConsent() {
        boolean REMOVE_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // The consent flow is switched off; the ad layout is always hidden
        if (1==0) {
            if (eu_consent_Class.isOnline(this)) {
                boolean EEA_USER = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_USER) {
                    boolean is_ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (! is_ads_consent_set) {
                        eu_consent_Class.DoConsentProcess(this, home_activity);
                    } else {
                        boolean is_eea_class_user_ads_controls = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (is_eea_class_user_ads_controls) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    }
                } else {
                    boolean is_simple_class_user_ads_controls = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (is_simple_class_user_ads_controls) {
                        LoadAd();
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
     * Looks the layout up again on each call and keeps it in rel_native_ad for the methods below.
     */
    private void Hide_Ad_Layout() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }
    RelativeLayout rel_native_ad;
    /**
     * Makes the ad area visible before any ad has arrived; if the load later fails, the area stays
     * visible but empty.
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
    /**
     * Holds the last loaded ad so the pause and destroy handlers can release it.
     */
    UnifiedNativeAd unified_native_ad;

    /**
     * Builds the loader, sets its ad options and failure listener, then sends one request; the ad
     * arrives later through the loaded callback.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Runs when an ad arrives: it inflates a fresh ad view, fills it, and replaces
                // whatever the frame held before.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                // Inflated with no parent because it is added to the frame only after it has been
                // filled.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            }
        });
        // setStartMuted(false) asks for video ads to start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // A failure is only logged; the request is not retried.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // Under the AdMob adapter, the "npa" extra set to "1" requests non-personalized ads.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The stored SHOW_NON_PERSONALIZE_ADS flag decides whether the request carries that extra.
        boolean is_non_personalize_ad = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (is_non_personalize_ad) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, fills it from the ad, sets its visibility, and
     * only then attaches the ad.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Stored in the field here, before any view work, so a later pause or destroy can release
        // this ad.
        unified_native_ad = nativeAd;
        // The lifecycle callback only forwards onVideoEnd to its superclass.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        View adAppIcon = unifiedNativeAdView.findViewById(R.id.ad_app_icon);
        View adHeadLine = unifiedNativeAdView.findViewById(R.id.ad_headline);
        View adBody = unifiedNativeAdView.findViewById(R.id.ad_body);
        View adStarRating = unifiedNativeAdView.findViewById(R.id.ad_stars);
        View adPrice = unifiedNativeAdView.findViewById(R.id.ad_price);
        View adStore = unifiedNativeAdView.findViewById(R.id.ad_store);
        View adAdvertiser = unifiedNativeAdView.findViewById(R.id.ad_advertiser);
        View adCallToAction = unifiedNativeAdView.findViewById(R.id.ad_call_to_action);
        unifiedNativeAdView.setIconView(adAppIcon);
        unifiedNativeAdView.setHeadlineView(adHeadLine);
        unifiedNativeAdView.setBodyView(adBody);
        unifiedNativeAdView.setStarRatingView(adStarRating);
        unifiedNativeAdView.setPriceView(adPrice);
        unifiedNativeAdView.setStoreView(adStore);
        unifiedNativeAdView.setAdvertiserView(adAdvertiser);
        unifiedNativeAdView.setCallToActionView(adCallToAction);
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        ((TextView)adHeadLine).setText(nativeAd.getHeadline());
        ((TextView)adBody).setText(nativeAd.getBody());
        ((Button)adCallToAction).setText(nativeAd.getCallToAction());

        // Optional assets are checked for null one by one; the icon is removed from the layout
        // when absent, while the others are only made invisible and keep their space.
        if (nativeAd.getIcon() == null) {
            adAppIcon.setVisibility(View.GONE);
        } else {
            ((ImageView)adAppIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adAppIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        } else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        } else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adStarRating.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStarRating).setRating(nativeAd.getStarRating().floatValue());
            adStarRating.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These calls run after the null checks above and override them: body, rating and
        // advertiser end up visible even when set invisible, and store and price are always GONE.
        unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
        unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        unifiedNativeAdView.getPriceView().setVisibility(View.GONE);

        // setNativeAd comes last, after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Releases the ad held in unified_native_ad if one was loaded.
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
     * Releases any loaded ad each time the screen leaves the foreground, not only when it is
     * destroyed.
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
