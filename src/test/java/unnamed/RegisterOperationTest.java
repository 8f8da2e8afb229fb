package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.OperationSubmitterTest.DIGIT_KEY;
import static unnamed.OperationSubmitterTest.ID_FOR_VENDOR;
import static unnamed.OperationSubmitterTest.RANDOM_KEY;
import static unnamed.OperationSubmitterTest.SERIAL;
import static unnamed.OperationSubmitterTest.await;

import de.dorririo.keyapp.standin.StandInLock;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering this phone's key on a lock through the submitter, against the stand-in lock.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterOperationTest {
    private static final BwOperationType REGISTERING = BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION;
    private static final byte[] NICKNAME = "Anna0506".getBytes(StandardCharsets.US_ASCII);

    private OperationSubmitterSingleton submitter;
    private StandInLock lock;

    @After
    public void tearDown() {
        OperationSubmitterTest.awaitIdleWorker();
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        OperationSubmitterTest.awaitIdleWorker();
        submitter = OperationSubmitterTest.submitter(CommType.BLE);
        // A second lock at another address and -70 dBm is also visible, so more than one lock is
        // seen during registration.
        StandInLock.install("30:42:25:00:00:01").setRssi(-70);
        lock = StandInLock.install("30:42:25:AB:CD:EF");
        lock.setAdminCode("123456");
    }

    private OperationRecorder register(byte[] adminCode) {
        OperationRecorder listener = new OperationRecorder(REGISTERING);
        // the QR code gives the lock's MAC (any case) and AES key
        submitter.enqueueHighPriority(listener, SERIAL, adminCode, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY,
                lock.getAesKey(), "30:42:25:ab:cd:ef", NICKNAME, 2500);
        await(listener::done);
        return listener;
    }

    @Test
    public void registersTheKeyAndTheLockThenOpens() {
        OperationRecorder listener = register(new byte[]{0x12, 0x34, 0x56});

        assertEquals(OperationResult.SUCCESS, listener.result);
        assertTrue(listener.events.toString(), listener.events.contains("REGISTER_SUCCESS"));
        // On success the device record reports ACCESS_SUCCESSFUL and the lock now holds a key for
        // SERIAL, which the following opening with the same keys relies on.
        assertEquals(AccessCheckResult.ACCESS_SUCCESSFUL, listener.device.permanentAccessState);
        assertTrue(lock.hasKey(SERIAL));

        OperationRecorder opening = new OperationRecorder(BwOperationType.BW_DEVICE_OPENING_OPERATION);
        submitter.enqueueForeground(opening, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
        await(opening::done);
        assertTrue(opening.events.toString(), opening.events.contains("BW_DEVICE_OPENING_SUCCESS"));
        assertEquals(1, lock.openings());
    }

    @Test
    public void wrongAdminCodeIsRefusedWithItsReason() {
        // These three bytes differ from the ones in the successful test; the lock refuses them,
        // reporting WRONG_CODE after ADMIN_ACCESS_STATE_RECEIVED and storing no key.
        OperationRecorder listener = register(new byte[]{0x65, 0x43, 0x21});

        assertEquals(OperationResult.FAILURE, listener.result);
        assertTrue(listener.events.contains("ADMIN_ACCESS_STATE_RECEIVED"));
        assertEquals(AccessCheckResult.WRONG_CODE, listener.device.permanentAccessState);
        assertFalse(listener.events.contains("REGISTER_SUCCESS"));
        assertEquals(0, lock.keyCount());
    }

    /**
     * Calls the register screen's listener directly with a power-state event and a null device;
     * the test passes as long as no exception is thrown.
     */
    @Test
    public void powerEventDuringRegistrationDoesNotBreakTheRegisterScreen() {
        // DeviceOperation reports Bluetooth power changes under the registering type too
        new RegisterOperationListener(new CodeEntryFragment())
                .onOperationFinished(CallerMode.FOREGROUND, REGISTERING, AuthEvent.POWER_STATE_ON.name(), null);
    }
}
