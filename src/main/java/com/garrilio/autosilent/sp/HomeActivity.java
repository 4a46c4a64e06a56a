/*
 * Shows the home layout and sets each of its three buttons to start one screen; the layout must be
 * set before open looks the buttons up.
 */
package com.garrilio.autosilent.sp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen opened by the splash: opens the weekday form, the date form and the schedule list.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.btn_weekday, MainActivity.class);
        open(R.id.btn_date, DateWiseSilentActivity.class);
        open(R.id.btn_list, SlientSechedulerList.class);
    }

    private void open(int id, final Class<?> screen) {
        // An id absent from the set layout makes findViewById give null, and this line then
        // throws.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
