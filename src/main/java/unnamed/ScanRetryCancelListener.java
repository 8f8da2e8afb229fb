/*
 * Dialog button handler used when the user declines to replace an existing lock. It pops the
 * activity's fragment back stack.
 */
package unnamed;

import android.content.DialogInterface;

final class ScanRetryCancelListener implements DialogInterface.OnClickListener {

    final QrScanFragment fragment;

    ScanRetryCancelListener(QrScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        fragment.getActivity().getFragmentManager().popBackStack();
    }
}
