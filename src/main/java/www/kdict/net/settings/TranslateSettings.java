/*
 * Keeps the translation screen's language positions and its last input and output in static
 * fields, so the values last for the whole process and are shared by every caller; the position
 * defaults are 18 for the source and 2 for the target.
 */
package www.kdict.net.settings;

public class TranslateSettings {
	private static int fromPosition = 18;	//English in lang_arrays
	private static int toPosition = 2;
	private static String lastInput = "";
	private static String lastOutput = "";
	
	public static void setFromPosition(int position) {
		fromPosition = position;
	}
	
	public static void setToPosition(int position) {
		toPosition = position;
	}
	
	public static void setLastInput(String input) {
		lastInput = input;
	}
	
	public static void setLastOutput(String output) {
		lastOutput = output;
	}
	
	/*
	 * Accessors
	 */
	public static int getFromPosition() {
		return fromPosition;
	}
	
	public static int getToPosition() {
		return toPosition;
	}
	
	public static String getLastInput() {
		return lastInput;
	}
	
	public static String getLastOutput() {
		return lastOutput;
	}
}
