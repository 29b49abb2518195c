/*
 * Binds a RecyclerView to the rows of a cursor that has an "_id" column, and leaves rendering each
 * row to a subclass's bindView. The adapter holds one cursor at a time: swapCursor moves both
 * observers from the old cursor to the new one and notifies the view, and changeCursor also closes
 * the old one. A DataSetObserver keeps dataValid in step with the cursor, and a ContentObserver
 * forwards content changes to the onContentChanged hook. As a CursorSource it also backs
 * filtering, with queries run by an optional FilterQueryProvider.
 */
package www.kdict.net.adapter;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

abstract public class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable, CursorFilter.CursorSource {
    /**
     * False with no cursor or after the cursor reports invalidation; while false, getItemCount is
     * 0 and binding throws.
     */
    private boolean dataValid;
    private int idColumn;
    private Cursor cursor;
    private ContentChangeObserver contentObserver;
    private DataSetObserver dataSetObserver;
    private CursorFilter filter;
    private FilterQueryProvider filterQueryProvider;

    public CursorRecyclerAdapter(Cursor c) {
        initCursor(c);
    }

    void initCursor(Cursor c) {
        boolean cursorPresent = c != null;
        cursor = c;
        dataValid = cursorPresent;
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no "_id" column;
        // the cached index is what getItemId reads.
        idColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        contentObserver = new ContentChangeObserver();
        dataSetObserver = new DataObserver();

        if (cursorPresent) {
            if (contentObserver != null)
                c.registerContentObserver(contentObserver);
            if (dataSetObserver != null)
                c.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // Fails when position is outside 0..count-1, for example if the cursor changed without the
        // view being notified.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindView(vh, cursor);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Any row that can't be reached gets id 0, so ids only mean something while a valid cursor
        // is present.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    abstract public void bindView(VH vh, Cursor cursor);

    @Override
    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Returns null rather than the current cursor, so changeCursor never closes a cursor that
        // is still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        // Taken before the swap because the removal notice for a null new cursor must cover every
        // row shown so far; with 12 rows it becomes notifyItemRangeRemoved(0, 12).
        int oldCount = getItemCount();
        if (oldCursor != null) {
            if (contentObserver != null) oldCursor.unregisterContentObserver(contentObserver);
            if (dataSetObserver != null) oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (contentObserver != null) newCursor.registerContentObserver(contentObserver);
            if (dataSetObserver != null) newCursor.registerDataSetObserver(dataSetObserver);
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            notifyItemRangeRemoved(0, oldCount);
        }
        return oldCursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    @Override
    public Cursor queryCursor(CharSequence constraint) {
        // With no FilterQueryProvider the current cursor comes back, and CursorFilter then leaves
        // the display as it is because that cursor is already shown.
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }
        return cursor;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CursorFilter(this);
        }
        return filter;
    }

    /**
     * Runs on each content change; the default does nothing, so rows only refresh if a subclass
     * requeries or swaps the cursor here.
     */
    protected void onContentChanged() {}

    private class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            // Read before clearing dataValid, because getItemCount returns 0 once it is false.
            int count = getItemCount();
            dataValid = false;
            notifyItemRangeRemoved(0, count);
        }
    }

    private class ContentChangeObserver extends ContentObserver {
        public ContentChangeObserver() {
            // The no-argument Handler uses the looper of the thread that builds the adapter, so
            // onChange is delivered on that thread.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Also reports changes the app itself made through the same cursor.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }
}
