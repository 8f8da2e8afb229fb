/*
 * Adapts a list of locks to rows that show each lock's MAC address and a keyless-mode switch. Each
 * row gets its own LockSwitchListener bound to that lock. The listener writes switch changes back
 * through the owning LockListFragment's lock store.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.List;

final class LockListAdapter extends ArrayAdapter<Lock> {

    final LockListFragment fragment;
    private Activity activity;
    private int layoutResId;
    private List<Lock> locks;

    public LockListAdapter(LockListFragment fragment, Context context, List lockList) {
        super(context, R.layout.lock_list_item_layout, lockList);
        this.fragment = fragment;
        activity = (Activity) context;
        layoutResId = R.layout.lock_list_item_layout;
        locks = lockList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position and convertView is not reused, so no row
        // carries a listener or tag from another lock.
        View itemView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        TextView macText = (TextView) itemView.findViewById(R.id.lock_item_text);
        Switch keylessSwitch = (Switch) itemView.findViewById(R.id.keyless_switch);

        Lock lock = locks.get(position);

        macText.setText(lock.getMacAddress());
        keylessSwitch.setChecked(lock.getKeyLessModeEnabled());
        // The listener is attached after setChecked, so setting the initial state above does not
        // trigger a save.
        keylessSwitch.setOnCheckedChangeListener(new LockSwitchListener(this, lock));

        // The row keeps its lock as the tag, so code that holds only the view can get the lock
        // back.
        itemView.setTag(lock);

        return itemView;
    }
}
