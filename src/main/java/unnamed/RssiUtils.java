package unnamed;

public final class RssiUtils {
  // maps an RSSI in dBm to a 0..100 signal percentage
  public static int rssiToPercent(int rssi) {
    int percent;
    if (rssi < -80.0) {
      percent = 0;
    } else if (rssi > -40.0) {
      percent = 100;
    } else {
      // Example: -60 dBm gives 90 × 0.2222^0.5 ≈ 42. At -40 the curve gives 90, then values above
      // -40 jump to 100.
      double signal = -40.0 - (double)rssi;
      signal = signal / 40.0;
      signal = 90.0 * Math.pow(0.2222222222222222, signal);
      percent = (int)signal;
    }

    return percent;
  }
}
