/*
 * Static helpers over the android.transition framework, in which transitions travel as Object and
 * are cast to Transition on use. They collect visible views as targets, map transition names to
 * views, and merge enter, exit and shared-element transitions into one TransitionSet. They also
 * fix epicenters from on-screen bounds and register pre-draw listeners on a parent view. Callers
 * pass in mutable view lists and maps, which these methods fill or prune.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

final class TransitionUtils {

    //get the transition name of the view
    public static String getTransitionName(View view) {
        // Returns null for a view without a transition name, which mapTransitionNames relies on to
        // skip it.
        return view.getTransitionName();
    }

    /**
     * A null transition passes through; otherwise the result is a clone rather than the same
     * instance.
     */
    public static Object cloneTransition(Object transition) {
        Object result = transition;
        if (transition != null) {
            result = ((Transition) transition).clone();
        }
        return result;
    }

    /**
     * viewsAsTargets is appended to and then pruned in place. Example: a root with three visible
     * leaf views, one of them a value in viewsRenamed, leaves two targets, which are added to the
     * transition. If none remain, null is returned and the transition is dropped.
     */
    public static Object filterTransitionTargets(Object transitionObj, View root, ArrayList<View> viewsAsTargets, Map<String, View> viewsRenamed) {
        Object transition = transitionObj;
        if (transition != null) {
            // Collect the visible views below the given view.
            TransitionUtils.collectVisibleTargets(viewsAsTargets, root);
            // Remove all the listed renamed views from the list of visible targets.
            if (viewsRenamed != null) {
                viewsAsTargets.removeAll(viewsRenamed.values());
            }
            // Without remaining targets there is no transition, otherwise target the remaining views.
            if (viewsAsTargets.isEmpty()) {
                transition = null;
            } else {
                TransitionUtils.addTargets((Transition) transition, viewsAsTargets);
            }
        }
        return transition;
    }

    /**
     * Passing true excludes the view from the transition; false lifts an earlier exclusion.
     */
    public static void excludeTarget(Object transitionObj, View transitionTarget, boolean flag) {
        ((Transition) transitionObj).excludeTarget(transitionTarget, flag);
    }

    public static void beginDelayedTransition(ViewGroup parent, Object transition) {
        // The transition is cast without a null check; TransitionManager falls back to its default
        // transition when it is null.
        TransitionManager.beginDelayedTransition(parent, (Transition) transition);
    }

    public static void setEpicenter(Object transition, View origin) {
        // The bounds are measured once, at this call; a later move of origin does not change the
        // returned epicenter.
        Transition transitionInstance = (Transition) transition;
        //sets the epicenter of the transition to the view bounds on screen
        final Rect epicenter = getViewBoundsOnScreen(origin);
        transitionInstance.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return epicenter;
            }
        });
    }

    //schedule the enter transition
    public static void scheduleEnterTransitions(Object enterTransitionObject, Object sharedReturnTransition, View parentInstance,
                                                TransitionTargetHolder targetHolder, View enteringView, EpicenterCallbackHolder epicenterHolder,
                                                Map<String, String> nameOverrides, ArrayList<View> enteringViews, Map<String, View> viewsRenamed,
                                                ArrayList<View> viewsAsTargets) {
        // Nothing is scheduled when both transitions are null.
        if (enterTransitionObject != null || sharedReturnTransition != null) {
            final Transition enterTransition = (Transition) enterTransitionObject;
            if (enterTransition != null) {
                enterTransition.addTarget(enteringView);   //add the entering view as a target
            }
            if (sharedReturnTransition != null) {
                addTargets((Transition) sharedReturnTransition, viewsAsTargets);  //add all the given views as targets for this transition
            }
            // The listener is added even when only the shared return transition exists, and in
            // that case it receives a null enter transition.
            parentInstance.getViewTreeObserver().addOnPreDrawListener(new PreDrawTransitionListener(parentInstance, targetHolder, nameOverrides, viewsRenamed, enterTransition, enteringViews));

            if (enterTransition != null) {
                //take the epicenter of the transition from the holder
                enterTransition.setEpicenterCallback(new HolderEpicenterCallback(epicenterHolder));
            }
        }
    }

    public static Object mergeTransitions(Object enterTransitionObject, Object exitTransitionObject, Object sharedElementTransitionObject, boolean overlapTransitions) {
        final Transition enter = (Transition) enterTransitionObject;
        final Transition exit = (Transition) exitTransitionObject;
        final Transition shared = (Transition) sharedElementTransitionObject;

        // When enter or exit is missing, the overlap flag is ignored. For example, with enter null
        // and exit and shared present, one set plays exit and shared together.
        final boolean overlap = (enter == null || exit == null) ? true : overlapTransitions;

        if (overlap) {
            // A new TransitionSet plays its children together by default; with all three
            // transitions null it is returned empty.
            final TransitionSet set = new TransitionSet();
            if (enter != null) {
                set.addTransition(enter);
            }
            if (exit != null) {
                set.addTransition(exit);
            }
            if (shared != null) {
                set.addTransition(shared);
            }
            return set;
        } else {
            // Play exit & enter transitions sequentially, together with the shared element transition.
            Transition wrapped = null;
            if (exit != null && enter != null) {
                // Exit runs to completion before enter starts.
                wrapped = new TransitionSet().addTransition(exit).addTransition(enter).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
            } else if (exit != null) {
                wrapped = exit;
            } else if (enter != null) {
                wrapped = enter;
            }
            if (shared != null) {
                // The wrapped transition and the shared-element transition run side by side in an
                // outer set.
                final TransitionSet set = new TransitionSet();
                if (wrapped != null) {
                    set.addTransition(wrapped);
                }
                set.addTransition(shared);
                return set;
            } else {
                return wrapped;
            }
        }
    }

    //Get the bounds of the view always in screen coordinates
    static Rect getViewBoundsOnScreen(View view) {
        // Example: a 50x30 view at screen position (100, 200) yields Rect(100, 200, 150, 230).
        Rect epicenter = new Rect();
        int rootViewLocation[] = new int[2];
        view.getLocationOnScreen(rootViewLocation);
        epicenter.set(rootViewLocation[0], rootViewLocation[1], rootViewLocation[0] + view.getWidth(), rootViewLocation[1] + view.getHeight());
        return epicenter;
    }

    //recursively collects all the visible targets
    static void collectVisibleTargets(ArrayList<View> viewsTraversed, View root) {
        // INVISIBLE and GONE views are skipped along with their whole subtree.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                // A transition group is added as one target and its children are not visited. A
                // plain group is never added itself, only its descendants.
                if (group.isTransitionGroup()) {
                    viewsTraversed.add(group);
                } else {
                    for (int i = 0, count = group.getChildCount(); i < count; i++) {
                        collectVisibleTargets(viewsTraversed, group.getChildAt(i));
                    }
                }
            } else {
                viewsTraversed.add(root);
            }
        }
    }


    //take all the transitionNames and map them to their views
    public static void mapTransitionNames(Map<String, View> viewsRenamed, View rootView) {
        // Unlike collectVisibleTargets, this also descends into transition groups. In depth-first
        // order, a later view with the same name replaces the earlier entry.
        if (rootView.getVisibility() == View.VISIBLE) {
            final String transitionName = TransitionUtils.getTransitionName(rootView);
            if (transitionName != null) {
                viewsRenamed.put(transitionName, rootView);
            }
            if (rootView instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) rootView;
                for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                    TransitionUtils.mapTransitionNames(viewsRenamed, parent.getChildAt(i));
                }
            }
        }
    }


    //register the pre-draw listener on the view that makes the transition
    public static void registerPreDrawListener(View parentInstance, View enteringView, Object inTransition, ArrayList<View> inSharedElements,
                                               Object outTransition, ArrayList<View> outSharedElements, Object sharedReenterTransition,
                                               ArrayList<View> sharedReenterTargets, Object sharedReturnTransition, ArrayList<View> returnTransitionSharedElements,
                                               Map<String, View> viewsRenamed) {
        final Transition inTransitionInstance = (Transition) inTransition;
        final Transition outTransitionInstance = (Transition) outTransition;
        final Transition sharedReenterTransitionInstance = (Transition) sharedReenterTransition;
        final Transition sharedReturnTransitionInstance = (Transition) sharedReturnTransition;
        //if there is a transition available
        if (sharedReturnTransitionInstance != null) {
            parentInstance.getViewTreeObserver().addOnPreDrawListener(
                    new TransitionPreDrawListener(parentInstance, inTransitionInstance, enteringView, inSharedElements,
                            outTransitionInstance, outSharedElements, sharedReenterTransitionInstance, sharedReenterTargets,
                            viewsRenamed, returnTransitionSharedElements, sharedReturnTransitionInstance));
        }
    }

    public static void removeTargets(Object sharedPopTransition, ArrayList<View> returnTransitionSharedElements) {
        Transition transitionInstance = (Transition) sharedPopTransition;
        // The size is read once, so the list must not change during the loop; a null transition
        // throws NullPointerException.
        for (int i = 0, size = returnTransitionSharedElements.size(); i < size; i++) {
            transitionInstance.removeTarget(returnTransitionSharedElements.get(i));
        }
    }


    public static void addTargets(Object sharedReturnTransition, ArrayList<View> viewsFirst) {
        final Transition sharedReturnTransitionInstance = (Transition) sharedReturnTransition;
        // Views are added in list order; a null transition throws NullPointerException.
        for (int i = 0, size = viewsFirst.size(); i < size; i++) {
            sharedReturnTransitionInstance.addTarget(viewsFirst.get(i));
        }
    }
}
