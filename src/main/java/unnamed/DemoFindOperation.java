/*
 * Simulates a device search. It reports between 0 and 9 made-up paired devices named demoLock plus
 * their index, each with a counter of 0 to 100 and a random address of six uppercase hex pairs
 * joined by colons. It blocks 100 ms before each device and 100 ms more before reporting SUCCESS.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Random;

public class DemoFindOperation extends FindOperationBase {

  private static final String TAG = DemoFindOperation.class.getSimpleName();

  public DemoFindOperation(Context context) {
    super(context);
  }

  @Override
  public final Boolean isReady() {
    return true;
  }

  // reports a random number of fake locks with random addresses
  @Override
  public final void execute() {
    int count = (int)(Math.random() * 10.0);

    for(int index = 0; index < count; ++index) {
      int counter = (int)(Math.random() * 101.0);
      StringBuilder builder = new StringBuilder();
      Random random = new Random();

      for(int octet = 0; octet < 6; ++octet) {
        int value = random.nextInt(256);
        // OR-ing with 256 forces a three-digit hex string, so substring(1) keeps two digits with
        // any leading zero: 10 gives "10a", then "0a", then "0A".
        String hex = Integer.toHexString(value | 256).substring(1);
        hex = hex.toUpperCase();
        builder.append(hex);
        if (octet < 5) {
          builder.append(':');
        }
      }
      String address = builder.toString();
      DeviceRecord device = new DeviceRecord("demoLock" + index);
      device.counter = counter;
      device.address = address;
      device.paired = true;
      SystemClock.sleep(100L);
      OperationNotifier.notifyFailure(this.callback, this.mode, BwOperationType.BW_DEVICE_FINDING_OPERATION, DeviceFoundResult.BW_DEVICE_FOUND, device);
    }

    SystemClock.sleep(100L);
    OperationNotifier.notifyResult(this.callback, this.mode, BwOperationType.BW_DEVICE_FINDING_OPERATION, OperationResult.SUCCESS);
  }
}
