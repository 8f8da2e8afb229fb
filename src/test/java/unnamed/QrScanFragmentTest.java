package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import de.dorririo.keyapp.R;
import me.dm7.barcodescanner.core.CameraPreview;

public class QrScanFragmentTest extends SettingsTestBase {

    static final String CODE = "SN: 01:02:03:04\nMAC: 30:42:25:AB:CD:EF\n"
            + "AES: 00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF\nTYPE: 01";

    @Before
    public void reset() throws Exception {
        Singletons.reset();
    }

    @Test
    public void scanShowsTheCodeForConfirmation() throws Exception {
        scan(CODE);
        assertEquals("Serial number: 01:02:03:04\nMAC: 30:42:25:AB:CD:EF\n"
                + "AES: 00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF\nModule: LOCK5000\n",
                shadowOf(dialog()).getMessage().toString());
    }

    /** Opens the scanner from the settings and holds a QR code with the text in front of the camera. */
    View scan(String text) throws Exception {
        openSettings();
        click("registerKeyPreferenceKey");
        View scanner = content().getView();
        for (int i = 0; i < 200 && ((ViewGroup) scanner).getChildCount() == 0; i++) {
            Thread.sleep(10); // the camera opens on the scanner's own thread
            idle();
        }
        // The preview surface appears; Robolectric's surface has no Surface to report.
        find((ViewGroup) scanner, CameraPreview.class).showCameraPreview();
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        idle();
        return scanner;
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
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) {
                return find((ViewGroup) child, type);
            }
        }
        return null;
    }
}
