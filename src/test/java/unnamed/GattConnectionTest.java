/*
 * Runs scan, authentication and opening commands through a real BluetoothControllerImpl against a
 * StandInLock. The lock is installed before each test with a key that matches the values open
 * sends. prepare wires the controller, callback and mode into each command; after dispatch,
 * StandInLock.runUntil advances the simulation until a recorded result appears or the limit
 * passes. The lock counts the commands it receives, rejected packets and openings, and can go
 * silent, corrupt replies, fail writes or drop the link, which lets each test check retries and
 * teardown.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import de.dorririo.keyapp.standin.StandInLock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The BLE transport against the stand-in lock, through the commands that use it.
 */
@RunWith(RobolectricTestRunner.class)
public class GattConnectionTest {
    private static final String MAC = "30:42:25:AB:CD:EF";
    /**
     * These four values are registered on the lock in setUp and sent by open, so an opening
     * succeeds only while they stay the same.
     */
    private static final byte[] SERIAL = {1, 2, 3, 4};
    private static final byte[] DIGIT_KEY = {5, 6, 7};
    private static final byte[] ID_FOR_VENDOR = filled(0x11);
    private static final byte[] RANDOM_KEY = filled(0x22);

    /**
     * Synchronized lists, because callbacks add entries while runUntil polls them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final List<DeviceRecord> found = new ArrayList<>();
    private final OperationCallback callback = new OperationCallback() {
        @Override
        public void onStateChanged(CallerMode mode, PowerEvent event) {
        }

        @Override
        public void onOperationEvent(CallerMode mode, BwOperationType type, String event, DeviceRecord device) {
            events.add(event);
            // Found devices are collected so the scan test can check that every reported record
            // has the lock's address.
            if (event.equals("BW_DEVICE_FOUND")) {
                found.add(device);
            }
        }

        @Override
        public void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
            results.add(type + " " + result);
        }

        @Override
        public void onOperationStarted(BwOperationType type) {
        }
    };

    private Context context;
    private StandInLock lock;
    private BluetoothControllerImpl controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        lock = StandInLock.install(MAC);
        lock.registerKey("phone", SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
        // A new controller per test; tests that change the adapter's state build another one so
        // that it sees the new state.
        controller = new BluetoothControllerImpl(context);
    }

    @Test
    public void scanFindsTheLockWithItsRssiAndIgnoresOtherDevices() {
        lock.setRssi(-47);
        // A second device with another address and name is installed; the loop below checks that
        // none of its records is reported.
        StandInLock.install("11:22:33:44:55:66", "Speaker");

        CommandDispatcher.dispatch(prepare(new FindDeviceOperation(context)));

        // runUntil returns false once the limit passes, so the assertion fails instead of hanging.
        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_FINDING_OPERATION SUCCESS"), 2500));
        assertFalse(found.isEmpty());
        for (DeviceRecord device : found) {
            assertEquals(MAC, device.address);
        }
        // The scan stores the raw RSSI in progress as a double and its percentage from RssiUtils
        // in counter.
        assertEquals(-47.0, found.get(0).progress, 0.0);
        assertEquals(RssiUtils.rssiToPercent(-47), found.get(0).counter);
    }

    @Test
    public void authenticationReadsTheLocksMacAndAdvertisingData() {
        DeviceRecord device = authenticate();

        assertArrayEquals(lock.getMac(), device.serialNumber);
        assertArrayEquals(lock.getAdvData(), device.adminCode);
        // Authentication sends exactly one command, 0xA1, and copies the lock's MAC into
        // serialNumber and its advertising data into adminCode.
        assertEquals(Arrays.asList(0xA1), lock.commandsReceived());
    }

    @Test
    public void commandGetsItsReplyWithTheChecksumCheckedBothWays() {
        lock.setBattery(3);
        DeviceRecord device = authenticate();

        open(device);

        assertTrue(StandInLock.runUntil(() -> events.contains("BATTERY_STATE"), 1000));
        assertEquals(2, device.state); // level 3 of 1..5 is HALF, byte 2
        // Only the first two commands are compared, since the opening may send more after the
        // battery reply.
        assertEquals(Arrays.asList(0xA1, 0xA2), lock.commandsReceived().subList(0, 2));
        // Zero rejected packets shows that every command's checksum passed on the lock's side,
        // while the reply passed on this side.
        assertEquals(0, lock.rejectedPackets());
    }

    @Test
    public void safeDisconnectEndsTheOperationWithItsResult() {
        open(authenticate());

        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_OPENING_OPERATION SUCCESS"), 3000));
        assertTrue(events.contains("OPEN_SUCCESS"));
        assertEquals(1, lock.openings());
        // After a successful opening the controller disconnects by itself, which leaves the lock
        // disconnected and the inner gatt field cleared.
        assertFalse(lock.isConnected());
        assertTrue(controller.gatt.gatt == null);
    }

    @Test
    public void permanentAccessRefusedByTheLockEndsInFailure() {
        lock.setPermanentAccessMode(true);
        open(authenticate());
        // In permanent access mode the opening stops and waits for the user; the lock's answer is
        // then fed straight into the connection's listener instead of being sent by the lock.
        assertTrue(StandInLock.runUntil(() -> events.contains("WAITING_FOR_USER_TO_PRESS_PERMANENT_ACCESS"), 3000));

        // the lock's answer to the permanent opening: state 0, not started
        controller.gatt.listener.onResponse(new ParsedPacket((byte) 1, BwCommand.PERMANENT_OPENING,
                Collections.singletonMap(DataField.PERMANENT_OPENING_STATE, new byte[]{0})));

        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_OPENING_OPERATION FAILURE"), 3000));
        assertTrue(events.contains("PERMANENT_ACCESS_FAILED"));
    }

    @Test
    public void replyWithABadChecksumIsDroppedAndTheCommandSentAgain() {
        DeviceRecord device = authenticate();
        // One corrupted reply after authentication hits the first opening reply, so the opening
        // resends 0xA2 and carries on.
        lock.corruptNextReplies(1);

        open(device);

        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_OPENING_OPERATION SUCCESS"), 3000));
        // Authentication, the dropped attempt, its resend, then the next step of the opening.
        assertEquals(Arrays.asList(0xA1, 0xA2, 0xA2, 0xA3), lock.commandsReceived());
    }

    @Test
    public void noAnswerLeadsToRetriesThenNoAnswerReceived() {
        DeviceRecord device = authenticate();
        // Silent only after authentication, so the lock still receives the opening's commands but
        // never answers them.
        lock.setSilent(true);

        open(device);

        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_OPENING_OPERATION FAILURE"), 3000));
        assertTrue(events.contains("NO_ANSWER_RECEIVED"));
        // The first send and two retries, three 0xA2 in all, come before NO_ANSWER_RECEIVED and
        // the disconnect.
        assertEquals(Arrays.asList(0xA1, 0xA2, 0xA2, 0xA2), lock.commandsReceived());
        assertFalse(lock.isConnected());
    }

    @Test
    public void failedWriteIsRetriedAfterTheTimeout() {
        DeviceRecord device = authenticate();
        // The first write fails; the command goes out again once its timeout passes, and the lock
        // still counts exactly one opening.
        lock.failNextWrites(1);

        open(device);

        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_OPENING_OPERATION SUCCESS"), 3000));
        assertEquals(1, lock.openings());
    }

    @Test
    public void refusedSubscriptionEndsTheAuthenticationWithFailure() {
        // The first write of the authentication fails, which ends the command with FAILURE and
        // leaves no connection.
        lock.failNextWrites(1);
        BleAuthenticationCommand command = prepare(new BleAuthenticationCommand(context));
        command.device = new DeviceRecord("BW-1");
        command.device.address = MAC;

        CommandDispatcher.dispatch(command);

        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_AUTHENTICATION_OPERATION FAILURE"), 2000));
        assertFalse(lock.isConnected());
    }

    @Test
    public void linkLostBeforeAResultEndsTheOperationWithFailureAndTheNextOneRuns() {
        DeviceRecord device = authenticate();
        lock.setSilent(true);
        open(device);
        // Lets the opening get under way before the link drops.
        StandInLock.runFor(50);

        lock.dropLink();

        // The lost link is reported as FAILURE within a short limit, without waiting for the retry
        // timeout, and the connection is cleared.
        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_OPENING_OPERATION FAILURE"), 100));
        assertTrue(controller.gatt.gatt == null);

        // the opening's retry falls due on the closed link
        StandInLock.runFor(400);
        // Once the stale retry has passed, a new authentication must still succeed, which shows
        // the dispatcher moved on to the next operation.
        lock.setSilent(false);
        results.clear();
        authenticate();
    }

    @Test
    public void scanWithBluetoothOffOrMissingReportsTheErrorAndRunsOnceSwitchedOn() {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With the adapter off and scanning not always available, the scan fails at once, so
        // results holds exactly one FAILURE without any waiting.
        adapter.setEnabled(false);
        adapter.setBleScanAlwaysAvailable(false);
        // Rebuilt so that the controller reads the changed adapter state.
        controller = new BluetoothControllerImpl(context);

        CommandDispatcher.dispatch(prepare(new FindDeviceOperation(context)));

        assertEquals(Arrays.asList("BW_DEVICE_FINDING_OPERATION FAILURE"), results);
        // In this state startScan itself throws BluetoothUnavailableException, apart from the
        // command reporting FAILURE.
        assertThrows(BluetoothUnavailableException.class, () -> controller.gatt.startScan(null, 1));

        adapter.setEnabled(true);
        CommandDispatcher.dispatch(prepare(new FindDeviceOperation(context)));
        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_FINDING_OPERATION SUCCESS"), 2500));
        assertFalse(found.isEmpty());

        // With Bluetooth reported as unsupported, a new controller says it is unavailable and
        // startScan throws the not-supported exception instead.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        controller = new BluetoothControllerImpl(context);
        assertFalse(controller.isAvailable());
        assertThrows(BluetoothNotSupportedException.class, () -> controller.gatt.startScan(null, 1));
    }

    /**
     * Authenticates a fresh record at the lock's address and fails the test if no success comes
     * within the limit; the record then holds what authentication read.
     */
    private DeviceRecord authenticate() {
        DeviceRecord device = new DeviceRecord("BW-1");
        device.address = MAC;
        BleAuthenticationCommand command = prepare(new BleAuthenticationCommand(context));
        command.device = device;
        CommandDispatcher.dispatch(command);
        assertTrue(StandInLock.runUntil(() -> results.contains("BW_DEVICE_AUTHENTICATION_OPERATION SUCCESS"), 2000));
        return device;
    }

    /**
     * Dispatches an opening with the four values registered in setUp and does not wait, so callers
     * advance time themselves.
     */
    private void open(DeviceRecord device) {
        SerialNumberSyncOperation command = prepare(new SerialNumberSyncOperation(context));
        command.device = device;
        command.setSerialNumber(SERIAL);
        command.setDigitKey(DIGIT_KEY);
        command.setIdForVendor(ID_FOR_VENDOR);
        command.setRandomKey(RANDOM_KEY);
        CommandDispatcher.dispatch(command);
    }

    /**
     * Every command gets the shared controller, so tests can inspect controller.gatt, and the
     * shared callback that fills the lists.
     */
    private <T extends CommandBase> T prepare(T command) {
        command.controller = controller;
        command.callback = callback;
        command.mode = CallerMode.FOREGROUND;
        return command;
    }

    /**
     * Sixteen bytes, all set to the given value.
     */
    private static byte[] filled(int value) {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }
}
