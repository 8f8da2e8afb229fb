/*
 * Shared state for file transmission commands: the file to send, the date-and-time text that
 * DfuInitOperation parses, and the target device.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class FileTransmissionBase extends CommandBase {

  File file;
  String dateTime;
  public DeviceRecord device;

  protected FileTransmissionBase(Context context) {
    super(context);
  }
}
