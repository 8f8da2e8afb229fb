/*
 * Saves a lock's keyless-mode flag whenever its row switch is toggled, and shows a short toast for
 * success or failure.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.Lock;

final class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final LockListAdapter adapter;
    final Lock lock;

    LockSwitchListener(LockListAdapter adapter, Lock lock) {
        this.adapter = adapter;
        this.lock = lock;
    }

    @Override
    public final void onCheckedChanged(CompoundButton unused, boolean isChecked) {
        // The in-memory lock is updated first so the object passed to save carries the new flag.
        // The catch below does not restore the previous value.
        lock.setKeyLessModeEnabled(isChecked);

        try {
            adapter.fragment.lockStore.save(lock);
            Toast.makeText(adapter.getContext(), R.string.lock_change_switch_success_msg, Toast.LENGTH_SHORT).show();
        } catch (LockException e) {
            Toast.makeText(adapter.getContext(), R.string.lock_change_switch_error_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
