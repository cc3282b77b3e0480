/*
 * Names of the robot controller's inputs and outputs that an expression can read or write.
 */
package UR;

/**
 * Builds fixed name tables for the controller's digital and analog inputs and outputs, and checks
 * whether a name is one of them.
 */
public class IO {

	public static final String[] digitalInputs = names("digital_in", 8);
	public static final String[] analogInputs = names("analog_in", 2);
	public static final String[] digitalOutputs = names("digital_out", 8);
	public static final String[] analogOutputs = names("analog_out", 2);

	/**
	 * names("digital_in", 8) gives digital_in[0] through digital_in[7], with indices from 0.
	 */
	private static String[] names(String prefix, int count) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = prefix + "[" + i + "]";
		}
		return names;
	}

	/**
	 * Exact, case-sensitive match against all four tables.
	 */
	public static boolean isIO(String name) {
		for (String[] ios : new String[][] { digitalInputs, analogInputs, digitalOutputs, analogOutputs }) {
			for (String io : ios) {
				if (io.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
