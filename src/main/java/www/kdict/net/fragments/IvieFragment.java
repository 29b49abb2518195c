/*
 * Shows every word from WordDatabase in a RecyclerView that is built once in onCreateView and
 * reused afterwards. The search box never filters or reloads the list. A change that starts with
 * an ASCII letter asks searchPrefix for a row and scrolls the list to it, and any other text
 * scrolls back to the top. Because the adapter's cursor never changes, the row numbers returned by
 * searchPrefix are used directly as positions in the getAllWords list.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.kdict.net.R;
import www.kdict.net.adapter.IvieAdapter;
import www.kdict.net.database.WordDatabase;

public class IvieFragment extends Fragment {

    private View rootView;
    private View layoutView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            layoutView = inflater.inflate(R.layout.fragment_ivie, container, false);
            RecyclerView recyclerView = (RecyclerView) findView(R.id.RecyclerView);
            recyclerView.setHasFixedSize(true);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            final WordDatabase database = new WordDatabase(getContext());
             final IvieAdapter ivieAdapter = new IvieAdapter(database.getAllWords(), getContext());
                    recyclerView.setAdapter(ivieAdapter);
                    ivieAdapter.setRecyclerView(recyclerView);

                    final EditText editText = layoutView.findViewById(R.id.editText);
                    editText.addTextChangedListener(new TextWatcher() {
                        Matcher matcher = null;
                        Pattern letterPattern = Pattern.compile("[a-zA-Z]");

                        public void afterTextChanged(Editable s) {

                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        // Only the first character decides, so "b2" scrolls to a match while "2b"
                        // goes to the top. An empty box cannot match the one-letter pattern, so
                        // clearing the text also returns to the top.
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (editText.getText().length() > 0) {
                                matcher = letterPattern.matcher(s.toString().substring(0, 1));
                            } else {
                                matcher = letterPattern.matcher(s.toString());
                            }

                            if (matcher.matches()) {

                                // Quotes are doubled before the lookup. Column 0 of the result is
                                // read as a 1-based row number, so 12 scrolls to position 11; with
                                // no match the list stays where it is.
                                Cursor cursor = database.searchPrefix(s.toString().replace("'", "''"));
                                if (cursor.getCount() > 0) {
                                    layoutManager.scrollToPositionWithOffset(cursor.getInt(0) - 1, 0);
                                }
                                cursor.close();

                            } else {
                                layoutManager.scrollToPositionWithOffset(0, 0);
                            }
                        }
                    });
                    rootView = layoutView;
                }
                return rootView;
            }

            @Override
            public void onCreate (Bundle savedInstanceState){
                super.onCreate(savedInstanceState);
            }

            @Override
            public void onDetach () {
                super.onDetach();
            }

    /**
     * This method calls "findViewById" on the inflated layout this
     * fragment is working with
     */
            private View findView ( int id){
                return layoutView.findViewById(id);
            }
        }
