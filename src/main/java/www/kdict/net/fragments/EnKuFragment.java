/*
 * Shows the English–Kurdish word list in a RecyclerView and steers it from the search box, all set
 * up once in onCreateView and reused afterwards. The list starts with the rows queryTable returns
 * for "a", and the adapter gets the database as its favorite store. A text change is ignored
 * unless its first character is an ASCII letter. A new first letter reloads the adapter through
 * queryTable, while further typing under the same first letter only asks queryPrefix for a row,
 * then expands that row and scrolls to it.
 */
package www.kdict.net.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.kdict.net.R;
import www.kdict.net.adapter.EnglishWordAdapter;
import www.kdict.net.database.EnglishKurdishDatabase;

public class EnKuFragment extends Fragment {

    private View rootView;
    private View layoutView;
    private Random random = new Random();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            layoutView = inflater.inflate(R.layout.fragment_en_ku, container, false);
            RecyclerView recyclerView = (RecyclerView) findView(R.id.RecyclerView);
            recyclerView.setHasFixedSize(true);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            final EnglishKurdishDatabase database = new EnglishKurdishDatabase(getContext());
            final EnglishWordAdapter englishWordAdapter = new EnglishWordAdapter(database.queryTable("a"), getContext());
            englishWordAdapter.setFavoriteStore(database);
            recyclerView.setAdapter(englishWordAdapter);
            englishWordAdapter.setRecyclerView(recyclerView);

            final EditText editText = layoutView.findViewById(R.id.editText);

            editText.addTextChangedListener(new TextWatcher() {
                String lastQuery = "";
                Matcher matcher = null;
                Pattern letterPattern = Pattern.compile("[a-zA-Z]");

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Only the first character is tested, so "a1" still searches while "1a" does
                // nothing. An empty box gives an empty string that the one-letter pattern cannot
                // match, so clearing the text leaves the list as it was.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (editText.getText().length() > 0) {
                        matcher = letterPattern.matcher(s.toString().substring(0, 1));
                    } else {
                        matcher = letterPattern.matcher(s.toString());
                    }

                    if (matcher.matches()) {
                        // indexOf(...) == 0 holds when the last query begins with the same
                        // character as the new text, e.g. "ap" after "a". Column 0 of the prefix
                        // cursor is taken as a 1-based row number, so a value of 57 expands and
                        // scrolls to position 56.
                        if (lastQuery.length() > 0 && s.length() > 0 && lastQuery.indexOf(s.charAt(0)) == 0) {
                            Cursor cursor = database.queryPrefix(s.toString().replace("'", "''"));
                            if (cursor.getCount() > 0) {
                                englishWordAdapter.setExpandedPosition(cursor.getInt(0) - 1);
                                englishWordAdapter.notifyDataSetChanged();
                                layoutManager.scrollToPositionWithOffset(cursor.getInt(0) - 1, 0);
                            }
                            cursor.close();
                        } else {
                            // A different first letter, e.g. "b" after "apple", reloads the list
                            // for that letter and expands its top row.
                            Cursor cursor = database.queryTable(s.toString().replace("'", "''"));
                            englishWordAdapter.changeCursor(cursor);
                            englishWordAdapter.notifyDataSetChanged();
                            englishWordAdapter.setExpandedPosition(0);
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        // Stored with quotes doubled; only its first character matters in the test
                        // above.
                        lastQuery = s.toString().replace("'", "''");

                    }
                }
            });
            editText.clearFocus();
            rootView = layoutView;
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This method calls "findViewById" on the inflated layout this
     * fragment is working with
     */
    private View findView(int id) {
        return layoutView.findViewById(id);
    }
}
