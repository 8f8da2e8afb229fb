package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the final visibility only once the animation ends, so the progress view keeps its current
 * state while it runs.
 */
final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    /**
     *  The 'wifi network list' fragment.
     */
    final WifiNetworkListFragment fragment;

    /**
     *  Whether the 'progress' view visible or not.
     */
    final boolean visible;

    /**
     *  Default constructor.
     *
     *  @param fragment the 'wifi network list' fragment.
     *  @param visible whether the 'progress' view visible or not.
     */
    VisibilityAnimatorListener(final WifiNetworkListFragment fragment,
                               final boolean visible) {
        super();
        this.fragment = fragment;
        this.visible = visible;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onAnimationEnd(final Animator animation) {

        // Set the visibility of the 'progress' view.
        this.fragment.progressView.setVisibility(
                this.visible ? View.VISIBLE : View.GONE);
    }
}
