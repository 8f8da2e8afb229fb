/*
 * Mutable holder grouping a tab's title, class, argument Bundle and Fragment.
 */
package unnamed;

import android.os.Bundle;
import android.app.Fragment;

public final class FragmentTab {
  public String title;
  public Class<?> targetClass;
  public Bundle arguments;
  public Fragment fragment;
}
