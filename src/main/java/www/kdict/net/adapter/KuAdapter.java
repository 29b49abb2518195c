/*
 * Lists dictionary words in which only the row at selectedPosition is expanded, showing its
 * decrypted meaning, a favorite star and a second meaning panel. Tapping a title moves
 * selectedPosition and rebinds the old and new rows. Binding the selected row stores its id and
 * word in the shared fields position and word, which the star handler then uses to toggle the
 * favorite flag in favoriteDb. Meanings are decrypted with a key chosen from ActivationState, and
 * a result of "0" shows a registration hint linking to RegActivity. setFavoriteDb and
 * setRecyclerView must be called before the click handlers run, because those handlers dereference
 * favoriteDb and recyclerView.
 */
package www.kdict.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import www.kdict.net.Activity.RegActivity;
import www.kdict.net.R;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.crypto.AesCipher;
import www.kdict.net.database.EnglishKurdishDatabase;
import www.kdict.net.database.KurdishEnglishDatabase;
import www.kdict.net.Activity.ActivationState;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.text.StringSplitter;
import www.kdict.net.tts.Speech;
import www.kdict.net.UI.NoUnderlineSpan;

public class KuAdapter extends CursorRecyclerAdapter {
    private Context context;
    /**
     * Word of the row last bound as selected, read by the favorite handler.
     */
    private String word;
    /**
     * Filled in by each holder's constructor and used to color the selected title.
     */
    private int accentColor;

    private EnglishKurdishDatabase wordDb;

    private KurdishEnglishDatabase favoriteDb;

    /**
     * Starts at 0, so the first row is expanded until a title is tapped or setSelectedPosition
     * changes it.
     */
    private int selectedPosition = 0;
    /**
     * The id from column 0 of the selected row, not its adapter position.
     */
    private int position;
    private RecyclerView recyclerView;

    public KuAdapter(Cursor cursor, Context context) {
        super(cursor);
        this.context = context;
        // Used by the clickable meaning parts to look up each part exactly.
        this.wordDb = new EnglishKurdishDatabase(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup v, int forList) {
        return createHolder(v, forList);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder v, Cursor cursor) {
        bindView((KuAdapter.KuViewHolder) v, cursor);
    }

    public KuViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ku, parent, false);
        final KuViewHolder holder = new KuViewHolder(v);

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("fav0:", "" + String.valueOf(selectedPosition + 1));
                Log.d("fav mPosition:", "" + String.valueOf(position));
                Log.d("fav word:", word);
                // Looks up the selected row through the position and word fields, not through this
                // holder, so it depends on bindView having run for the selection.
                Cursor favorite = favoriteDb.findById(word, position);
                // Column 3 is the favorite flag: any value other than null or "0" counts as set
                // and is cleared, and otherwise it is set to 1.
                String val = favorite.getString(3);
                favorite.close();
                if (val != null && !val.equals("0")) {
                    //checked
                    favoriteDb.updateFavorite(word, position, 0).close();
                    holder.favButton.setImageResource(R.drawable.ic_star_outline_grey_800_24dp);
                    Toast.makeText(context, "سڕایەوە لەبەشی لیستی دڵخوازەکان.", Toast.LENGTH_SHORT).show();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Requerying reloads the flags so later binds show the new star state.
                    getCursor().requery();
                } else {
                    favoriteDb.updateFavorite(word, position, 1).close();
                    holder.favButton.setImageResource(R.drawable.ic_star_grey_800_24dp);
                    Toast.makeText(context, "زیادکرا بۆ بەشی لیستی دڵخوازەکان.", Toast.LENGTH_SHORT).show();
                    getCursor().requery();
                }
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A negative selection means no row is expanded, so there is no old row to
                // collapse.
                if (selectedPosition >= 0) {
                    notifyItemChanged(selectedPosition);
                }

                selectedPosition = holder.getAdapterPosition();
                // Rebinding the new position expands it and fills its meaning.
                notifyItemChanged(selectedPosition);
                recyclerView.smoothScrollToPosition(selectedPosition);
            }
        });

        return holder;
    }

    public void bindView(KuViewHolder holder, Cursor cursor) {
        // Only the row whose adapter position equals selectedPosition is expanded, and every other
        // row is collapsed.
        if (holder.getAdapterPosition() == selectedPosition) {

            position = cursor.getInt(0);
            word = cursor.getString(1);


            holder.titleView.setTextColor(accentColor);
            holder.itemLayout.setVisibility(View.VISIBLE);

            // Column 2 holds the encrypted meaning. Its " - " separators become " | " so
            // buildSpannedText can split them, for example "a - b" becomes "a | b".
            String wordMeaning = lookupMeaning(cursor.getString(1), cursor.getString(2));
            wordMeaning = wordMeaning.replaceAll(" - ", " | ");
            // "0" is lookupMeaning's marker for an entry that needs activation.
            if (wordMeaning.equals("0")) {

                //meaning is locked: show the registration hint
                holder.meanView.setText(buildRegisterHint(), TextView.BufferType.SPANNABLE);
            } else {
                holder.meanView.setText(buildSpannedText(wordMeaning, holder.kuMeanView), TextView.BufferType.SPANNABLE);
            }

            //set the fav. image
            if (cursor.getString(3) != null && cursor.getString(3).equals("1")) {
                Log.d("fav1:", cursor.getString(3));
                holder.favButton.setImageResource(R.drawable.ic_star_grey_800_24dp);
            } else {
                Log.d("fav0:", cursor.getString(2));
                holder.favButton.setImageResource(R.drawable.ic_star_outline_grey_800_24dp);
            }

            holder.titleView.setSelected(true);

        } else {
            // A collapsed row clears both meaning views and hides the second panel, so a recycled
            // holder never shows an earlier row's text.
            holder.itemLayout.setVisibility(View.GONE);
            holder.meanView.setText("");
            holder.kuMeanView.setText("");
            ((View) holder.kuMeanView.getParent()).setVisibility(View.GONE);
            holder.titleView.setTextColor(Color.BLACK);
            holder.titleView.setSelected(false);
        }
        // The title is set in both branches.
        holder.titleView.setText(cursor.getString(1));

    }

    public void setRecyclerView(RecyclerView r) {
        this.recyclerView = r;
    }

    public void setSelectedPosition(int p) {
        selectedPosition = p;
    }

    public void setFavoriteDb(KurdishEnglishDatabase db) {
        this.favoriteDb = db;
    }

    public class KuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView meanView;
        public TextView kuMeanView;

        public LinearLayout itemLayout;

        public ImageButton favButton;


        public KuViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.Title);
            // Each view loads the app font from AppSettings.fontPath.
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppSettings.fontPath));

            meanView = v.findViewById(R.id.mean_tv);
            meanView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppSettings.fontPath));

            itemLayout = v.findViewById(R.id.relativeLayout);
            favButton = v.findViewById(R.id.fav);

            kuMeanView = v.findViewById(R.id.ku_mean_tv);
            kuMeanView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppSettings.fontPath));

            meanView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The second call replaces the first. LinkMovementMethod is what lets the clickable
            // spans receive taps.
            meanView.setMovementMethod(LinkMovementMethod.getInstance());

            kuMeanView.setMovementMethod(ScrollingMovementMethod.getInstance());
            kuMeanView.setMovementMethod(LinkMovementMethod.getInstance());

            // Resolved again for each new holder and stored in the shared field.
            accentColor = getAccentColor();
        }

    }

    // Makes each " | "-separated part of the meaning clickable (lookup and speech)
    private SpannableStringBuilder buildSpannedText(String wordMeaning, final TextView textView) {

        // The replacement is done before ssb is built, so the offsets computed below line up with
        // the text being spanned.
        wordMeaning = wordMeaning.replaceAll("\uffe4", "z");

        SpannableStringBuilder ssb = new SpannableStringBuilder(wordMeaning);

        int start = 0;
        String val[] = StringSplitter.split(wordMeaning, " | ", 0);
        int end = 0;

        // Each part's end is start plus its length, and the next start skips the three-character
        // separator. If the parts are "ab" and "cde", the spans cover 0–2 and 5–8.
        for (int i = 0; i < val.length; i++) {
            end = start + val[i].length();
            final String token = wordMeaning.substring(start, end);

            // Parts containing a line break get no span.
            if (token.indexOf("\n".charAt(0)) == -1) {

                NoUnderlineSpan clickSpan = new NoUnderlineSpan() {
                    @Override
                    public void onClick(View v) {

                        ((View) textView.getParent()).setVisibility(View.VISIBLE);
                        // Doubles each apostrophe, as SQL string literals require, before the
                        // exact lookup. The unescaped token is still used for decryption and
                        // speech.
                        String word = token.replaceAll("'","''");
                        Cursor wordCursor = wordDb.queryExact(word);
                        // Column 2 of the exact match is the part's encrypted meaning.
                        String val = wordCursor.getString(2);
                        wordCursor.close();
                        String wordMeaning = lookupMeaningSecondary(token, val);
                        if (wordMeaning.equals("0")) {
                            //meaning is locked: show the registration hint
                            textView.setText(buildRegisterHint(), TextView.BufferType.SPANNABLE);
                        } else {
                            textView.setText(wordMeaning);
                        }
                        // Colors every dash in the shown meaning white.
                        highlightMatches(textView, "-");

                        //------------------------- TTS
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                        }
                        Speech.speak(token);
                        //------------------------- TTS
                    }
                };
                ssb.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //do for further groups
            start = end + " | ".length();
        }

        return (ssb);
    }

    private void highlightMatches(TextView meanView, String q) {
        // Works on the view's current text, so it must run after setText.
        String val = meanView.getText().toString();
        SpannableString spannable = new SpannableString(val);
        int start = TextUtils.indexOf(spannable, q);
        Log.d("index", "" + start);
        if (start >= 0) {
            // Each match gets a white span, and the search resumes after that match. For "a-b-c"
            // with "-", spans land at 1 and 3, and text with no match is left as it is.
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.rgb(255, 255, 255)), start, start + q.length(), 0);
                meanView.setText(spannable, TextView.BufferType.SPANNABLE);
                start = TextUtils.indexOf(spannable, q, start + q.length());
            }
        }

    }

    // Return the colorAccent of the app
    private int getAccentColor() {
        TypedValue typedValue = new TypedValue();
        // Resolves colorAccent from the context's theme. a.getColor falls back to 0 if the
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    // Picks the key and decrypts the meaning; "0" means the entry needs activation
    private String lookupMeaning(String word, String meaning) {
        String wordMeaning = "0";
        // In the activated branch, words whose second character passes MainBridge.isValidInput
        // decrypt with derivedKey, and all others use machineCode. Words shorter than two
        // characters skip the check and always use machineCode.
        if (ActivationState.isValid && ActivationState.derivedKey != "") {
            if (word.length() > 1 && MainBridge.isValidInput(word.toString().substring(1, 2))) {
                // AesCipher holds its key statically, so the key is set before every decrypt
                // because another lookup may have changed it.
                AesCipher.setKey(ActivationState.derivedKey);
            } else {
                AesCipher.setKey(ActivationState.machineCode);
            }
            wordMeaning = AesCipher.decrypt(meaning);
        } else {
            // Without activation, those same words return "0" without decrypting, which the caller
            // shows as the registration hint.
            if (word.length() > 1 && MainBridge.isValidInput(word.toString().substring(1, 2))) {
                return "0";
            }
            AesCipher.setKey(ActivationState.machineCode);
            wordMeaning = AesCipher.decrypt(meaning);
        }
        return wordMeaning;
    }

    /**
     * Same key choice and locking as lookupMeaning, but the second-character test uses
     * MainBridge.isSupported.
     */
    private String lookupMeaningSecondary(String word, String meaning) {
        String wordMeaning = "0";
        if (ActivationState.isValid && ActivationState.derivedKey != "") {
            if (word.length() > 1 && MainBridge.isSupported(word.toString().substring(1, 2))) {
                AesCipher.setKey(ActivationState.derivedKey);
            } else {
                AesCipher.setKey(ActivationState.machineCode);
            }
            wordMeaning = AesCipher.decrypt(meaning);
        } else {
            if (word.length() > 1 && MainBridge.isSupported(word.toString().substring(1, 2))) {
                return "0";
            }
            AesCipher.setKey(ActivationState.machineCode);
            wordMeaning = AesCipher.decrypt(meaning);
        }
        return wordMeaning;
    }

    private SpannableStringBuilder buildRegisterHint() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("\u0646\u0627\u062a\u0648\u0627\u0646\u06cc\u062a \u0645\u0627\u0646\u0627\u06cc \u0626\u06d5\u0645 \u0648\u0634\u06d5\u06cc\u06d5\u0628\u0628\u06cc\u0646\u06cc\u062a \u0628\u06c6 \u062e\u06c6\u062a\u06c6\u0645\u0627\u0631\u06a9\u0631\u062f\u0646 \u06a9\u0644\u06cc\u06a9 \u0644\u06ce\u0631\u06d5\u0628\u06a9\u06d5");
        String flag = "\u06a9\u0644\u06cc\u06a9 \u0644\u06ce\u0631\u06d5\u0628\u06a9\u06d5";

        // Locates the flag phrase inside the message, and only that range becomes clickable.
        int regExist = TextUtils.indexOf("\u0646\u0627\u062a\u0648\u0627\u0646\u06cc\u062a \u0645\u0627\u0646\u0627\u06cc \u0626\u06d5\u0645 \u0648\u0634\u06d5\u06cc\u06d5\u0628\u0628\u06cc\u0646\u06cc\u062a \u0628\u06c6 \u062e\u06c6\u062a\u06c6\u0645\u0627\u0631\u06a9\u0631\u062f\u0646 \u06a9\u0644\u06cc\u06a9 \u0644\u06ce\u0631\u06d5\u0628\u06a9\u06d5", flag);

        NoUnderlineSpan cs = new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                // A tap on the phrase opens RegActivity from the adapter's context.
                Intent intent = new Intent(context, RegActivity.class);
                context.startActivity(intent);
            }
        };

        ssb.setSpan(cs, regExist, regExist + flag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

}
