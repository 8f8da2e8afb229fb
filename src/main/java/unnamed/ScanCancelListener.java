/*
 * Dialog button handler that leaves the scanner by popping the activity's fragment back stack when
 * the user declines a scanned code.
 */
package unnamed;

import android.content.DialogInterface;

final class ScanCancelListener implements DialogInterface.OnClickListener {
  final QrScanFragment fragment;

  ScanCancelListener(QrScanFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int button) {
    fragment.getActivity().getFragmentManager().popBackStack();
  }
}
