/*
 * Maps raw battery readings from a lock onto five fill levels plus UNKNOWN. Two numeric encodings
 * are supported, and they are offset by one from each other.
 */
package de.dorririo.keyapp.database.domain.dict;

/**
 * Enum describing the possible battery levels of PLocks.
 */
public enum BatteryState {

	UNKNOWN, FULL, THREE_QUARTERS, HALF, QUARTER, EMPTY;

	/**
	 * Byte encoding: 0 is EMPTY and 4 is FULL. Every other byte, including negative ones, yields
	 * UNKNOWN.
	 */
	public static BatteryState getByByteValue(byte value) {
		switch (value) {
		case 0:
			return BatteryState.EMPTY;
		case 1:
			return BatteryState.QUARTER;
		case 2:
			return BatteryState.HALF;
		case 3:
			return BatteryState.THREE_QUARTERS;
		case 4:
			return BatteryState.FULL;
		}
		return BatteryState.UNKNOWN;
	}

	/**
	 * Uses the value of a nibble (nibble is a small array of 4 bits) to convert
	 * the battery into a readable state.
	 * 
	 * @param value - the int value of the battery state [1,5]
	 * 
	 * @return the state of the battery
	 */
	@Deprecated
	public static BatteryState getByNibbleValue(int value) {
		// Here 1 is EMPTY and 5 is FULL, so 0 gives UNKNOWN, unlike getByByteValue.
		switch (value) {
		case 1:
			return BatteryState.EMPTY;
		case 2:
			return BatteryState.QUARTER;
		case 3:
			return BatteryState.HALF;
		case 4:
			return BatteryState.THREE_QUARTERS;
		case 5:
			return BatteryState.FULL;
		}
		return BatteryState.UNKNOWN;
	}
}
