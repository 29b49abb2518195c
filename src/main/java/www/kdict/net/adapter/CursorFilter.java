/*
 * Adapts android.widget.Filter to any CursorSource: performFiltering asks the source for a cursor
 * matching the constraint, and publishResults hands that cursor back through changeCursor. Filter
 * runs performFiltering on a worker thread and publishResults on the main thread, so the query and
 * the swap happen on different threads.
 */
package www.kdict.net.adapter;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Filter that runs its queries through a cursor source.
 */
class CursorFilter extends Filter {

    CursorSource source;

    CursorFilter(CursorSource source) {
        this.source = source;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return source.convertToString((Cursor)resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = source.queryCursor(constraint);

        FilterResults result = new FilterResults();
        if (cursor != null) {
            result.count = cursor.getCount();
            result.values = cursor;
        } else {
            result.count = 0;
            result.values = null;
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = source.getCursor();

        // A null result leaves the shown cursor in place, and the identity check keeps the source
        // from being asked to swap in the cursor it already shows.
        if (results.values != null && results.values != oldCursor) {
            source.changeCursor((Cursor)results.values);
        }
    }

    interface CursorSource {

        Cursor queryCursor(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);

        CharSequence convertToString(Cursor cursor);
    }
}
