/*
 * One instance is created per list item, holding that item's SSID. Confirming writes the SSID
 * through owner.fragment.prefs and pops the fragment back stack, which returns the user to the
 * previous screen.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dialog choice handler that stores its fixed SSID as the home network name, then closes the
 * selection screen.
 */
final class HomeWlanConfirmListener implements DialogInterface.OnClickListener {

    /**
     *  The 'home network selection' list item click listener.
     */
    final WifiItemClickListener owner;

    /**
     *  The value to store in the preferences.
     */
    final String ssid;

    /**
     *  Default constructor.
     */
    HomeWlanConfirmListener(final WifiItemClickListener owner,
                                   final String ssid) {
        this.owner = owner;
        this.ssid = ssid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface,
                                   final int selected) {
        // The selected index is never read; only the SSID captured at construction is stored.
        this.owner.fragment.prefs.getHomeWlanName().set(this.ssid);
        // The write comes before the pop, so the name is stored even though the screen closes
        // right after.
        this.owner.fragment.getActivity().getFragmentManager().popBackStack();
    }
}
