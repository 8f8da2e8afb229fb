/*
 * Shows a multi-select list dialog whose rows can be turned off one by one. The constructor reads
 * a defaultEnabled text array from the XML attributes and marks each entry enabled when its text
 * appears there, or marks every entry enabled when the attribute is absent. When the dialog opens,
 * showDialog reads the dialog's checked-state array and multi-choice row layout from private
 * framework fields, then puts a CommTypesAdapter built from this preference, that layout and the
 * entries on the list. The static getters pass the list view and the checked and enabled arrays to
 * other classes; listView and checkedItems stay null until showDialog has set them.
 */
package de.dorririo.keyapp.app.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.CommTypesAdapter;
import unnamed.CommTypesPreferenceAttrs;

public class CommTypesPreference extends MultiSelectListPreference {

    private ListView listView;
    private Context dialogContext;

    /**
     * Holds the same array object as the builder's parameters, not a copy, so it reflects that
     * array's current contents.
     */
    private boolean[] checkedItems;
    /**
     * One flag per entry, in the order of getEntries(); fixed at construction.
     */
    private boolean[] enabledItems;
    private CharSequence[] entries;

    /**
     * Row layout of the framework's multi-choice list, so the adapter's rows look like the default
     * ones.
     */
    private int layoutResId;

    /**
     * Static accessors let classes outside this one, such as the adapter that is handed this
     * preference, read its private state.
     */
    public static boolean[] getCheckedItems(CommTypesPreference preference) { return preference.checkedItems; }

    public static ListView getListView(CommTypesPreference preference) {
        return preference.listView;
    }

    public static boolean[] getEnabledItems(CommTypesPreference preference) {
        return preference.enabledItems;
    }


    private static final String TAG = CommTypesPreference.class.getSimpleName();

    public CommTypesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, CommTypesPreferenceAttrs.CommTypesPreference, 0, 0);
        CharSequence[] enabledTypes = a.getTextArray(CommTypesPreferenceAttrs.CommTypesPreference_defaultEnabled);

        // Without the attribute, every entry is enabled, so the dialog behaves like a plain
        // multi-select list.
        if (enabledTypes == null) {
            enabledItems = new boolean[getEntries().length];
            Arrays.fill(enabledItems, true);
        } else {
            // Example: entries {"A","B","C"} with defaultEnabled {"C","A"} give enabledItems
            // {true,false,true}.
            enabledItems = new boolean[getEntries().length];
            for (int i = 0; i<getEntries().length; i++) {
                enabledItems[i] = containsItem(getEntries()[i], enabledTypes);
            }
        }
    }

    /**
     * Linear search by equals, so matching uses exact text and ignores order; an empty domain
     * gives false.
     */
    private static boolean containsItem(CharSequence search, CharSequence[] domain) {
        boolean result = false;
        for (CharSequence elem : domain) {
            if (elem.equals(search)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void showDialog(Bundle state) {
        // The dialog only exists after super.showDialog, so the list view and dialog fields must
        // be read afterwards.
        super.showDialog(state);
        listView = ((AlertDialog) getDialog()).getListView();
        dialogContext = getContext();
        entries = getEntries();

        try {
            // Reads private framework fields by reflection. If any lookup fails, the dialog keeps
            // its own adapter.
            Field mBuilder = DialogPreference.class.getDeclaredField("mBuilder");
            mBuilder.setAccessible(true);
            AlertDialog.Builder alertBuilder = (AlertDialog.Builder) mBuilder.get(this);

            Field P = AlertDialog.Builder.class.getDeclaredField("P");
            P.setAccessible(true);
            Object mParams = P.get(alertBuilder);

            Field mCheckedItems = mParams.getClass().getDeclaredField("mCheckedItems");
            mCheckedItems.setAccessible(true);
            checkedItems = (boolean[]) mCheckedItems.get(mParams);

            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object AlertController = mAlert.get(getDialog());

            Field mMultiChoiceItemLayout = AlertController.getClass().getDeclaredField("mMultiChoiceItemLayout");
            mMultiChoiceItemLayout.setAccessible(true);
            layoutResId = (Integer) mMultiChoiceItemLayout.get(AlertController);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Fields read before the failing lookup keep their new values; later ones keep their
            // old values, which are null or 0 on the first show.
            return;
        }


        // Adapter that disables the check boxes of entries that are not enabled
        CommTypesAdapter adapter = new CommTypesAdapter(this, dialogContext, layoutResId, entries);
        // The adapter is swapped after the dialog is shown, so it replaces the rows already on
        // screen; the cast needs the adapter to be an ArrayAdapter.
        listView.setAdapter(adapter);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();

    }


}
