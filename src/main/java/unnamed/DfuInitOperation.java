/*
 * Starts a file transmission. It installs a new FileTransmissionOperation as the GATT listener and
 * reads the file into chunks. If no chunks are read, the operation reports FAILED_TO_PROCESS_FILE.
 * Otherwise the chunks are stored on the operation, and INIT_FILE_TRANSMISSION is sent once with
 * the chunk count, the MD5 taken from the file name, and the date and time parsed from dateTime.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DfuInitOperation extends FileTransmissionBase {
  private static final String TAG = DfuInitOperation.class.getSimpleName();

  public DfuInitOperation(Context context) {
    super(context);
  }

  @Override
  public final void execute() {
    BluetoothControllerImpl controller = (BluetoothControllerImpl)this.controller;
    GattConnection gatt = controller.gatt;
    String dateTime = this.dateTime;
    File file = this.file;
    FileTransmissionOperation operation = new FileTransmissionOperation(this.callback, this.mode, this);
    // The listener and both handlers are in place before anything is reported, including the
    // empty-file failure.
    gatt.setListener(operation);
    operation.setHandler(new Handler());
    gatt.setHandler(new GattHandler(Objects.requireNonNull(gatt)));
    List<byte[]> chunks = this.readChunks(file);
    // A missing, unreadable or empty file, or a read error, all give an empty list. An unreadable
    // file also gets FILE_NOT_READABLE from readChunks first.
    if (chunks.isEmpty()) {
      operation.reportResult(false, FileTransmissionResult.FAILED_TO_PROCESS_FILE);
    } else {
      // dateTime must be a date and a time separated by whitespace, with the date as three
      // dash-separated numbers and the time starting with hours and minutes separated by a colon;
      // any other shape throws.
      byte[] date = parseDate(dateTime);
      byte[] time = new byte[2];
      String[] timeParts = dateTime.split("\\s+");
      timeParts = timeParts[1].split(":");
      // Byte.valueOf parses decimal text, so "09:05" gives {9, 5}.
      time[0] = Byte.valueOf(timeParts[0]);
      time[1] = Byte.valueOf(timeParts[1]);
      // the base file name holds the MD5 as hex
      String[] nameParts = file.getName().split("\\.");
      // Only the text before the first dot is decoded; a name with no dot is decoded whole.
      byte[] md5 = HexUtil.hexToBytes(nameParts[0]);
      int chunkCount = chunks.size();
      // packet count, high byte first
      byte[] packetCount = new byte[]{(byte)(chunkCount >>> 8), (byte)chunkCount};
      HashMap<DataField, byte[]> map = new HashMap<>();
      map.put(DataField.DFU_NUMBER_OF_PACKETS, packetCount);
      map.put(DataField.DFU_MD5, md5);
      map.put(DataField.DFU_DATE, date);
      map.put(DataField.DFU_TIME, time);
      operation.chunks = chunks;
      // One try only: if the device does not answer in time, nothing is resent.
      operation.beginCommandWithParams(BwCommand.INIT_FILE_TRANSMISSION, map, 1);
    }
  }

  // splits the file into chunks of up to 56 bytes
  private List<byte[]> readChunks(File file) {
    // The one buffer is reused for every read and each chunk is copied at the length actually
    // read, so any short read, not only the last, gives a shorter chunk.
    byte[] buffer = new byte[56];
    List<byte[]> chunks = new ArrayList<>();
    if (!file.canRead()) {
      file.getName();
      OperationNotifier.notifyFailure(this.callback, this.mode, BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION, FileTransmissionResult.FILE_NOT_READABLE, null);
    } else {
      FileInputStream stream = null;

      try {
        try {
          stream = new FileInputStream(file);

          while (true) {
            int read = stream.read(buffer, 0, 56);
            if (read == -1) {
              break;
            }
            chunks.add(Arrays.copyOfRange(buffer, 0, read));
          }
        } catch (FileNotFoundException e) {
          // The list is still empty here, so execute also reports FAILED_TO_PROCESS_FILE after
          // this.
          OperationNotifier.notifyFailure(this.callback, this.mode, BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION, FileTransmissionResult.FILE_NOT_FOUND, null);
        } catch (IOException e) {
          // A file read only in part is not sent.
          chunks.clear();
        }
      } finally {
        if (stream != null) {
          try {
            // A failure to close is ignored and the chunks already read are kept.
            stream.close();
          } catch (IOException e) {
          }
        }

      }

    }
    return chunks;
  }

  // "yyyy-MM-dd ..." -> {year, month, day}, the year taken modulo 100 in the last byte
  private static byte[] parseDate(String dateTime) {
    byte[] date = new byte[3];
    String[] parts = dateTime.split("\\s+");
    parts = parts[0].split("-");
    int[] values = new int[3];

    for(int index = 0; index < 3; ++index) {
      values[index] = Integer.valueOf(parts[index]);
    }
    // The first two numbers are cast to bytes as they are, and only the third is reduced modulo
    // 100. For example, parts 5, 6 and 123 give {5, 6, 23}.
    date[0] = (byte)values[0];
    date[1] = (byte)values[1];
    int lastValue = values[2] % 100;
    date[2] = (byte)lastValue;
    return date;
  }
}
