/*
 * Forwards each static call to the MainActivity stored by setActivity and returns its result
 * unchanged, so setActivity must run before any other method; until then the null field throws a
 * NullPointerException.
 */
package www.kdict.net.bridge;

import www.kdict.net.MainActivity;

public class MainBridge {
	private static MainActivity activity;
	
	public static void setActivity(MainActivity act) {
		activity = act;
	}
	
	/**
	 * The word is lowercased before forwarding and is passed second, after the input; a null word
	 * throws here.
	 */
	public static boolean isMatch(String wd, String input) {
		return activity.isn(input, wd.toLowerCase());
	}
	
	public static String getToken() {
		return activity.gtk();
	}
	
	public static boolean isValidInput(String input) {
		return activity.ikece(input);
	}
	
	public static String translate(String wd, String l) {
		return activity.gfk(l, wd.toLowerCase());
	}
	
	public static String convertKey(String wd) {
		return activity.gfkta(wd);
	}
	
	public static int getCount() {
		return activity.gkl();
	}
	
	public static boolean isSupported(String l) {
		return activity.iekce(l);
	}
	
	public static String getEntry(String l) {
		return activity.gedk(l);
	}
	
	public static String getAddress() {
		return activity.gad();
	}
}
