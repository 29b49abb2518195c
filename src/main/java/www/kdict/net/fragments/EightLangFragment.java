/*
 * Shows a searchable word list for one of several languages in a RecyclerView, built once in
 * onCreateView and reused afterwards. The current language code comes from the lang_array_table
 * resource by spinner position. That code picks the table queried through MultiLanguageDatabase,
 * the prefix that seeds the unfiltered list and the search box hint. Typing runs a search and
 * swaps the adapter's cursor, clearing the box restores the seeded list, and choosing a language
 * builds a fresh adapter. setLanguageSpinner must be called before the view is created, since the
 * spinner listener is attached there.
 */
package www.kdict.net.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.kdict.net.R;
import www.kdict.net.adapter.EightLangAdapter;
import www.kdict.net.database.MultiLanguageDatabase;

public class EightLangFragment extends Fragment {

    private View rootView;
    private View layoutView;
    private EightLangAdapter wordAdapter;
    private Spinner languageSpinner;
    /**
     * Language code used for every query; it starts as "en" and is replaced from lang_array_table
     * whenever the spinner selects an item.
     */
    private String language = "en";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree, adapter and listeners are built only on the first call; later calls
        // return the cached rootView, so the list and its listeners survive the view being
        // requested again.
        if (rootView == null) {

            layoutView = inflater.inflate(R.layout.fragment_eight_lang, container, false);
            RecyclerView recyclerView = (RecyclerView) findView(R.id.RecyclerView);
            recyclerView.setHasFixedSize(true);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            final MultiLanguageDatabase database = new MultiLanguageDatabase(getContext());
            // The first list uses an empty prefix, while every later unfiltered list uses
            // getStartPrefix(language).
            wordAdapter = new EightLangAdapter(database.queryWords(language, ""), getContext());
            wordAdapter.setDetailsStore(database);
            wordAdapter.setQuery("en");
            recyclerView.setAdapter(wordAdapter);
            wordAdapter.setRecyclerView(recyclerView);

            final EditText editText = layoutView.findViewById(R.id.editText);
            editText.setHint("Enter Word"); // default

            editText.addTextChangedListener(new TextWatcher() {
                String lastQuery = "";
                Matcher matcher = null;
                Pattern letterPattern = Pattern.compile("[a-zA-Z]");

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A non-empty box runs a search after doubling quotes (o'k becomes o''k), the
                    // form a quote takes inside an SQL string literal. A search with no rows has
                    // its cursor closed, and the list keeps the previous matches instead of going
                    // blank.
                    if (s.length() > 0) {
                        Cursor cursor = database.searchWords(language, s.toString().replace("'", "''"));
                        if (cursor.getCount() > 0) {
                            wordAdapter.setHighlight(s.toString().replace("'", "''"));
                            wordAdapter.changeCursor(cursor);
                            wordAdapter.notifyDataSetChanged();
                            // The result is filtered, its best match first, so the list goes back
                            // to its top.
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        } else {
                            cursor.close();
                        }
                    } else {
                        // Clearing the box restores the unfiltered list for the current language,
                        // starting from its seed prefix, e.g. "a" for the language at table index
                        // 4.
                        Cursor cursor = database.queryWords(language, getStartPrefix(language));
                        wordAdapter.changeCursor(cursor);
                        wordAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
            });


            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes lang_array_table directly, so the spinner
                    // entries and that array must list the languages in the same order.
                    language = getContext().getResources().getStringArray(R.array.lang_array_table)[position];
                    // The field is replaced rather than a local, because the text watcher reads
                    // wordAdapter on each change and must use the new language's adapter.
                    // The cursor of the adapter replaced here is closed once the list has let it go.
                    Cursor replaced = wordAdapter.getCursor();
                    wordAdapter = new EightLangAdapter(database.queryWords(language, getStartPrefix(language)), getContext());
                    wordAdapter.setDetailsStore(database);
                    wordAdapter.setQuery(language);
                    recyclerView.setAdapter(wordAdapter);
                    replaced.close();
                    wordAdapter.setRecyclerView(recyclerView);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    // Clears a query typed for the previous language; updateHint then shows the
                    // prompt for the new one.
                    editText.setText("");
                    updateHint(editText, language);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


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

    public void setLanguageSpinner(Spinner spinner) {
        languageSpinner = spinner;
    }


    /**
     * Finds the language's index in lang_array_table and sets the matching hint. A code missing
     * from the table falls back to index 0 and its hint; an index above 7 matches no case and
     * leaves the current hint unchanged.
     */
    private void updateHint(EditText editText, String language) {
        String[] langTable = getContext().getResources().getStringArray(R.array.lang_array_table);
        int langNo = 0;

        for (int i = 0; i < langTable.length; i++) {
            if (language.equals(langTable[i])) {
                langNo = i;
                break;
            }
        }

        switch (langNo) {

            case 0: {
                editText.setHint("Enter Word");
                break;
            }
            case 1: {
                editText.setHint("\u0648\u0648\u0634\u06d5\u06cc\u06d5\u06a9 \u0628\u0646\u0648\u0633\u06d5");
                break;
            }
            case 2: {
                editText.setHint("\u0623\u062f\u062e\u0644 \u0643\u0644\u0645\u0629");
                break;
            }
            case 3: {
                editText.setHint("\u06a9\u0644\u0645\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
                break;
            }
            case 4: {
                editText.setHint("kelimeyi girin");
                break;
            }
            case 5: {
                editText.setHint("Entrez mot");
                break;
            }
            case 6: {
                editText.setHint("Geben Sie das Wort");
                break;
            }
            case 7: {
                editText.setHint("\u8f93\u5165\u5b57");
                break;
            }
        }
    }

    /**
     * Returns the prefix that seeds the unfiltered list for a language, located by the same index
     * lookup as updateHint. Indices 1, 4, 5 and 6 give a non-empty prefix; indices 0, 2, 3 and 7,
     * a code absent from the table and any index past 7 give the empty string. Each case logs the
     * index it matched.
     */
    private String getStartPrefix(String language) {
        String[] langTable = getContext().getResources().getStringArray(R.array.lang_array_table);
        String startPrefix = "";
        int langNo = 0;

        for (int i = 0; i < langTable.length; i++) {
            if (language.equals(langTable[i])) {
                langNo = i;
                break;
            }
        }

        switch (langNo) {

            case 0: {
                Log.d("Switch:", langNo + "");
                startPrefix = "";
                break;
            }
            case 1: {
                Log.d("Switch:", langNo + "");
                startPrefix = "\u0626";
                break;
            }
            case 2: {
                Log.d("Switch:", langNo + "");
                startPrefix = "";
                break;
            }
            case 3: {
                Log.d("Switch:", langNo + "");
                startPrefix = "";
                break;
            }
            case 4: {
                Log.d("Switch:", langNo + "");
                startPrefix = "a";
                break;
            }
            case 5: {
                Log.d("Switch:", langNo + "");
                startPrefix = "a";
                break;
            }
            case 6: {
                Log.d("Switch:", langNo + "");
                startPrefix = "a";
                break;
            }
            case 7: {
                Log.d("Switch:", langNo + "");
                startPrefix = "";
                break;
            }
        }
        return startPrefix;
    }
}
