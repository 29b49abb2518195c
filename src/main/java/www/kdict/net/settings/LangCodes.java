package www.kdict.net.settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a language name of R.array.lang_arrays to the translation service's language code; the
 * same code is used for speech. The names are matched in any case, so "english" and "English"
 * both give "en".
 */
public class LangCodes {
	private static final String[][] LANGUAGES = {
			{ "Afrikaans", "af" }, { "Albanian", "sq" }, { "Arabic", "ar" }, { "Armenian", "hy" },
			{ "Azerbaijani", "az" }, { "Basque", "eu" }, { "Belarusian", "be" }, { "Bengali", "bn" },
			{ "Bosnian", "bs" }, { "Bulgarian", "bg" }, { "Catalan", "ca" }, { "Cebuano", "ceb" },
			{ "Chinese (Simplified)", "zh-CN" }, { "Chinese (Traditional)", "zh-TW" }, { "Croatian", "hr" }, { "Czech", "cs" },
			{ "Danish", "da" }, { "Dutch", "nl" }, { "English", "en" }, { "Esperanto", "eo" },
			{ "Estonian", "et" }, { "Filipino", "tl" }, { "Finnish", "fi" }, { "French", "fr" },
			{ "Galician", "gl" }, { "Georgian", "ka" }, { "German", "de" }, { "Greek", "el" },
			{ "Gujarati", "gu" }, { "Haitian Creole", "ht" }, { "Hausa", "ha" }, { "Hindi", "hi" },
			{ "Hmong", "hmn" }, { "Hungarian", "hu" }, { "Icelandic", "is" }, { "Indonesian", "id" },
			{ "Irish", "ga" }, { "Italian", "it" }, { "Japanese", "ja" }, { "Kannada", "kn" },
			{ "Kazakh", "kk" }, { "Khmer", "km" }, { "Korean", "ko" }, { "Lao", "lo" },
			{ "Latin", "la" }, { "Latvian", "lv" }, { "Lithuanian", "lt" }, { "Macedonian", "mk" },
			{ "Maori", "mi" }, { "Marathi", "mr" }, { "Mongolian", "mn" }, { "Norwegian", "no" },
			{ "Persian", "fa" }, { "Polish", "pl" }, { "Portuguese", "pt" }, { "Romanian", "ro" },
			{ "Russian", "ru" }, { "Serbian", "sr" }, { "Slovak", "sk" }, { "Somali", "so" },
			{ "Spanish", "es" }, { "Swahili", "sw" }, { "Swedish", "sv" }, { "Tamil", "ta" },
			{ "Telugu", "te" }, { "Turkish", "tr" }, { "Ukrainian", "uk" }, { "Urdu", "ur" },
			{ "Uzbek", "uz" }, { "Vietnamese", "vi" }, { "Welsh", "cy" }, { "Zulu", "zu" }
	};

	private static final Map<String, String> codes = new HashMap<String, String>();

	static {
		for (String[] language : LANGUAGES) {
			codes.put(language[0].toLowerCase(Locale.ROOT), language[1]);
		}
	}

	/**
	 * A name that is not in the list gives "en".
	 */
	public static String toCode(String language) {
		String code = language == null ? null : codes.get(language.trim().toLowerCase(Locale.ROOT));
		return code != null ? code : "en";
	}
}
