/*
 * Exposes entries of the app's default shared preferences as typed preference objects. Each getter
 * builds a new wrapper for a fixed key. The string getters pass an empty string as the default,
 * and the count getter wraps the inherited preferences field directly.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPreferences extends PreferenceStore {
    private Context context;

    public AppPreferences(Context context){
        // The store is backed by the default shared preferences of the given context, so these
        // keys share one file with any other code that uses the default preferences.
        super(PreferenceManager.getDefaultSharedPreferences(context));
        this.context = context;
    }

    public final StringPreference getHomeWlanName()
    {
        return stringPreference("homeWlanName", "");
    }

    public final StringPreference getUserFirstName()
    {
        return stringPreference("userFirstName", "");
    }

    public final StringPreference getUserLastName()
    {
        return stringPreference("userLastName", "");
    }

    public final StringPreference getUserEmail()
    {
        return stringPreference("userEmail", "");
    }

    public final StringPreference getAdminEmail()
    {
        return stringPreference("adminEmail", "");
    }

    public final StringPreference getSerialNumber()
    {
        return stringPreference("serialNumber", "");
    }

    public final StringPreference getIdentifyCode()
    {
        return stringPreference("identifyCode", "");
    }

    public final StringPreference getRandomKey()
    {
        return stringPreference("randomKey", "");
    }

    public final StringPreference getIdentifierForVendor()
    {
        return stringPreference("identifierForVendor", "");
    }

    public final NumberPreference getAcceptedNum()
    {
        // Unlike the string getters, this builds the wrapper from the inherited preferences field
        // and passes no default value.
        return new NumberPreference(preferences, "acceptedNum");
    }
}
