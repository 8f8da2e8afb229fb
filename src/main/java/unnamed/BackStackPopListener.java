package unnamed;

import android.content.DialogInterface;

/**
 * Dialog choice handler that stores its fixed tag as the home network name, then closes the
 * selection screen.
 */
final class BackStackPopListener implements DialogInterface.OnClickListener {

    /**
     *  The 'home network selection' list item click listener.
     */
    final WifiItemClickListener owner;

    /**
     *  The value to store in the preferences.
     */
    final String tag;

    /**
     *  Default constructor.
     */
    BackStackPopListener(final WifiItemClickListener owner,
                                   final String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface,
                                   final int selected) {
        // The selected index is never read; only the tag captured at construction is stored.
        this.owner.fragment.prefs.getHomeWlanName().set(this.tag);
        this.owner.fragment.getActivity().getFragmentManager().popBackStack();
    }
}
