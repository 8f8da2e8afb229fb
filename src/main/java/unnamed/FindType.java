/*
 * Selects how FindDeviceOperation scans: one scan, or a scan given the repeat count.
 */
package unnamed;

public enum FindType {
  FIND_ALL_FOR_SPECIFIC_TIME,
  FIND_ANY_REPEAT_N_TIMES_IF_NOT_FOUND
}
