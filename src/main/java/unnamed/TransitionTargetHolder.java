/*
 * One-method interface that supplies the view. PreDrawTransitionListener reads it at pre-draw time
 * and accepts null.
 */
package unnamed;

import android.view.View;

/**
 * Gives the view whose children become transition targets (TransitionUtils).
 */
interface TransitionTargetHolder {
    View getView();
}
