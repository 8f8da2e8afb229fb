/*
 * Shows the stored locks in a list and lets the user delete one through a long-press menu and a
 * yes/no dialog. When the activity is ready, the code registers the list for the menu, loads the
 * locks sorted from lockStore and builds the adapter. The locks field is the state shared between
 * showing and deleting: menu row positions index into it. Each change must therefore call
 * reloadLocks and then showLocks, in that order, so that the list and the adapter stay in step.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.Lock;

import java.util.List;

public class LockListFragment extends ActionBarFragment {
	
	public static final String TAG = LockListFragment.class.getSimpleName();

	LockRepository lockStore;
	OperationCallbacks navigator;
	ListView listView;
	/**
	 * Replaced as a whole by reloadLocks; the delete callback reads row positions from it, so it
	 * must match the adapter currently shown.
	 */
	List<Lock> locks;
	
	@Override
	protected void setupActionBar(Activity activity) {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = this.getActivity();

        try {

            // listView must already be assigned here; registering is what makes a long press call
            // onCreateContextMenu.
            this.registerForContextMenu(listView);
            // If loading throws, showLocks is skipped, so the list keeps its previous adapter and
            // only a toast appears.
            reloadLocks();
            showLocks();

        } catch (LockException e) {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.error_load_locks), Toast.LENGTH_SHORT)
                    .show();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Only the lock list gets the delete menu; any other registered view gets an empty menu.
		if(v.getId() == R.id.lockList){
			MenuInflater menuInflater = this.getActivity().getMenuInflater();
			menuInflater.inflate(R.menu.context_menu_locklist,menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		// Kept final so the dialog callback, which runs later, still knows which row was
		// long-pressed.
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId()){
		case R.id.delete_lock:

            // Prompt for confirmation.
			final DialogInterface.OnClickListener doNothing = null;
			final DialogInterface.OnClickListener doOnPositive =
				new DialogInterface.OnClickListener() {
					@Override
		            public void onClick(final DialogInterface dialog, final int which) {
						try {
							// The position is resolved against locks at confirm time: a long press
							// on the third row deletes locks.get(2).
							final Lock lock = locks.get(menuInfo.position);
			                lockStore.delete(lock);
			                reloadLocks();
			                showLocks();
		                } catch (final LockException e) {
			                final String errorMessage = getString(R.string.error_delete_lock);
			                Toast.makeText(getActivity(), errorMessage,
			                        Toast.LENGTH_SHORT).show();
		                }
		            }
				};
			final AlertDialog confirmation =
				DialogHelper.createYesNoDialog(this.getActivity(),
				                               getString(R.string.confirm_dialog_title),
				                               getString(R.string.confirm_delete_lock),
				                               doOnPositive, doNothing);
			confirmation.show();
			handled = true;
			break;
		}
		// Returning false for other item ids leaves them to other handlers.
		return handled;
	}
	
	void reloadLocks() throws LockException {
        this.locks = lockStore.findAllSorted();
    }
	
	void showLocks() {

        // A fresh adapter is built on every refresh instead of notifying the old one, so it always
        // wraps the list just loaded.
        final ListAdapter adapter = new LockListAdapter(this, this.getActivity(),
                this.locks);
        this.listView.setAdapter(adapter);
    }
	
}
