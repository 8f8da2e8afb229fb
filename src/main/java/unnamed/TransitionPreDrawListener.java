/*
 * Holds a transition's views and, just before the next draw, detaches itself and strips the listed
 * targets from the in, out, shared and return transitions. A null in, out or shared transition is
 * skipped. The return transition is passed on without a check.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Before the first draw, removes the targets that were added to the transitions.
 */
final class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View parent;
    final Transition inTransition;
    final View enteringView;
    final ArrayList<View> inViews;
    final Transition outTransition;
    final ArrayList<View> outViews;
    final Transition sharedTransition;
    final ArrayList<View> sharedViews;
    final Map<String, View> viewsRenamed;
    final ArrayList<View> returnViews;
    final Transition returnTransition;

    /**
     * Only references are stored. The lists are read at pre-draw time, so changes the caller makes
     * before then are included.
     */
    TransitionPreDrawListener(View parent, Transition inTransition, View enteringView, ArrayList<View> inViews,
                              Transition outTransition, ArrayList<View> outViews, Transition sharedTransition,
                              ArrayList<View> sharedViews, Map<String, View> viewsRenamed, ArrayList<View> returnViews,
                              Transition returnTransition) {
        this.parent = parent;
        this.inTransition = inTransition;
        this.enteringView = enteringView;
        this.inViews = inViews;
        this.outTransition = outTransition;
        this.outViews = outViews;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
        this.viewsRenamed = viewsRenamed;
        this.returnViews = returnViews;
        this.returnTransition = returnTransition;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so it acts on one draw only. Returning true lets that
        // frame draw.
        parent.getViewTreeObserver().removeOnPreDrawListener(this);
        if (inTransition != null) {
            // enteringView is removed on its own call, separately from the views in inViews.
            inTransition.removeTarget(enteringView);
            TransitionUtils.removeTargets(inTransition, inViews);
        }
        if (outTransition != null) {
            TransitionUtils.removeTargets(outTransition, outViews);
        }
        if (sharedTransition != null) {
            TransitionUtils.removeTargets(sharedTransition, sharedViews);
        }
        // This call has no null check, so whether returnTransition may be null depends on how
        // TransitionUtils.removeTargets treats it.
        TransitionUtils.removeTargets(returnTransition, returnViews);
        return true;
    }
}
