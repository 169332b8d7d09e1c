/*
 * Shows one of three fragments in the container and keeps the bottom tabs in step. Every tab tap,
 * and the first start, go through onClick. It builds a new fragment, marks only the tapped tab
 * selected and replaces what the container held.
 */
package com.valvalor.english.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvalor.english.R;
import com.valvalor.english.ui.fragment.FavoriteFragment;
import com.valvalor.english.ui.fragment.HomeFragment;
import com.valvalor.english.ui.fragment.SettingsFragment;

/**
 * Main screen: a bottom row of three tabs showing HomeFragment, FavoriteFragment and
 * SettingsFragment in the container. HomeFragment comes first.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private View mHomeTab, mFavoriteTab, mSettingsTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mHomeTab = findViewById(R.id.tab_home);
        mFavoriteTab = findViewById(R.id.tab_favorite);
        mSettingsTab = findViewById(R.id.tab_settings);
        mHomeTab.setOnClickListener(this);
        mFavoriteTab.setOnClickListener(this);
        mSettingsTab.setOnClickListener(this);
        // This runs only on a fresh start; after recreation the fragment manager brings back the
        // fragment that was shown.
        if (savedInstanceState == null) {
            onClick(mHomeTab);
        }
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        if (view == mFavoriteTab) {
            fragment = new FavoriteFragment();
        } else if (view == mSettingsTab) {
            fragment = new SettingsFragment();
        } else {
            // Any other view lands here, including mHomeTab.
            fragment = new HomeFragment();
        }
        mHomeTab.setSelected(view == mHomeTab);
        mFavoriteTab.setSelected(view == mFavoriteTab);
        mSettingsTab.setSelected(view == mSettingsTab);
        // commit() is carried out later on the main thread, so the new fragment is not in place
        // yet when onClick returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
