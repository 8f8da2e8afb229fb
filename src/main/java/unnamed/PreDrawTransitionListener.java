/*
 * Puts off targeting an enter transition until just before the next draw, when the holder's view
 * is laid out. At that point it removes itself and gathers the view's visible descendants into
 * enteringViews. It drops those that appear in viewsRenamed and adds the rest as targets.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

/**
 * Before the first draw, targets the enter transition at the visible views of the holder's view.
 */
final class PreDrawTransitionListener implements ViewTreeObserver.OnPreDrawListener {
    final View parent;
    final TransitionTargetHolder holder;
    final Map<String, String> nameOverrides;
    final Map<String, View> viewsRenamed;
    final Transition enterTransition;
    final ArrayList<View> enteringViews;

    PreDrawTransitionListener(View parent, TransitionTargetHolder holder, Map<String, String> nameOverrides,
                              Map<String, View> viewsRenamed, Transition enterTransition, ArrayList<View> enteringViews) {
        this.parent = parent;
        this.holder = holder;
        this.nameOverrides = nameOverrides;
        this.viewsRenamed = viewsRenamed;
        this.enterTransition = enterTransition;
        this.enteringViews = enteringViews;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so it acts on one draw only. Returning true lets that
        // frame draw.
        parent.getViewTreeObserver().removeOnPreDrawListener(this);
        View view = holder.getView();
        if (enterTransition != null && view != null) {
            // enteringViews is the caller's own list, and both this step and the next change it in
            // place.
            TransitionUtils.collectVisibleTargets(enteringViews, view);
            // The views in viewsRenamed are taken out so that the enter transition does not target
            // them as well.
            enteringViews.removeAll(viewsRenamed.values());
            TransitionUtils.addTargets(enterTransition, enteringViews);
        }
        return true;
    }
}
