/*
 * Dialog button handler for the scan format error. Pressing OK pops the activity's fragment back
 * stack and leaves the scanner.
 */
package unnamed;

import android.content.DialogInterface;

final class ScanErrorListener implements DialogInterface.OnClickListener {
  final QrScanFragment fragment;

  ScanErrorListener(QrScanFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int button) {
    fragment.getActivity().getFragmentManager().popBackStack();
  }
}
