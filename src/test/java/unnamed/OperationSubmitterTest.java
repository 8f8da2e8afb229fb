package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.dorririo.keyapp.standin.StandInLock;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Openings through the submitter, against the stand-in lock.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationSubmitterTest {
    static final byte[] SERIAL = {1, 2, 3, 4};
    static final byte[] DIGIT_KEY = {5, 6, 7};
    static final byte[] ID_FOR_VENDOR = filled(0x11);
    static final byte[] RANDOM_KEY = filled(0x22);
    static final BwOperationType OPENING = BwOperationType.BW_DEVICE_OPENING_OPERATION;

    private OperationSubmitterSingleton submitter;
    private StandInLock lock;

    /** The app's singletons outlive a test; each test starts with no targets and a fresh controller. */
    static OperationSubmitterSingleton submitter(CommType type) {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ControllerFactory.class, "controllers", new HashMap<>());
        for (List<CommType> targets : AppCommandDispatcher.getInstance(context).targetsByChannel.values()) {
            targets.clear();
        }
        OperationSubmitterSingleton submitter = OperationSubmitterSingleton.getInstance(context);
        submitter.canRun(CallerMode.FOREGROUND, type);
        return submitter;
    }

    @Before
    public void setUp() {
        submitter = submitter(CommType.BLE);
        lock = StandInLock.install("30:42:25:AB:CD:EF");
        lock.registerKey("phone", SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
    }

    @Test
    public void opensTheLockInRange() {
        OperationRecorder listener = new OperationRecorder(OPENING);
        submitter.enqueueForeground(listener, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);

        long t0 = System.currentTimeMillis();
        assertTrue(StandInLock.runUntil(listener::done, 20000));
        System.out.println("DBG took " + (System.currentTimeMillis() - t0) + " fake " + android.os.SystemClock.uptimeMillis() + " " + listener.events);
        assertEquals(OperationResult.SUCCESS, listener.result);
        assertTrue(listener.events.toString(), listener.events.contains("BW_DEVICE_OPENING_SUCCESS"));
        assertEquals(1, lock.openings());
    }

    static byte[] filled(int value) {
        byte[] bytes = new byte[16];
        java.util.Arrays.fill(bytes, (byte) value);
        return bytes;
    }
}
