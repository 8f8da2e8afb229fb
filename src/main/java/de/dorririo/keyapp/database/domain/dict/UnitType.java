/*
 * Maps a module type string to a UnitType.
 */
package de.dorririo.keyapp.database.domain.dict;

/**
 * Enum to get the type of module
 */
public enum UnitType {
	LOCK, READ, KEYPAD, FACERECOGNITION, NONE, TESTFILE, LOCK5000, LOCK6000, FACE;

	public static String TAG = UnitType.class.getSimpleName();

	/**
	 * "01" and "02" are numeric codes. Any other text is upper-cased and matched by constant name;
	 * unknown names give NONE, and a null value throws NullPointerException.
	 */
	public static UnitType getType(String value) {
		try {
			UnitType type;
			if (value.equals("01"))
				type = UnitType.LOCK5000;
			else if (value.equals("02"))
				type = UnitType.LOCK6000;
			else
				type = valueOf(value.toUpperCase());
			return type;
		} catch (IllegalArgumentException ile) {
			return UnitType.NONE;
		}
	}
}
