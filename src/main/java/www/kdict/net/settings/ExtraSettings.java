package www.kdict.net.settings;

/**
 * Separate from TranslateSettings, so these setters never change TranslateSettings values. Only toPosition can
 * be read back.
 */
public class ExtraSettings {
	private static int fromPosition = 18;	//English in lang_arrays
	private static int toPosition = 2;
	private static String lastInput = "";
	private static String lastOutput = "";
	private static String lastMeaning = "";
	
	public static void setToPosition(int position) {
		toPosition = position;
	}
	
	public static void setLastInput(String input) {
		lastInput = input;
	}
	
	public static void setLastOutput(String output) {
		lastOutput = output;
	}
	
	public static void setLastMeaning(String meaning) {
		lastMeaning = meaning;
	}
	
	/*
	 * Accessors
	 */
	public static int getToPosition() {
		return toPosition;
	}
}
