/*
 * Binds the three checkboxes in the settings layout (history parsing, push and push sound) to
 * their stored preferences, showing the current value and writing back each change.
 */
package com.elvilin.getlikevk.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.activity.MainActivity;

/**
 * Settings screen with three checkboxes backed by AppPreferences.Settings. Each is saved
 * immediately on each toggle.
 */
public class SettingsFragment extends Fragment {
    private View view;
    private CheckBox parseHistoryCB, pushCB, pushSoundCB;
    private CoinsToolbarView coinsToolbarView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_settings, container, false);

        parseHistoryCB = view.findViewById(R.id.parseHistoryCB);
        pushCB = view.findViewById(R.id.pushCB);
        pushSoundCB = view.findViewById(R.id.pushSoundCB);

        // The host must be MainActivity to reach the shared toolbar; this screen overwrites the
        // toolbar's title.
        coinsToolbarView = ((MainActivity)getActivity()).getCoinsToolbarView();
        coinsToolbarView.setTitle(getString(R.string.menu_settings));
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not trigger a write.
        parseHistoryCB.setChecked(AppPreferences.Settings.isHistoryParseEnable(getContext()));
        parseHistoryCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This is the same flag ProfileStatisticsFragment checks before drawing its
                // graphs; that screen's dialog can also set it to true.
                AppPreferences.Settings.setHistoryParseEnable(getContext(), b);
            }
        });

        // The push and sound boxes follow the same pattern: read the stored value first, then
        // attach a listener that writes back.
        pushCB.setChecked(AppPreferences.Settings.isPush(getContext()));
        pushCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppPreferences.Settings.setIsPush(getContext(), b);
            }
        });

        pushSoundCB.setChecked(AppPreferences.Settings.isSound(getContext()));
        pushSoundCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppPreferences.Settings.setIsSound(getContext(), b);
            }
        });
        return view;
    }
}
