package www.kdict.net.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import www.kdict.net.Activity.CredentialStore;
import www.kdict.net.database.EnglishKurdishDatabase;

/**
 * Read-only provider. Only the Word collection URI returns rows, and the three write methods
 * always throw.
 */
public class KurdKeyContentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private EnglishKurdishDatabase wordDatabase;

    static {
        uriMatcher.addURI(
                "com.kurdappdev.provider.KDictEnKu",
                "Word", 1);

        uriMatcher.addURI(
                "com.kurdappdev.provider.KDictEnKu",
                "Word/#", 2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {

        // A URI matching neither pattern gets a null type.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.com.kurdappdev.provider.KDictEnKu.Word";
            case 2:
                return "vnd.android.cursor.item/vnd.com.kurdappdev.provider.KDictEnKu.Word";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate() {
        wordDatabase = new EnglishKurdishDatabase(getContext());
        // Opened here because a provider's onCreate runs before the app's activities. It must run
        // on the main thread and return quickly.
        CredentialStore.open(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor resultCursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                // The selection string is handed to queryWord as is. The caller's projection,
                // arguments and sort order are ignored.
                resultCursor = wordDatabase.queryWord(selection);
                // Lets observers of this URI get notified when its data changes.
                resultCursor.setNotificationUri(
                        getContext().getContentResolver(), uri);
                break;
            case 2:
                // A single-item URI is matched but returns null, just like an unknown URI.
                break;
            default:
                break;

        }

        return resultCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
