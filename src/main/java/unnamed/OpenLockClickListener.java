package unnamed;

import android.view.View;

import de.dorririo.keyapp.app.fragment.OpenLockFragment_;

/**
 * Click listener that opens the lock.
 */
public final class OpenLockClickListener implements View.OnClickListener {

    /**
     * The OpenLockFragment.
     */
    final OpenLockFragment_ fragment;

    /**
     * Default constructor.
     */
    public OpenLockClickListener(final OpenLockFragment_ fragment) {
        // Every view it is attached to triggers the same action; the clicked view is not read.
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {

        // Delegate.
        this.fragment.openLock();
    }
}
