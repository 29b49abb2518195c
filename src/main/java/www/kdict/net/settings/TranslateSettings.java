package www.kdict.net.settings;

/**
 * Process-wide settings kept in static fields. They start at the defaults below and last only
 * while the process lives.
 */
public class TranslateSettings {
	private static int textSize = 18;	//default text size
	private static int mode = 2;
	private static String lang = "";
	private static String dictionary = "";
	
	public static void setTextSize(int size) {
		textSize = size;
	}
	
	public static void setMode(int m) {
		mode = m;
	}
	
	public static void setLang(String l) {
		lang = l;
	}
	
	public static void setDictionary(String d) {
		dictionary = d;
	}
	
	/*
	 * Accessors
	 */
	public static int getTextSize() {
		return textSize;
	}
	
	public static int getMode() {
		return mode;
	}
	
	public static String getLang() {
		return lang;
	}
	
	public static String getDictionary() {
		return dictionary;
	}
}
