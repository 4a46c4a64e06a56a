package com.garrilio.autosilent.sp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every second, reads today's date-based schedules from the database and sets the ringer to
 * silent, vibrate or normal.
 */
public class AutoDateSilentService extends Service {

    private final int runTime = 1000;
    private static String TAG = "MyService";
    private Handler handler;
    private Runnable runnable;
    Context context;

    ArrayList<SilentAutoModal> arrayListsilent;
    private DBHandler dbHandler;
    /**
     * Set on each tick while a date schedule is active and cleared when none is; the torch follows
     * it.
     */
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
                String starttime;
                String endtime;
                String startdate;
                String enddate;
                String StVibrationMode="";
                String stflashmode="";

                Calendar mCalendar = Calendar.getInstance();

                String timeofday = "";
                if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                    timeofday = "AM";
                } else if (mCalendar.get(Calendar.AM_PM) == Calendar.PM) {
                    timeofday = "PM";
                }

                // Builds text like "3:5 PM": minutes have no leading zero and midnight or noon
                // shows as 12, as the screens write times.
                time = (mCalendar.get(Calendar.HOUR) == 0 ? "12" : "" + mCalendar.get(Calendar.HOUR)) + ":" + mCalendar.get(Calendar.MINUTE) + " " + timeofday;
                // The date uses Locale.US month names, e.g. "March 7, 2024"; stored startdate and
                // enddate must use the same format to match.
                String todaysDate = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(mCalendar.getTime());


                // Every row is read; those whose date range holds today are checked below.
                arrayListsilent = dbHandler.getAllSilentData();
                boolean silentTime = false;

                for (int i = 0; i < arrayListsilent.size(); i++) {
                    starttime = arrayListsilent.get(i).starttime;
                    endtime = arrayListsilent.get(i).endtime;
                    startdate = arrayListsilent.get(i).startdate;
                    enddate = arrayListsilent.get(i).enddate;



                    // Compared as dates; a row without an end date is in no date range.
                    if (isDateInInterval(todaysDate,startdate,enddate)){


                        Log.i("nkhkjkl", "akssd start date : " + startdate);
                        Log.i("nkhkjkl", "akssd end date : " + enddate);

                        // Mode and flash values come from the row that matched.
                        if (isHourInInterval(time, starttime, endtime)) {
                            silentTime = true;
                            stflashmode = arrayListsilent.get(i).stflashmode;
                            StVibrationMode = arrayListsilent.get(i).StVibrationMode;
                        }
                    }

                }

                boolean flashBefore = flash;
                if (silentTime == true) {

                    if(StVibrationMode.equals("OFF")){
                        AudioManager am;
                        am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);//silent

                        if(stflashmode.equals("ON")){
                            flash = true;

                        }else {
                            flash = false;
                        }

                    }else{
                        // switch on the android device vibrate mode
                        AudioManager am;
                        am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);//vibrate

                        if(stflashmode.equals("ON")){
                            flash = true;

                        }else {
                            flash = false;
                        }
                    }
                } else if(silentBefore){

                    // switch on the android device normal mode
                    AudioManager am;
                    am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                    // With no match the ringer is put back to normal once, on the first such tick;
                    // after it the weekday service's windows and the user's choice stay in force.
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    flash = false;

                }
                silentBefore = silentTime;
                BlinkflashServices.follow(AutoDateSilentService.this, flashBefore, flash);


                // Reposting itself keeps the check running once per second until onDestroy removes
                // it.
                handler.postDelayed(this, runTime);
            }

        };

        handler.postDelayed(runnable, runTime);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Inclusive on both ends; an end before the start never matches.
     */
    public static boolean isHourInInterval(String target, String start, String end) {
        return AutoSilentService.isHourInInterval(target, start, end);
    }

    public static boolean isDateInInterval(String target, String start, String end){
        return end != null && AutoSilentService.isInInterval("MMMM d, yyyy", target, start, end);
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
