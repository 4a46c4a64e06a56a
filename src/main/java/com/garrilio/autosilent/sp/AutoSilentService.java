package com.garrilio.autosilent.sp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Weekday variant: every second, matches today's weekday name against stored repeat days and sets
 * the ringer mode.
 */
public class AutoSilentService extends Service {

    private final int runTime = 1000;
    private static String TAG = "MyService";
    private Handler handler;
    private Runnable runnable;
    Context context;

    ArrayList<SilentAutoModal> arrayListsilent;
    private DBHandler dbHandler;
    public static boolean flash;


    @Override
    public void onCreate() {
        super.onCreate();

        dbHandler = new DBHandler(this);
        Log.i(TAG, "onCreate");
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {



        // Each start command makes a new Handler and loop, and removes the loop of the start
        // before it, so only one runs and onDestroy removes it.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        arrayListsilent = new ArrayList<>();

        runnable = new Runnable() {
            // Whether the tick before was inside a window; true at each start, so the first tick
            // outside every window puts the ringer back to normal.
            boolean silentBefore = true;

            @Override
            public void run() {

                String time = "";
                String day = "";
                String starttime;
                String endtime;
                String StVibrationMode="";
                String stflashmode="";

                Calendar mCalendar = Calendar.getInstance();

                String timeofday = "";
                if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                    timeofday = "AM";
                } else if (mCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                    timeofday = "PM";
                }

                // Same unpadded "h:m AM/PM" text as the date service, e.g. "12:0 AM" at midnight.
                time = (mCalendar.get(Calendar.HOUR) == 0 ? "12" : "" + mCalendar.get(Calendar.HOUR)) + ":" + mCalendar.get(Calendar.MINUTE) + " " + timeofday;


                // The weekday name is in English, as the screens store repeat days.
                day = new SimpleDateFormat("EEEE", Locale.US).format(mCalendar.getTime());


                // Matched with LIKE, so one rp_day string can hold several day names; any row
                // containing today's name is returned.
                arrayListsilent = dbHandler.getSilentDay(day);
                
                boolean silentTime = false;

                for (int i = 0; i < arrayListsilent.size(); i++) {
                    starttime = arrayListsilent.get(i).starttime;
                    endtime = arrayListsilent.get(i).endtime;

                    // Mode and flash flags are taken from the row that matched.
                    if (isHourInInterval(time, starttime, endtime)) {
                        silentTime = true;
                        stflashmode = arrayListsilent.get(i).stflashmode;
                        StVibrationMode = arrayListsilent.get(i).StVibrationMode;
                    }
                }


                boolean flashBefore = flash;
                if (silentTime == true) {

                    // A null mode from the database throws here; only the exact text "OFF" selects
                    // silent, anything else selects vibrate.
                    if(StVibrationMode.equals("OFF")){
                        AudioManager am;
                        am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);//silent

                        if(stflashmode.equals("ON")){
                            flash = true;
                            Log.i("hjjjjjjjj","jjjjjjjjjj SILENT"+stflashmode+" ssssss : "+flash);

                        }else {
                            flash = false;
                            Log.i("hjjjjjjjj","hhhh SILENT "+stflashmode+"hhhhhh : "+flash);
                        }

                    }else{
                        // switch on the android device vibrate mode
                        AudioManager am;
                        am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);//vibrate

                        if(stflashmode.equals("ON")){
                            flash = true;
                            Log.i("hjjjjjjjj","jjjjjjjjjj VIBRATE "+stflashmode+" ssssss : "+flash);



                        }else {
                            flash = false;
                            Log.i("hjjjjjjjj","hhhh VIBRATE "+stflashmode+"hhhhhh : "+flash);

                        }
                    }
                }else if (silentBefore) {
                    // switch on the android device normal mode
                    AudioManager am;
                    am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                    // Restores normal mode on the first tick with no active schedule, and leaves
                    // the ringer alone after it, so the date service's windows and the user's
                    // choice stay in force.
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    flash = false;
                }
                silentBefore = silentTime;
                BlinkflashServices.follow(AutoSilentService.this, flashBefore, flash);


                // Reschedules the same runnable to keep the one-second polling going.
                handler.postDelayed(this, runTime);
            }

        };

        handler.postDelayed(runnable, runTime);
        return START_STICKY;
    }









    /**
     * Inclusive comparison of "h:m AM" times as clock times.
     */
    public static boolean isHourInInterval(String target, String start, String end) {
        return isInInterval("h:m a", target, start, end);
    }

    /**
     * Inclusive comparison of texts read in the given pattern (Locale.US) as dates and times; a
     * text that can't be read is in no interval.
     */
    static boolean isInInterval(String pattern, String target, String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        try {
            Date date = format.parse(target);
            return ((date.compareTo(format.parse(start)) >= 0)
                    && (date.compareTo(format.parse(end)) <= 0));
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);

        Log.i(TAG, "onStart");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }


}
