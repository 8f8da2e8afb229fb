/*
 * Keeps the remaining-openings count in EncryptedStorage under category "counter" and key "count",
 * encrypted with the secret given at construction. Every change reads the current value, computes
 * the new one and writes it back. The public methods are synchronized on the instance, so another
 * change can't slip in between a read and its write.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The openings left. The count starts at 0 and is kept encrypted in the system properties; only a
 * purchase or the demo menu raises it, and each opening lowers it by one; a finished registration
 * sets it back to 0. After each change the open screen is told to refresh.
 */
public class Counter {

    private final Context context;
    private final EncryptedStorage storage;
    private final String secret;

    protected Counter(Context context, EncryptedStorage storage, String secret) {
        this.context = context;
        this.storage = storage;
        this.secret = secret;
    }

    /**
     * Nothing stored yet, or a value that does not decrypt, counts as 0.
     */
    public synchronized int getCount() {
        try {
            return Integer.parseInt(storage.getDecryptedValue("counter", "count", secret));
        } catch (LockException e) {
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void addCount(int amount) {
        // A count of 2 plus an amount of 3 stores 5; negative amounts are passed through without
        // clamping.
        setCount(getCount() + amount);
    }

    /** What demo mode added ends with it. */
    public synchronized void reset() {
        setCount(0);
    }

    /**
     * One opening used; the count never goes below 0.
     */
    public synchronized void notifyLockOpened() {
        // On a count of 0 the write still happens, storing 0 again and sending the broadcast.
        setCount(Math.max(0, getCount() - 1));
    }

    private void setCount(int count) {
        try {
            storage.putEncryptedValue("counter", "count", String.valueOf(count), secret);
        } catch (LockException e) {
            // The count stays as it was.
        }
        // The broadcast is sent even when the write failed, so a receiver may find the count
        // unchanged.
        context.sendBroadcast(new Intent("bWp5YA7TXnvzmi98TG8i_Ns_4DEZfcXP1PZ6xMEHHnu9yPAg6hpKhcC"));
    }
}
