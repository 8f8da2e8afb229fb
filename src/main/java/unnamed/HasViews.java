/*
 * Lets code look up views by id without depending on a concrete Activity or View.
 */
package unnamed;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
