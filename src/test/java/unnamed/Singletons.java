/*
 * Resets the app's process-wide singletons between Robolectric tests by reflection, then ends any
 * operation work left running. reset() walks each listed class, nulls its static field named
 * "instance" and empties its static maps, so the next getInstance builds afresh for the current
 * application. endOperations() then clears queued operations and stops the threads still running
 * one.
 */
package unnamed;

import android.os.HandlerThread;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Robolectric reuses one sandbox for all tests, so the app's process singletons would keep the
 * previous test's application (and its database), and an operation a previous test left waiting
 * would hold the one operation worker. Call reset() first in @Before.
 */
public final class Singletons {

    /**
     * The classes are loaded by fully qualified name. A renamed class makes reset throw
     * ClassNotFoundException.
     */
    private static final String[] HOLDERS = {
            "unnamed.SharedLockRepository", "unnamed.ApplicationTimerManager", "unnamed.ApplicationSystemPropertyManager",
            "unnamed.ApplicationQrCodeParser", "unnamed.ApplicationLockManager", "unnamed.ApplicationUpdateLogManager",
            "unnamed.DefaultLockUnitRepository", "unnamed.SharedLockDescriptionStore", "unnamed.AppTrialCounter",
            "unnamed.OperationSubmitterSingleton", "unnamed.SingletonLockController", "unnamed.AppCommandDispatcher",
            "unnamed.ControllerFactory"};

    public static void reset() throws Exception {
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                // Final statics are skipped before any check, so a final map is never cleared and
                // a final instance is never nulled.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getName().equals("instance")) {
                        // Only a field named exactly "instance" is nulled; other non-map statics
                        // keep their values.
                        field.set(null, null);
                    } else if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                }
            }
        }
        endOperations();
    }

    /** Drops waiting operations and ends the one still waiting for its result (its looper too). */
    static void endOperations() throws InterruptedException {
        OperationExecutor.clearPending();
        // The loop runs at most 200 rounds of 10 ms, about two seconds. After that it returns
        // quietly even if an operation still runs.
        for (int i = 0; i < 200; i++) {
            boolean running = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Every OperationHandlerThread is asked to quit its looper in every round, whether
                // or not it is busy.
                if (thread instanceof OperationHandlerThread) {
                    ((HandlerThread) thread).quit();
                }
                for (StackTraceElement frame : thread.getStackTrace()) {
                    // A thread counts as running while any frame of its stack is inside
                    // QueuedOperation.run. It is interrupted in every round until it leaves that
                    // method.
                    if (frame.getClassName().equals(QueuedOperation.class.getName()) && frame.getMethodName().equals("run")) {
                        thread.interrupt();
                        running = true;
                    }
                }
            }
            if (!running) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
