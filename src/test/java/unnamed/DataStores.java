/*
 * Clears the static field named "instance" on four singleton classes by reflection, so the next
 * getInstance call builds a fresh object for the current application. Every class listed must keep
 * a field with exactly that name, or getDeclaredField throws NoSuchFieldException and reset fails.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * Test helper: forgets the data singletons, so that the next getInstance binds to the current
 * test's application (and its own database) rather than to an earlier test's.
 */
public final class DataStores {
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{SharedLockRepository.class, ApplicationQrCodeParser.class,
                ApplicationTimerManager.class, ApplicationSystemPropertyManager.class}) {
            Field instance = c.getDeclaredField("instance");
            // setAccessible lets the write through whatever access modifier the field has; passing
            // null as the target works because the field is static.
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
