package www.kdict.net.settings;

/**
 * Separate from TranslateSettings, so these setters never change TranslateSettings values. Only mode can be
 * read back.
 */
public class ExtraSettings {
	private static int textSize = 18;	//default text size
	private static int mode = 2;
	private static String lang = "";
	private static String dictionary = "";
	private static String region = "";
	
	public static void setMode(int m) {
		mode = m;
	}
	
	public static void setLang(String l) {
		lang = l;
	}
	
	public static void setDictionary(String d) {
		dictionary = d;
	}
	
	public static void setRegion(String r) {
		region = r;
	}
	
	/*
	 * Accessors
	 */
	public static int getMode() {
		return mode;
	}
}
