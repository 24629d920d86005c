/*
 * Hosts the theme picker and reports the outcome to whoever started it. It applies the stored
 * theme before building its views, then puts a ThemeFragment into the content container. A chosen
 * theme ends the screen with RESULT_OK; back or the toolbar up arrow ends it with RESULT_CANCELED
 * and plays a custom exit animation.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class ThemeActivity extends AppCompatActivity implements ThemeFragment.ThemeSelectionListener {

    private Toolbar toolbar;

    /**
     * Called by the fragment's handlers only after the new index has already been saved to
     * preferences.
     */
    @Override
    public void onThemeSelected() {
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {

        // The result is set before finish so the caller receives RESULT_CANCELED with an empty
        // intent.
        setResult(Activity.RESULT_CANCELED,new Intent());
        finish();

        super.onBackPressed();
        // Replaces the default exit animation; it must run after finish to affect this transition.
        overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because setTheme only affects views
        // inflated afterwards.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Theme");

        // The stored index goes into the fragment's arguments as a string, for example "5".
        ThemeFragment fragment = ThemeFragment.newInstance(ThemeUtils.getThemeIndex(this)+"");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            // The up arrow takes the same path as back, so it also returns RESULT_CANCELED.
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
