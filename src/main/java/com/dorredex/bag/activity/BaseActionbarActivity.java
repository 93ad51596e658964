/*
 * Base activity that keeps the support action bar in actionBar and gives subclasses an
 * ActivityHelper.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class BaseActionbarActivity extends AppCompatActivity {

    protected ActionBar actionBar;
    protected final ActivityHelper activityHelper = new ActivityHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read right after super.onCreate, before any subclass calls setSupportActionBar, so it
        // holds whatever bar existed at that moment.
        actionBar = getSupportActionBar();

    }

}
