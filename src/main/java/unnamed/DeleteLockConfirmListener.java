/*
 * Confirms replacing a lock that is already registered. It deletes the stored lock through the
 * fragment's lock service and then opens code entry for the new QR code. If deletion throws
 * LockException, it shows a short failure toast and pops the back stack, which leaves the scan
 * screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;

final class DeleteLockConfirmListener implements DialogInterface.OnClickListener {

    final QrScanFragment fragment;
    final Lock lock;
    final QrCode qrCode;

    DeleteLockConfirmListener(QrScanFragment fragment, Lock lock, QrCode qrCode) {
        this.fragment = fragment;
        this.lock = lock;
        this.qrCode = qrCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        try {
            fragment.lockService.delete(lock);

            // Code entry opens only after the delete succeeded, so the old lock is gone before the
            // new one is entered.
            QrScanFragment.openCodeEntry(fragment, qrCode);
        } catch (LockException e) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.register_failure_msg), Toast.LENGTH_SHORT).show();
            fragment.getActivity().getFragmentManager().popBackStack();
        }
    }
}
