/*
 * Reads holder.epicenter on each request, so changing the holder's view moves the epicenter of
 * later transitions without a new callback.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

/**
 * Takes the epicenter from the holder's view when the transition asks for it.
 */
final class HolderEpicenterCallback extends Transition.EpicenterCallback {
    final EpicenterCallbackHolder holder;

    HolderEpicenterCallback(EpicenterCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return TransitionUtils.getViewBoundsOnScreen(holder.epicenter);
    }
}
