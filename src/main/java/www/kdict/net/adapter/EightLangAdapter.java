/*
 * Lists multi-language dictionary rows from a cursor, showing column 1 of each row in an asset
 * typeface and coloring each match of the highlight string in the theme's accent color. Binding
 * stores column 2 in the holder as the row's word; tapping the title looks that word up in the
 * MultiLanguageDatabase together with the current query and opens EightLangDetailsActivity with
 * the resulting string array. setDetailsStore must be called before a title is tapped, and
 * setHighlight and setQuery take effect on the next bind or tap.
 */
package www.kdict.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import www.kdict.net.Activity.EightLangDetailsActivity;
import www.kdict.net.R;
import www.kdict.net.database.MultiLanguageDatabase;

public class EightLangAdapter extends CursorRecyclerAdapter {

    private RecyclerView recyclerView;
    private Context context;
    private Typeface typeface;
    /**
     * Empty by default, so no highlighting runs until setHighlight supplies a non-empty string.
     */
    private String highlight = "";
    private int highlightColor;
    private String query;
    private MultiLanguageDatabase detailsStore;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The base class is used raw, so holders arrive as RecyclerView.ViewHolder; every holder comes
     * from createHolder, so the cast holds.
     */
    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindHolder((EightLangViewHolder) holder, cursor);
    }



    public EightLangAdapter(Cursor c, Context context) {
        super(c);
        this.context = context;
        // Loaded once per adapter and shared by all holders.
        typeface = Typeface.createFromAsset(this.context.getAssets(), www.kdict.net.Setting.AppSettings.fontPath);
        highlightColor = getAccentColor();
    }

    public EightLangViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_eight, parent, false);
        EightLangViewHolder holder = new EightLangViewHolder(view);
        holder.title.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // holder.word and query are read at tap time, so the details reflect the row last
                // bound into this holder and the latest setQuery value.
                String [] details = detailsStore.lookupAllLanguages(holder.word, query);
                Intent intent = new Intent(context, EightLangDetailsActivity.class);
                intent.putExtra("LangsDetails", details);
                context.startActivity(intent);
            }
        });
        return holder;
    }

    public void bindHolder(EightLangViewHolder holder, Cursor cursor) {
        // A recycled view only gets setTypeface again if something replaced the adapter's font.
        if (!holder.title.getTypeface().equals(typeface)) {
            holder.title.setTypeface(typeface);
        }
        holder.title.setText(cursor.getString(1));
        // getCursor() is the same cursor onBindViewHolder just moved to this position, so the word
        // comes from the same row as the title.
        holder.word = getCursor().getString(2);

        // With an empty highlight the span pass is skipped and the title stays plain.
        if (highlight.length() > 0) {
            highlightText(holder.title, highlight);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setDetailsStore(MultiLanguageDatabase detailsStore) {
        this.detailsStore = detailsStore;
    }

    private void highlightText(TextView tv, String query) {
        Spannable spanned = new SpannableString(tv.getText());

        // Background spans are cleared from the copy first; the highlights added below are
        // foreground spans.
        BackgroundColorSpan[] backgroundSpans = spanned.getSpans(0, spanned.length(),
                BackgroundColorSpan.class);

        for (BackgroundColorSpan span : backgroundSpans) {
            spanned.removeSpan(span);
        }


        // Needs a non-empty query, which bindHolder ensures. Each search resumes after the
        // previous match, so matches never overlap: "aa" in "aaaa" colors 0–2 and 2–4. Matching is
        // exact and case-sensitive.
        int indexOfKeyword = TextUtils.indexOf(spanned, query);
        while (indexOfKeyword >= 0) {
            // Attach CharacterStyle
            spanned.setSpan(new ForegroundColorSpan(highlightColor), indexOfKeyword,
                    indexOfKeyword + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Seek next occurence of keyword
            indexOfKeyword = TextUtils.indexOf(spanned, query, indexOfKeyword + query.length());
        }

        tv.setText(spanned);
    }

    private int getAccentColor() {
        final TypedValue value = new TypedValue();
        TypedArray array =  context.obtainStyledAttributes(value.data, new int[] {
                R.attr.colorAccent
        });
        // Falls back to 0 if the attribute doesn't resolve to a color.
        int color = array.getColor(0, 0);

        array.recycle();
        return color;
    }


    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setQuery(String query) { this.query = query;}

    /**
     * Holds the title, the word used for the details lookup and a speak button that this adapter
     * attaches no listener to.
     */
    public class EightLangViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public FloatingActionButton speakButton;
        public String word;


        public EightLangViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.Title);
            // Set at creation; bindHolder checks it again on each bind.
            title.setTypeface(typeface);
            speakButton = view.findViewById(R.id.tts);
        }

    }


}
