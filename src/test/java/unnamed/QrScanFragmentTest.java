package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.activity.OpenLockActivity_;
import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.QrCode;
import de.dorririo.keyapp.standin.StandInLock;
import me.dm7.barcodescanner.core.CameraPreview;

public class QrScanFragmentTest extends SettingsTestBase {

    static final String MAC = "30:42:25:AB:CD:EF";
    static final String AES = "00112233445566778899AABBCCDDEEFF";
    static final String CODE = "SN: 01:02:03:04\nMAC: " + MAC + "\n"
            + "AES: 00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF\nTYPE: 01";
    StandInLock lock;

    @Before
    public void freshProcess() throws Exception {
        Singletons.reset();
        Camera.CameraInfo back = new Camera.CameraInfo(); // the device has one back camera
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void scanShowsTheCodeAndCancelGoesBack() throws Exception {
        scan(CODE);
        assertEquals("Serial number: 01:02:03:04\nMAC: " + MAC + "\n"
                + "AES: 00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF\nModule: LOCK5000\n",
                shadowOf(dialog()).getMessage().toString());
        press(NO);
        assertTrue(content() instanceof SettingsFragmentInjected);
    }

    @Test
    public void malformedCodeShowsTheFormatErrorAndGoesBack() throws Exception {
        scan("SN: 01:02:03:04\nMAC: " + MAC + "\nTYPE: 01");
        assertEquals(app.getString(R.string.scan_qr_code_format_err), shadowOf(dialog()).getMessage().toString());
        press(YES);
        assertTrue(content() instanceof SettingsFragmentInjected);
    }

    @Test
    public void newCodeRegistersThisPhoneOnTheLockWhichThenOpens() throws Exception {
        submit("123456");
        StandInLock.runUntil(() -> lock.hasKey(HexUtil.hexToBytes("01020304")), 15000);
        StandInLock.runFor(2500);
        assertEquals(app.getString(R.string.register_success_text, "BW-LOCK"), shadowOf(dialog()).getMessage().toString().replace("\u0000", ""));
        assertNotNull(SharedLockRepository.getInstance(app).findByMac(MAC));
        assertEquals("01:02:03:04", ApplicationQrCodeParser.getInstance(app).findByMac(MAC).getSerialNumber());

        AppTrialCounter.computeSecret(app).addCount(1);
        OpenLockActivity_ screen = Robolectric.buildActivity(OpenLockActivity_.class).setup().get();
        screen.findViewById(R.id.openButton).performClick();
        TextView message = screen.findViewById(R.id.messageText);
        StandInLock.runUntil(() -> app.getString(R.string.opening_state_successful).contentEquals(message.getText()), 8000);
        assertEquals(1, lock.openings());
        StandInLock.runFor(3000); // the opening ends (disconnect) before the next test
    }

    @Test
    public void wrongAdminCodeEndsInTheFailureDialogAndStoresNothing() throws Exception {
        submit("654321");
        StandInLock.runUntil(() -> app.getString(R.string.registration_fail_add)
                .equals(String.valueOf(shadowOf(dialog()).getMessage())), 15000);
        assertEquals(app.getString(R.string.registration_fail_add), shadowOf(dialog()).getMessage().toString());
        assertTrue(SharedLockRepository.getInstance(app).findAll().isEmpty());
        assertNull(ApplicationQrCodeParser.getInstance(app).findByMac(MAC));
    }

    @Test
    public void bluetoothOffAsksToSwitchItOn() throws Exception {
        lock = StandInLock.install(MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        scan(CODE);
        press(YES);
        ((EditText) content().getView().findViewById(R.id.dialogTTag)).setText("123456");
        content().getView().findViewById(R.id.codeSubmit).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
    }

    @Test
    public void storedLockIsReplacedOnlyWhenConfirmed() throws Exception {
        Lock old = new Lock("old");
        old.setMacAddress(MAC);
        SharedLockRepository.getInstance(app).save(old);
        QrCode code = new QrCode();
        code.setMac(MAC);
        ApplicationQrCodeParser.getInstance(app).save(code);
        scan(CODE);
        press(YES);
        assertEquals(app.getString(R.string.register_lock_exists_msg), shadowOf(dialog()).getMessage().toString());
        press(NO);
        assertTrue(content() instanceof SettingsFragmentInjected);
        assertEquals(1, SharedLockRepository.getInstance(app).findAll().size());

        click("registerKeyPreferenceKey");
        showCode(CODE);
        press(YES);
        press(YES);
        assertTrue(content() instanceof CodeEntryFragment);
        assertTrue(SharedLockRepository.getInstance(app).findAll().isEmpty());
    }

    /** This phone is registered, the lock of the code is in range; the code is scanned, confirmed and the admin code submitted. */
    void submit(String adminCode) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNumber", "01020304")
                .putString("identifyCode", "050607").putString("identifierForVendor", "FFEEDDCCBBAA99887766554433221100")
                .putString("randomKey", "0F1E2D3C4B5A69788796A5B4C3D2E1F0").putString("userFirstName", "Max")
                .putString("userLastName", "Muster").commit();
        lock = StandInLock.install(MAC);
        lock.setAesKey(HexUtil.hexToBytes(AES));
        lock.setNickname("BW-LOCK");
        scan(CODE);
        press(YES);
        assertTrue(content() instanceof CodeEntryFragment);
        ((EditText) content().getView().findViewById(R.id.dialogTTag)).setText(adminCode);
        content().getView().findViewById(R.id.codeSubmit).performClick();
    }

    /** Opens the scanner from the settings and holds a QR code with the text in front of the camera. */
    void scan(String text) throws Exception {
        openSettings();
        click("registerKeyPreferenceKey");
        showCode(text);
    }

    void showCode(String text) throws Exception {
        ViewGroup scanner = (ViewGroup) content().getView();
        for (int i = 0; i < 500 && find(scanner, CameraPreview.class) == null; i++) {
            Thread.sleep(10); // the camera opens on the scanner's own thread
            idle();
        }
        // The preview surface appears; Robolectric's holder has no Surface to report it.
        find(scanner, CameraPreview.class).showCameraPreview();
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        idle();
    }

    /** An NV21 camera frame showing the QR code in its middle. */
    static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
                }
            }
        }
        return frame;
    }

    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            T found = type.isInstance(child) ? type.cast(child)
                    : child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
