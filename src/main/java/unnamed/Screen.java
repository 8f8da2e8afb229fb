package unnamed;

import android.app.Fragment;

/**
 * Collects fragment changes that are applied on commit.
 */
public abstract class Screen {
	public abstract int commit();
	/**
	 * hide, show and add each return a Screen, so calls can be chained before commit.
	 */
	public abstract Screen hide(Fragment f);
	public abstract Screen show(Fragment f);
	public abstract Screen add(int containerViewId, Fragment fragment, String tag);
}
