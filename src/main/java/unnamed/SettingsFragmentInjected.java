/*
 * Prepares SettingsPreferenceFragment before its own onCreate runs. The preferences wrapper and
 * the exporter are created while this instance's ScopeGuard is swapped in, and the previous guard
 * is restored afterwards. It keeps the view returned by the base onCreateView so that findViewById
 * can search it, and it reports the view to the guard after onViewCreated.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the settings and the data exporter to SettingsPreferenceFragment.
 */
public final class SettingsFragmentInjected extends SettingsPreferenceFragment implements HasViews {

  private View rootView;

  @Override
  public final View findViewById(int id) {
    return (rootView == null) ? null : rootView.findViewById(id);
  }

  private final ScopeGuard injector = new ScopeGuard();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    ScopeGuard guard = ScopeGuard.swap(this.injector);
    // Both are assigned before super.onCreate, so they exist when the base setup and the backup
    // listener read them.
    this.settings = new AppPreferences(getActivity());
    this.exporter = AppDataExporter.create(getActivity());
    super.onCreate(savedInstanceState);
    ScopeGuard.swap(guard);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }
}
