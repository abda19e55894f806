/*
 * Stand-in for the maker's preference library, which no registry serves: only what
 * SettingsFragment uses, written for this project.
 */
package com.fenmezo.api.preference;

import android.content.Context;

import androidx.preference.ListPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A ListPreference whose choice dialog is a Material one: a tapped entry is offered to the change
 * listener and, when it agrees, stored.
 */
public class MaterialListPreference extends ListPreference {
    public MaterialListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(getTitle())
                .setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), (dialog, which) -> {
                    String value = getEntryValues()[which].toString();
                    if (callChangeListener(value)) setValue(value);
                    dialog.dismiss();
                })
                .setNegativeButton(getNegativeButtonText(), null)
                .show();
    }
}
