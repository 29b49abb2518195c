/*
 * Splits strings at a literal separator of any length without regular expressions, collecting
 * parts in one scan over the characters and returning them as an array.
 */
package www.kdict.net.text;

import java.util.Vector;

public class StringSplitter {
    public StringSplitter() {
    }

    /**
     * Splits a string at every occurrence of a literal separator. A positive limit
     * caps the number of parts; a limit of 0 drops a trailing empty part.
     */
    public static String[] split(String what, String by, int limit) {
        // A null or empty separator returns the input unsplit in a one-element array, even when
        // the input is null.
        if (by != null && by.length() != 0) {
            if (what == null) {
                return new String[0];
            } else {
                boolean ignoreResultEmptyStr;
                int i;
                // A limit of 0 means unlimited splits and drops a trailing empty part; a positive
                // limit n allows n-1 splits, so at most n parts; a negative limit means unlimited
                // splits and keeps trailing empty parts.
                if (limit >= 0) {
                    if (limit <= 0) {
                        limit = Integer.MAX_VALUE;
                        ignoreResultEmptyStr = true;
                    } else {
                        --limit;
                        ignoreResultEmptyStr = false;
                    }
                } else {
                    limit = Integer.MAX_VALUE;
                    ignoreResultEmptyStr = false;
                }

                StringBuffer current = new StringBuffer();
                Vector parts = new Vector();
                char[] chars = what.toCharArray();
                boolean endedWithSeparator = false;
                int splitCount = 0;

                for (i = 0; i < chars.length; ++i) {
                    // A separator matches only while splits remain; after that its characters go
                    // into the last part, and on a match i jumps past the whole separator.
                    if (i + by.length() <= chars.length && splitCount < limit && (new String(chars, i, by.length())).equals(by)) {
                        parts.addElement(current.toString());
                        current.setLength(0);
                        ++splitCount;
                        i = i + by.length() - 1;
                        endedWithSeparator = true;
                    } else {
                        current.append(chars[i]);
                        endedWithSeparator = false;
                    }
                }

                // Leading and middle empty parts are always kept: split("a,,b,", ",", 0) gives a,
                // empty, b, while limit -1 also adds a trailing empty part; an empty input yields
                // an empty array.
                if (current.length() > 0 || endedWithSeparator && !ignoreResultEmptyStr) {
                    parts.addElement(current.toString());
                }

                String[] result = new String[parts.size()];

                for (i = 0; i < result.length; ++i) {
                    result[i] = (String) parts.elementAt(i);
                }

                return result;
            }
        } else {
            return new String[]{what};
        }
    }
}
