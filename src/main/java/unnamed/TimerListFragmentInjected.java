/*
 * Supplies TimerListFragment's dependencies. In onCreate it swaps in its own ScopeGuard, registers
 * itself, and gets the timer repository instance, then restores the previous guard after the base
 * onCreate. After the view is created, notifyViewChanged is given this object, and onViewChanged
 * looks up the timer ListView from it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class TimerListFragmentInjected extends TimerListFragment implements HasViews, ScanResultListener {

  private View rootView;

  @Override
  public final View findViewById(int id) {
    return (rootView == null) ? null : rootView.findViewById(id);
  }

  private final ScopeGuard injector = new ScopeGuard();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    ScopeGuard guard = ScopeGuard.swap(this.injector);
    ScopeGuard.register(this);
    this.timerService = ApplicationTimerManager.getInstance(getActivity());
    super.onCreate(savedInstanceState);
    ScopeGuard.swap(guard);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // If the base class supplies no view, the fragment_timer_list layout is inflated instead.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_timer_list, container, false);
    }
    return rootView;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // timerList has to be set here because onActivityCreated, which runs after the view is
    // created, uses it right away.
    this.timerList = (ListView) hasViews.findViewById(R.id.timerList);
  }
}
