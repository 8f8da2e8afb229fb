/*
 * Checks one backup pass of SimpleBackupHelper under the name "simple". It must write exactly one
 * entity, keyed by that name and holding the bytes 1, 2, 3, 4. The written data is read back
 * through Robolectric's shadow of BackupDataOutput.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.backup.BackupDataOutput;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

@RunWith(RobolectricTestRunner.class)
public class SimpleBackupHelperTest {

    /** A backup run writes the payload as one entity under the helper's name. */
    @Test
    public void backupWritesOneEntity() {
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        // Both state descriptors are null, so the helper must write its entity without any
        // previous state.
        new SimpleBackupHelper(RuntimeEnvironment.getApplication(), "simple").performBackup(null, data, null);
        ShadowBackupDataOutput written = Shadow.extract(data);
        assertEquals(Arrays.asList(BackupDataEntity.create("simple", new byte[] {1, 2, 3, 4})), written.getEntities());
    }
}
