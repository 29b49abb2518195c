/*
 * Stateless helpers that move data through streams for the database package: splitting delimited
 * lines into fields, copying bytes, opening a zip stream at its first entry and reading a whole
 * stream as text. The only shared value is the log tag, which is DatabaseHelper's simple class
 * name.
 */
package www.kdict.net.database;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class IoUtils {

    private static final String logTag = DatabaseHelper.class.getSimpleName();

    /**
     * Splits a line into trimmed fields at the given delimiter. Delimiters inside
     * double quotes are ignored and empty fields are skipped.
     */
    public static List<String> splitFields(String line, char delim) {

        List<String> fields = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        boolean insideQuote = false;
        char[] charArray = line.toCharArray();
        for (int i = 0; i < line.length(); i++) {
            // The quote test runs before the delimiter test, and quote characters are kept in the
            // field; for example a,"b,c",,d with ',' gives a, "b,c" and d, because the empty field
            // between the two commas is dropped.
            if (charArray[i] == '\"')
                insideQuote = !insideQuote;
            if (charArray[i] == delim && !insideQuote) {
                if (sb.length() > 0) {
                    fields.add(sb.toString().trim());
                    sb = new StringBuilder();
                }
            } else {
                sb.append(charArray[i]);
            }
        }
        if (sb.length() > 0) {
            fields.add(sb.toString().trim());
        }
        return fields;
    }

    /**
     * Copying all bytes from a {@link InputStream} to an {@link OutputStream}.
     * Both streams are closed afterwards.
     */
    public static void copyStream(InputStream inputStream,
                                  OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // Reads up to 1024 bytes per pass and stops when read returns -1 or 0; both streams are
        // closed after a normal finish.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Open a {@link ZipInputStream} for a given {@link InputStream}.
     *
     * @return The zip stream positioned at its first entry, or null if it has no entries.
     */
    public static ZipInputStream openZipStream(InputStream inputStream)
            throws IOException {
        ZipInputStream ins = new ZipInputStream(inputStream);
        // Advancing to the first entry lets the caller read that entry's bytes straight from the
        // returned stream; with no entries null is returned and the stream is not closed here.
        ZipEntry ze = ins.getNextEntry();
        if (ze != null) {
            Log.w(logTag, "extracting file: '" + ze.getName() + "'...");
            return ins;
        } else {
            return null;
        }
    }

    /**
     * Reads all content of an {@link InputStream}.
     *
     * @return A {@link String} containing all text of the stream.
     */
    public static String readAll(InputStream inputStream) {
        // The \A delimiter matches only at the start of input, so the first token spans the whole
        // stream; an empty stream yields the empty string, and closing the scanner closes the
        // stream as well.
        java.util.Scanner s = new java.util.Scanner(inputStream).useDelimiter("\\A");
        String text = s.hasNext() ? s.next() : "";
        s.close();
        return text;
    }
}
