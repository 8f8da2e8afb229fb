/*
 * A deprecated preference that creates an AppDataExporter when constructed and keeps the default
 * click behaviour.
 */
package de.dorririo.keyapp.app.preferences;

import android.content.Context;
import android.preference.Preference;

import unnamed.AppDataExporter;

@Deprecated
public class ResendPreference extends Preference {

    /**
     * The field initializer runs after the super constructor, so getContext already returns the
     * context.
     */
    AppDataExporter resendController = AppDataExporter.create(getContext());

    public ResendPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();
    }
}
