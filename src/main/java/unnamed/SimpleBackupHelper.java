/*
 * Backup helper that stores one entity under the name given at construction and does nothing on
 * restore.
 */
package unnamed;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class SimpleBackupHelper implements BackupHelper {

    public static final String TAG = SimpleBackupHelper.class.getSimpleName();

    private Context context;

    private String name;

    public SimpleBackupHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public void performBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
        // The same four fixed bytes are written on every backup, and oldState and newState are
        // neither read nor written.
        byte[] serializedData = new byte[] { 0x1, 0x2, 0x3, 0x4 };
        try {
            // The header comes first with the key and size, then data of exactly that size.
            data.writeEntityHeader(name, serializedData.length);
            data.writeEntityData(serializedData, serializedData.length);
        }
        catch (IOException e) {
            // A write failure is printed and swallowed, so the backup call still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public void restoreEntity(BackupDataInputStream data) {
        // do nothing
    }

    @Override
    public void writeNewStateDescription(ParcelFileDescriptor newState) {
        // do nothing
    }
}
