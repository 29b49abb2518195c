package www.kdict.net.database;

/**
 * Pairs a Kurdish letter with the name of the kuen.db table that holds the words starting with it.
 */
public class AlphabetEntry {
	private final String tableName;
	private final String letter;

	public AlphabetEntry(String tableName, String letter) {
		this.tableName = tableName;
		this.letter = letter;
	}

	public String getLetter() {
		return letter;
	}

	public String getTableName() {
		return tableName;
	}
}
