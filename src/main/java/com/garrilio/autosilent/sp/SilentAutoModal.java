/*
 * A plain holder with no checks: each setter stores its string as given, null included, and the
 * fields are public, so code may also write them directly.
 */
package com.garrilio.autosilent.sp;

/**
 * One stored silent schedule, a row of DBHandler's table. Weekday rows hold their days in stday;
 * date rows hold an empty stday and their startdate and enddate.
 */
public class SilentAutoModal {

    /**
     * Has a getter but no setter, so only a direct write to this public field sets it; an unset id
     * is 0.
     */
    public int id;
    /**
     * Times, dates and modes are all kept as text, so nothing here checks their format or compares
     * them.
     */
    public String title, starttime, endtime, stday, startdate, enddate, StVibrationMode, stflashmode;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStday() {
        return stday;
    }

    public void setStday(String stday) {
        this.stday = stday;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getStVibrationMode() {
        return StVibrationMode;
    }

    public void setStVibrationMode(String StVibrationMode) {
        this.StVibrationMode = StVibrationMode;
    }

    public String getStflashmode() {
        return stflashmode;
    }

    public void setStflashmode(String stflashmode) {
        this.stflashmode = stflashmode;
    }
}
