/*
 * List adapter for the communication types dialog. Each row uses the dialog's row layout and gets
 * its tick from the preference's checked array. A row is enabled only when the preference's
 * enabled array allows it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.dorririo.keyapp.app.preferences.CommTypesPreference;

/**
 * Rows of the communication types dialog: only the entries named in defaultEnabled can be
 * ticked; the others are shown disabled.
 */
public final class CommTypesAdapter extends ArrayAdapter<CharSequence> {

    final CommTypesPreference preference;

    public CommTypesAdapter(CommTypesPreference preference, Context context, int layoutResId, CharSequence[] entries) {
        // 0 when the dialog's own row layout could not be read.
        super(context, layoutResId != 0 ? layoutResId : android.R.layout.simple_list_item_multiple_choice,
                android.R.id.text1, entries);
        this.preference = preference;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds the row and puts the entry text into text1.
        View view = super.getView(position, convertView, parent);
        // The dialog's own array holds the ticks; null when it could not be read.
        boolean[] checkedItems = CommTypesPreference.getCheckedItems(preference);
        ListView listView = CommTypesPreference.getListView(preference);
        // A tick is only ever set here, never removed, so a row that is not ticked keeps whatever
        // state the list view already holds.
        if (checkedItems != null && listView != null && checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        view.setEnabled(isEnabled(position));
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for every row, so disabled rows cannot be
        // clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Looked up by position, so the enabled array must be at least as long as the entries.
        return CommTypesPreference.getEnabledItems(preference)[position];
    }
}
