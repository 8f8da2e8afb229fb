package de.dorririo.keyapp.database.domain;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * ENTITIES drives both this config file and DBHelper's create and drop loops, so every table class
 * must be listed.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {
  // all classes that are to be in the database
  public static final Class<?>[] ENTITIES = new Class<?>[] {
      SystemProperty.class,
      Lock.class,
      Timer.class,
      PLock.class,
      PlockUpdateLog.class,
      XmlLockDescription.class,
      LockUnit.class,
      QrCode.class };

  /**
   * Paths resolve from the working directory, e.g.
   * root/src/main/res/raw/ormlite_config.txt when run from the project root.
   */
  public static void main(String[] argv) throws IOException, SQLException {
    File file = new File(".");
    String projectRoot = file.getCanonicalPath();
    String ouputPath = projectRoot + "/src/main/res/raw/ormlite_config.txt";
    FileOutputStream fos = new FileOutputStream(new File(ouputPath).getAbsolutePath());
    writeConfigFile(fos, ENTITIES);
  }
}
