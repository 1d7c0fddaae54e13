package com.elvilin.getlikevk.view.activity;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: the toolbar's Up arrow goes back.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Call after setSupportActionBar.
     */
    protected void enableHomeUpBack() {
        // getSupportActionBar is null before setSupportActionBar, and this line would then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back, returning to the previous screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Activity getActivity() {
        return this;
    }
}
