/*
 * Hosts the settings preference fragment inside a protected activity and maps the action bar's Up
 * button onto the fragment back stack. Up therefore walks back through the open sub-screens before
 * it closes the activity.
 */
package de.dorririo.keyapp.app.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MenuItem;

import unnamed.ProtectedActivity;
import unnamed.SettingsFragmentInjected;

/**
 * Protected screen (licence and PIN checks) that shows the preference screen; every settings
 * sub-screen replaces android.R.id.content and is added to the back stack.
 */
public abstract class SettingsActivity extends ProtectedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            // Replace rather than add, so the content view starts with exactly one settings
            // fragment.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragmentInjected())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up leaves the current sub-screen, or the settings when none is open.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fragmentManager = getFragmentManager();
            // Each sub-screen pushed one entry. With two entries, for example, Up pops one and
            // leaves the first sub-screen showing.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
            // Returning true consumes the Up press so it is not handled a second time.
            return true;
        }
        // Every other menu item goes to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}
