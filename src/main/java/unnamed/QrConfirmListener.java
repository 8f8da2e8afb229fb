/*
 * Runs when the user confirms a scanned QR code. It looks up a stored code with the same MAC to
 * choose the next step. With no stored code it goes straight to code entry. With a stored code and
 * a matching lock it asks whether to replace the lock. With a stored code but no lock it deletes
 * the old code first.
 */
package unnamed;

import android.content.DialogInterface;

import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;

final class QrConfirmListener implements DialogInterface.OnClickListener {

    final QrScanFragment fragment;
    final QrCode qrCode;

    QrConfirmListener(QrScanFragment fragment, QrCode qrCode) {
        this.fragment = fragment;
        this.qrCode = qrCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        try {
            // A LockException from this lookup, or from the delete in the inner catch, ends the
            // click with nothing shown.
            QrCode persisted = fragment.qrCodeService.findByMac(qrCode.getMac());
            if (persisted != null) {
                try {
                    // The lock is looked up by the stored code's MAC, which equals the scanned MAC
                    // because of the lookup above.
                    Lock persistedLock = fragment.lockService.findByMac(persisted.getMac());
                    QrScanFragment.showLockExistsDialog(fragment, qrCode, persistedLock);
                } catch (LockException e) {
                    // No lock for the stored code: drop the stale code and register anew
                    fragment.qrCodeService.delete(persisted);

                    QrScanFragment.openCodeEntry(fragment, qrCode);
                }
            } else {
                QrScanFragment.openCodeEntry(fragment, qrCode);
            }
        } catch (LockException e) {
            // ignored
        }
    }
}
