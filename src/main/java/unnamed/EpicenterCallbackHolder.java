/*
 * Mutable holder that HolderEpicenterCallback reads each time a transition asks for its epicenter.
 */
package unnamed;

import android.view.View;

/**
 * Holds the view whose bounds are a transition's epicenter (TransitionUtils).
 */
final class EpicenterCallbackHolder {
    public View epicenter;
}
