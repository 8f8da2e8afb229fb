package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Robolectric reuses one sandbox for all tests, so the app's process singletons would keep the
 * previous test's application (and its database). Call reset() before a test builds any of them.
 */
public final class Singletons {

    private static final String[] HOLDERS = {
            "unnamed.SharedLockRepository", "unnamed.ApplicationTimerManager", "unnamed.ApplicationSystemPropertyManager",
            "unnamed.ApplicationQrCodeParser", "unnamed.ApplicationLockManager", "unnamed.ApplicationUpdateLogManager",
            "unnamed.DefaultLockUnitRepository", "unnamed.SharedLockDescriptionStore", "unnamed.AppTrialCounter",
            "unnamed.OperationSubmitterSingleton", "unnamed.SingletonLockController", "unnamed.AppCommandDispatcher",
            "unnamed.ControllerFactory"};

    public static void reset() throws Exception {
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getName().equals("instance")) {
                        field.set(null, null);
                    } else if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                }
            }
        }
    }
}
