/*
 * Hosts a camera QR scanner and turns each decoded result into a confirmation dialog that leads to
 * lock registration. onCreateView builds the scanner, and onResume and onPause start and stop the
 * camera. handleResult plays a sound, parses the text, and shows either the parsed fields or a
 * format error. The two static helpers are called from the dialog listeners in this package,
 * either to move on to code entry or to ask about replacing a lock that already exists.
 */
package unnamed;

import android.app.FragmentTransaction;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans a QR code and shows its contents so that the lock can be registered.
 */
public class QrScanFragment extends ActionBarFragment implements ZXingScannerView.ResultHandler {
  public static final String TAG = QrScanFragment.class.getSimpleName();


  private ZXingScannerView scannerView;


  /**
   * Both are set by QrScanFragmentInjected before the base onCreate. The dialog listeners read
   * them directly.
   */
  QrCodeParserContract qrCodeService;
  LockRepository lockService;

  /**
   * Replaces the whole content area with a CodeEntryFragment that carries the scanned code. The
   * transaction is not added to the back stack, so back does not return to the scanner.
   */
  static void openCodeEntry(QrScanFragment fragment, QrCode qrCode) {
    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
    QrCodeHolder holder = new QrCodeHolder(qrCode);
    CodeEntryFragment codeEntryFragment = new CodeEntryFragment();
    codeEntryFragment.qrCode = holder.qrCode;
    transaction.replace(android.R.id.content, codeEntryFragment).commit();
  }

  /**
   * Yes continues through DeleteLockConfirmListener to delete the old lock. No pops the back stack
   * through ScanRetryCancelListener.
   */
  static void showLockExistsDialog(QrScanFragment fragment, QrCode qrCode, Lock lock) {
    DialogHelper.createYesNoDialog(fragment.getActivity(),
            fragment.getString(R.string.register_dialog_ttl),
            fragment.getString(R.string.register_lock_exists_msg),
            new DeleteLockConfirmListener(fragment, lock, qrCode),
            new ScanRetryCancelListener(fragment)).show();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // The scanner view is the fragment's entire layout, so it is returned as the root view below.
    scannerView = new ZXingScannerView(getActivity());

    scannerView.setResultHandler(this);

    // Limiting the formats to QR_CODE keeps the decoder from reporting other barcode types.
    List<BarcodeFormat> formats = new ArrayList<>();
    formats.add(BarcodeFormat.QR_CODE);

    scannerView.setFormats(formats);

    return scannerView;
  }

  @Override
  public void onPause() {
    super.onPause();

    // Releases the camera while paused. onResume opens it again.
    scannerView.stopCamera();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Opens the camera and starts the preview; without a camera nothing else is set up.
    scannerView.startCamera();
  }

  @Override
  public final void handleResult(Result result) {
    try {
      // A notification sound marks a decode. Any exception here, including one from a missing
      // default sound, is caught so that parsing still runs.
      Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      Ringtone r = RingtoneManager.getRingtone(getActivity().getApplicationContext(), notification);
      r.play();
    } catch (Exception e) {
      // Nop
    }

    try {
      // parse throws QrCodeFormatException for text it cannot read, which leads to the error
      // dialog in the catch.
      QrCode qrCode = qrCodeService.parse(result.getText());

      // Builds one labelled line each for the serial number, MAC, AES value and module type.
      final String display = getString(R.string.qrcode_serial_nbr) + qrCode.getSerialNumber() + "\n"
              + getString(R.string.qrcode_mac) + qrCode.getMac() + "\n"
              + getString(R.string.qrcode_aes) + qrCode.getAes() + "\n"
              + getString(R.string.qrcode_module) + qrCode.getModuleType().name() + "\n";

      // Yes continues with QrConfirmListener. No leaves the scanner through ScanCancelListener.
      DialogHelper.createYesNoDialog(getActivity(),
              getString(R.string.scan_passed_qr_code_dialog_ttl),
              display,
              new QrConfirmListener(this, qrCode),
              new ScanCancelListener(this)).show();
    } catch (QrCodeFormatException e) {
      e.getMessage();
      // Pressing OK on the error pops the back stack through ScanErrorListener.
      DialogHelper.createOkDialog(getActivity(),
        getString(R.string.scan_err_msg),
        getString(R.string.scan_qr_code_format_err),
              new ScanErrorListener(this)).show();
    }
  }

}
