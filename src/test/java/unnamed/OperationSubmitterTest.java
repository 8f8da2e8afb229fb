package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.dorririo.keyapp.standin.StandInLock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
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
    /**
     * setUp registers these key values on the lock and every enqueue passes the same ones;
     * RegisterOperationTest imports them too.
     */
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
        // Swapping in an empty controllers map makes ControllerFactory build fresh controllers
        // instead of reusing ones from an earlier test.
        ReflectionHelpers.setStaticField(ControllerFactory.class, "controllers", new HashMap<>());
        // The dispatcher singleton survives between tests, so every channel's target list is
        // emptied in place rather than replaced.
        for (List<CommType> targets : AppCommandDispatcher.getInstance(context).targetsByChannel.values()) {
            targets.clear();
        }
        OperationSubmitterSingleton submitter = OperationSubmitterSingleton.getInstance(context);
        submitter.canRun(CallerMode.FOREGROUND, type);
        return submitter;
    }

    /** Runs the loopers until done; the worker and thread starts take real time, so the limit is real time. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            StandInLock.runFor(10);
        }
    }

    /** Lets the last operation hand back the worker (LatchReleaser), waiting as long as the worker would. */
    public static void awaitIdleWorker() {
        // Reads the private executor of the OperationExecutor singleton by reflection; the cast
        // assumes it is a ThreadPoolExecutor.
        Object executor = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(OperationExecutor.class, "INSTANCE"), "executor");
        ThreadPoolExecutor worker = (ThreadPoolExecutor) executor;
        long end = System.currentTimeMillis() + 35000;
        // The worker counts as idle only with no active task and an empty queue; unlike await,
        // running out of the 35 seconds ends the wait silently instead of failing.
        while ((worker.getActiveCount() > 0 || !worker.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            StandInLock.runFor(10);
        }
    }

    @After
    public void tearDown() {
        awaitIdleWorker();
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Waiting before the submitter is rebuilt keeps an operation from a previous test from
        // still holding the worker.
        awaitIdleWorker();
        submitter = submitter(CommType.BLE);
        lock = StandInLock.install("30:42:25:AB:CD:EF");
        lock.registerKey("phone", SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
    }

    /**
     * Enqueues a foreground opening with the test keys but the given serial, then spins until the
     * recorder holds an opening result.
     */
    private OperationRecorder open(OperationRecorder listener, byte[] serial) {
        submitter.enqueueForeground(listener, serial, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
        await(listener::done);
        return listener;
    }

    @Test
    public void opensTheLockInRange() {
        OperationRecorder listener = open(new OperationRecorder(OPENING), SERIAL);

        assertEquals(OperationResult.SUCCESS, listener.result);
        assertTrue(listener.events.toString(), listener.events.contains("BW_DEVICE_OPENING_SUCCESS"));
        assertEquals(1, lock.openings());
    }

    @Test
    public void opensInTheBackgroundWhenTheSessionIsReady() {
        submitter.canRun(CallerMode.BACKGROUND, CommType.BLE);
        SessionRecorder listener = new SessionRecorder();
        submitter.enqueueBackground(listener, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY, false);

        await(listener::done);
        assertTrue(listener.events.toString(), listener.events.contains("BW_DEVICE_OPENING_SUCCESS"));
        assertEquals(1, lock.openings());
    }

    @Test
    public void permanentAccessWaitsForTheLocksButton() {
        // In permanent access mode the opening stops at WAITING_FOR_PERMANENT_ACCESS with no
        // result until pressButton is called on the lock.
        lock.setPermanentAccessMode(true);
        OperationRecorder listener = new OperationRecorder(OPENING);
        submitter.enqueueForeground(listener, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
        await(() -> listener.events.contains("WAITING_FOR_PERMANENT_ACCESS"));
        assertNull(listener.result);

        lock.pressButton();
        await(listener::done);
        assertTrue(listener.events.toString(), listener.events.contains("PERMANENT_ACCESS_OK"));
        assertEquals(OperationResult.SUCCESS, listener.result);
    }

    @Test
    public void availableWhileFewerThanThreeWaitAndClearQueueDropsThem() {
        // Four foreground openings are queued with the lock out of range; while they wait,
        // isAvailable reports false for the background mode, and after clearQueue it reports true.
        lock.setInRange(false);
        OperationRecorder[] listeners = new OperationRecorder[4];
        for (int i = 0; i < 4; i++) {
            listeners[i] = new OperationRecorder(OPENING);
            submitter.enqueueForeground(listeners[i], SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
            // Only the first listener's start is awaited, so on later passes this returns at once
            // and the other three are enqueued behind the first one.
            await(() -> listeners[0].started);
        }
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(submitter.isAvailable(context, CallerMode.BACKGROUND));

        submitter.clearQueue();
        assertTrue(submitter.isAvailable(context, CallerMode.BACKGROUND));
        // The first opening, already started, still ends with a result; the cleared ones get none
        // even after three more seconds of looper time.
        await(listeners[0]::done);
        StandInLock.runFor(3000);
        assertNull(listeners[1].result);
        assertNull(listeners[3].result);
    }

    @Test
    public void refusalsEndInTheirFailureEvents() {
        // no key for this serial on the lock
        OperationRecorder listener = open(new OperationRecorder(OPENING), new byte[]{9, 9, 9, 9});
        assertEquals(OperationResult.FAILURE, listener.result);
        assertTrue(listener.events.contains("BW_DEVICE_OPENING_FAILURE"));

        // With manipulation set to 30, the opening fails and the device record's retryCount
        // carries that 30.
        lock.setManipulation(true, 30);
        listener = open(new OperationRecorder(OPENING), SERIAL);
        assertEquals(OperationResult.FAILURE, listener.result);
        assertTrue(listener.events.contains("MANIPULATION_AND_BLOCKING_TIME"));
        assertEquals(30, listener.device.retryCount);

        lock.setInRange(false);
        listener = open(new OperationRecorder(OPENING), SERIAL);
        // Out of range the listener sees exactly one event, and across all three refusals the lock
        // is never opened.
        assertEquals(Arrays.asList("NOTHING_TO_OPEN"), listener.events);
        assertEquals(0, lock.openings());
    }

    @Test
    public void foundLockCarriesItsFilteredSignal() {
        // Overrides onOperationFinished so only BW_DEVICE_FOUND events are kept, each stored as
        // the device's progress and counter; every other event is dropped.
        OperationRecorder listener = new OperationRecorder(OPENING) {
            @Override
            public void onOperationFinished(CallerMode mode, BwOperationType type, String event, DeviceRecord device) {
                if (event.equals("BW_DEVICE_FOUND")) {
                    events.add(device.progress + " " + device.counter);
                }
            }
        };
        open(listener, SERIAL);
        // every sighting, repeat ones too; RSSI -50 dBm: RssiUtils gives 61 %
        assertTrue(listener.events.size() > 1);
        // The set collapses repeated sightings into one entry, so this checks that every sighting
        // carried progress -50.0 and counter 61.
        assertEquals("[-50.0 61]", new java.util.HashSet<>(listener.events).toString());
    }

    @Test
    public void backgroundOpensNothingUnlessReadyAndNear() {
        submitter.canRun(CallerMode.BACKGROUND, CommType.BLE);
        SessionRecorder listener = new SessionRecorder();
        // With the session reporting not ready, the background opening ends in NOTHING_TO_OPEN.
        listener.ready = false;
        submitter.enqueueBackground(listener, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY, false);
        await(listener::done);
        assertTrue(listener.events.contains("NOTHING_TO_OPEN"));

        // two locks, the stronger one below -60 dBm
        lock.setRssi(-65);
        StandInLock.install("30:42:25:AB:CD:01").setRssi(-75);
        listener = new SessionRecorder();
        submitter.enqueueBackground(listener, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY, false);
        await(listener::done);
        assertTrue(listener.events.contains("NOTHING_TO_OPEN"));
        assertEquals(0, lock.openings());
    }

    @Test
    public void waitingForegroundTasksRunBeforeBackgroundOnes() {
        lock.setInRange(false);
        List<String> order = new CopyOnWriteArrayList<>();
        OperationRecorder first = new OperationRecorder(OPENING);
        SessionRecorder background = new SessionRecorder() {
            @Override
            public void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
                order.add("background");
                super.onOperationResult(mode, type, result);
            }
        };
        OperationRecorder foreground = new OperationRecorder(OPENING) {
            @Override
            public void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
                order.add("foreground");
                super.onOperationResult(mode, type, result);
            }
        };
        submitter.enqueueForeground(first, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);
        await(() -> first.started);
        submitter.enqueueBackground(background, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY, false);
        submitter.enqueueForeground(foreground, SERIAL, DIGIT_KEY, ID_FOR_VENDOR, RANDOM_KEY);

        await(background::done);
        // The foreground listener's result has to be recorded first, although its task was
        // enqueued after the background one.
        assertEquals("foreground", order.get(0));
    }

    /**
     * A recorder that also serves as the DeviceSession passed to enqueueBackground; the ready
     * field decides isReadyFor for every device, and every device is reported as supported.
     */
    static class SessionRecorder extends OperationRecorder implements DeviceSession {
        boolean ready = true;

        SessionRecorder() {
            super(OPENING);
        }

        @Override
        public long getElapsedTime() {
            return 0;
        }

        @Override
        public boolean isReadyFor(DeviceRecord device) {
            return ready;
        }

        @Override
        public boolean isSupported(DeviceRecord device) {
            return true;
        }
    }

    /**
     * Returns a new 16-byte array with every byte set to the low eight bits of value.
     */
    static byte[] filled(int value) {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }
}
