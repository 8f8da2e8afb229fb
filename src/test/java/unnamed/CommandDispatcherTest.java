/*
 * Drives commands made by AppCommandDispatcher through CommandDispatcher.dispatch and checks what
 * they report through one shared OperationCallback, which records event names and "type result"
 * strings. The demo test uses the MOCK submitter from OperationSubmitterTest. The other tests
 * install a StandInLock and authenticate over BLE with the authenticate helper. They then dispatch
 * a history or file-transmission command and wait until its result shows up in the recorded lists.
 * tearDown waits for the worker to go idle, so queued work cannot report into the next test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.OperationSubmitterTest.DIGIT_KEY;
import static unnamed.OperationSubmitterTest.ID_FOR_VENDOR;
import static unnamed.OperationSubmitterTest.RANDOM_KEY;
import static unnamed.OperationSubmitterTest.SERIAL;
import static unnamed.OperationSubmitterTest.await;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import de.dorririo.keyapp.standin.StandInLock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.EnumMap;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Commands the factories hand out, run through the dispatcher: demo mode, and history and file
 * commands on an authenticated link to the stand-in lock.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest {
    private static final String MAC = "30:42:25:AB:CD:EF";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write lists, because callbacks add from the dispatcher's side while await polls them
     * from the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each entry is the operation type, a space and the result, for example
     * "BW_DEVICE_HISTORY_OPERATION SUCCESS", which is the form every assertion searches for.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final OperationCallback callback = new OperationCallback() {
        @Override
        public void onStateChanged(CallerMode mode, PowerEvent event) {
        }

        @Override
        public void onOperationEvent(CallerMode mode, BwOperationType type, String event, DeviceRecord device) {
            events.add(event);
        }

        @Override
        public void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
            results.add(type + " " + result);
        }

        @Override
        public void onOperationStarted(BwOperationType type) {
        }
    };

    @After
    public void tearDown() {
        // Waiting here stops an operation still running on the shared submitter from reporting
        // into the next test's lists.
        OperationSubmitterTest.awaitIdleWorker();
    }

    @Test
    public void demoModeOpensWithoutBluetoothAndCannotRegister() {
        // Drains work left by earlier tests before the submitter is switched to MOCK.
        OperationSubmitterTest.awaitIdleWorker();
        OperationSubmitterSingleton submitter = OperationSubmitterTest.submitter(CommType.MOCK);
        // The demo path must work with the adapter off, and this checks that it is off before
        // anything runs.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // 0..9 demo locks a run
        boolean opened = false;
        // Up to eight openings are tried, because a run can end with NOTHING_TO_OPEN instead of a
        // found device; the loop stops at the first run that found one.
        for (int i = 0; i < 8 && !opened; i++) {
            OperationRecorder listener = new OperationRecorder(BwOperationType.BW_DEVICE_OPENING_OPERATION);
            submitter.enqueueForeground(listener, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
            await(listener::done);
            assertEquals(OperationResult.SUCCESS, listener.result);
            // The result is SUCCESS in both cases, as asserted above, so only the events tell a
            // real opening from an empty run.
            opened = listener.events.contains("BW_DEVICE_FOUND") && !listener.events.contains("NOTHING_TO_OPEN");
        }
        assertTrue(opened);

        CommandDispatcher dispatcher = AppCommandDispatcher.getInstance(context);
        RegistrationKeysBase register = dispatcher.createCommand(RegistrationKeysBase.class, CallerMode.FOREGROUND, CommType.MOCK);
        register.callback = callback;
        CommandDispatcher.dispatch(register);
        // A registration command created for MOCK is refused on dispatch: it shows this toast and
        // reports FAILURE under the QR-code registration type instead of running.
        assertEquals("Sorry, this is not supported in Demo mode.", ShadowToast.getTextOfLatestToast());
        assertTrue(results.contains("BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION FAILURE"));
    }

    /** An authenticated link to the stand-in lock, as the operations leave it. */
    private DeviceRecord authenticate(StandInLock lock) {
        OperationSubmitterTest.submitter(CommType.BLE);
        DeviceRecord device = new DeviceRecord("BW-1");
        device.address = MAC;
        AppCommandDispatcher.getInstance(context).scheduleAuthentication(callback, CallerMode.FOREGROUND, device);
        // Blocks until the callback reports success; the link stays connected, as checked below,
        // so later commands reuse it.
        await(() -> results.contains("BW_DEVICE_AUTHENTICATION_OPERATION SUCCESS"));
        assertTrue(lock.isConnected());
        return device;
    }

    /**
     * Builds a foreground BLE command of the given class and attaches the shared callback; callers
     * still set the device and the command's own fields before dispatch.
     */
    private <T extends CommandBase> T command(Class<T> type) {
        T command = AppCommandDispatcher.getInstance(context).createCommand(type, CallerMode.FOREGROUND, CommType.BLE);
        command.callback = callback;
        return command;
    }

    @Test
    public void historyIsReadIntoTheStreamLineByLine() {
        StandInLock lock = StandInLock.install(MAC);
        // GregorianCalendar months count from zero, so the month argument 4 is printed as 05 in
        // the expected lines below.
        GregorianCalendar when = new GregorianCalendar(2024, 4, 6, 7, 8);
        // The third argument is the activity code; the assertions show code 1 read back as
        // CODE_ENTRY and code 2 as E_KEY.
        lock.addHistory(when, "anna", 1);
        lock.addHistory(when, "ben", 2);
        DeviceRecord device = authenticate(lock);

        // Every activity maps to its own enum name, so the output shows which activity the command
        // decoded rather than a translated label.
        Map<HistoryActivity, String> labels = new EnumMap<>(HistoryActivity.class);
        for (HistoryActivity activity : HistoryActivity.values()) {
            labels.put(activity, activity.name());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HistoryOperationBase history = command(HistoryOperationBase.class);
        history.device = device;
        history.outputStream = out;
        history.values = labels;
        // dispatch returns before reading is done; the stream is filled in the background and read
        // only after the result arrives.
        CommandDispatcher.dispatch(history);

        await(() -> results.contains("BW_DEVICE_HISTORY_OPERATION SUCCESS"));
        assertTrue(events.contains("FINISHED_READING_OUT_HISTORY"));
        // Null characters are stripped before splitting so that only the text remains; the two
        // entries come back in the order they were added.
        String[] lines = out.toString().replace("\0", "").split("\n");
        assertEquals(2, lines.length);
        // Each line is the user name, the formatted time, the activity label and the battery text,
        // with no separator after the name.
        assertEquals("anna06.05.2024 07:08 CODE_ENTRY Bat. 4/4 Full", lines[0]);
        assertEquals("ben06.05.2024 07:08 E_KEY Bat. 4/4 Full", lines[1]);
    }

    private File file(byte[] content, byte[] md5) throws IOException {
        // The file name is the digest as 32 hex digits: BigInteger with signum 1 reads the bytes
        // as unsigned, and %032x keeps leading zeros. The transfer succeeds only when this name
        // matches the content's real MD5, as the two tests below show.
        File file = new File(context.getCacheDir(), String.format("%032x", new BigInteger(1, md5)) + ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private void send(DeviceRecord device, File file) {
        // Sends the file with a fixed date-time string; send waits for any result of this type,
        // success or failure, and leaves the checks to the caller.
        FileTransmissionBase transmission = command(FileTransmissionBase.class);
        transmission.device = device;
        transmission.file = file;
        transmission.dateTime = "2024-05-06 07:08";
        CommandDispatcher.dispatch(transmission);
        // The whole list is searched as text, so a FAILURE ends the wait just as a SUCCESS does.
        await(() -> results.toString().contains("BW_DEVICE_FILE_TRANSMISSION_OPERATION"));
    }

    @Test
    public void fileIsSentAndCheckedByTheLock() throws Exception {
        StandInLock lock = StandInLock.install(MAC);
        // 130 bytes of i * 7 cut to a byte, so index 37 gives 259 and is stored as 3; a reordered
        // or truncated transfer would then not compare equal.
        byte[] content = new byte[130];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        send(authenticate(lock), file(content, MessageDigest.getInstance("MD5").digest(content)));

        assertTrue(results.contains("BW_DEVICE_FILE_TRANSMISSION_OPERATION SUCCESS"));
        assertTrue(events.contains("TRANSMISSION_SUCCESS"));
        assertArrayEquals(content, lock.receivedFile());
    }

    @Test
    public void fileWhoseCheckFailsIsReported() throws Exception {
        StandInLock lock = StandInLock.install(MAC);
        byte[] content = {1, 2, 3};
        // The name comes from a made-up digest instead of the content's own, so the lock reports
        // the check as failed and keeps nothing.
        send(authenticate(lock), file(content, new byte[16]));

        assertTrue(results.contains("BW_DEVICE_FILE_TRANSMISSION_OPERATION FAILURE"));
        assertTrue(events.contains("TRANSMISSION_FAILED"));
        assertNull(lock.receivedFile());
    }
}
