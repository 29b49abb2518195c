/*
 * Shows English dictionary rows from a cursor as an accordion list: only the item at
 * expandedPosition is expanded, with its encrypted meaning, phonetic (column 3) and word type
 * (column 4) decrypted by getMeaning and shown in a Kurdish typeface. Binding the expanded row
 * copies its id (column 0) and word (column 1) into the position and word fields, which the
 * favorite and speak buttons then use. When ActivationState blocks a meaning, a tappable hint
 * leading to RegActivity is shown. setRecyclerView and setFavoriteStore must be called before
 * titles or the favorite button are tapped.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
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

import www.kdict.net.Activity.ActivationState;
import www.kdict.net.Activity.GoogleTranslatePopUp;
import www.kdict.net.Activity.RegActivity;
import www.kdict.net.R;
import www.kdict.net.UI.NoUnderlineSpan;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.crypto.AesCipher;
import www.kdict.net.database.EnglishKurdishDatabase;
import www.kdict.net.tts.Speech;

public class EnglishWordAdapter extends CursorRecyclerAdapter {

    /**
     * Starts at 0, so the first row is expanded before any tap; setExpandedPosition moves it.
     */
    private int expandedPosition = 0;

    private RecyclerView recyclerView;
    private EnglishKurdishDatabase favoriteStore;
    private Context context;

    private int accentColor;
    /**
     * Id and word of the last expanded row bound; the favorite and speak handlers read these
     * rather than the tapped holder.
     */
    private int position;
    private String word;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindHolder((EnglishViewHolder) holder, cursor);
    }



    public EnglishWordAdapter(Cursor c, Context context) {
        super(c);
        this.context = context;
    }

    public EnglishViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_en, parent, false);

        final EnglishViewHolder holder = new EnglishViewHolder(view);

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("fav0:", ""+(expandedPosition+1));

                Log.d("fav mPosition:", ""+position);

                Log.d("fav word:", word);
                // Column 5 of the stored row holds the favorite flag. "0" or an empty value (null
                // included) means the word is not a favorite, so the tap sets the flag, and any
                // other value clears it.
                Cursor favorite = favoriteStore.findById(EnglishWordAdapter.this.word,position);
                String favoriteFlag = favorite.getString(5);
                // Closed as soon as the flag is read; the cursors returned by the updates below
                // are closed the same way.
                favorite.close();

                if (favoriteFlag == null || favoriteFlag.equals("0") || favoriteFlag.length() < 1) {

                    favoriteStore.updateFavorite(EnglishWordAdapter.this.word,position,1).close();
                    holder.favButton.setImageResource(R.drawable.ic_star_grey_800_24dp);
                    Toast.makeText(context, "زیادکرا بۆ بەشی لیستی دڵخوازەکان.",
                            Toast.LENGTH_SHORT).show();
                    // requery re-runs the adapter cursor's query; the base class's DataSetObserver
                    // then marks the data valid and calls notifyDataSetChanged, so the rows show
                    // the new flag.
                    getCursor().requery();
                } else {

                    favoriteStore.updateFavorite(EnglishWordAdapter.this.word,position,0).close();
                    holder.favButton.setImageResource(R.drawable.ic_star_outline_grey_800_24dp);
                    Toast.makeText(context, "سڕایەوە لەبەشی لیستی دڵخوازەکان.",
                            Toast.LENGTH_SHORT).show();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    getCursor().requery();
                }
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old item is rebound so bindHolder collapses it, then the tapped one is
                // rebound expanded; tapping the title of the expanded item keeps it expanded.
                if (expandedPosition >= 0) {
                    notifyItemChanged(expandedPosition);
                }

                expandedPosition = holder.getAdapterPosition();
                notifyItemChanged(expandedPosition);
                recyclerView.smoothScrollToPosition(expandedPosition);

            }
        });

        holder.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AudioManager voiceMediaRinger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int start = voiceMediaRinger.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // At volume 0, ADJUST_SAME leaves the level as it is, but FLAG_SHOW_UI brings
                    // up the volume panel so the user can see why nothing is heard.
                    if (start <= 0) {
                        voiceMediaRinger.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,AudioManager.FLAG_SHOW_UI);
                    }

                    // Speaks the word of the last expanded row; any exception is printed and
                    // swallowed so the click can't crash the app.
                    Speech.speak(word);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent googleIntent = new Intent(context, GoogleTranslatePopUp.class);
                googleIntent.putExtra("Word", holder.title.getText().toString());
                // The regex strips every line break, including the one bindHolder adds after the
                // meaning.
                googleIntent.putExtra("Mean", holder.meaningView.getText().toString().replaceAll("\\n",""));
                context.startActivity(googleIntent);
            }
        });

        return holder;
    }

    public void bindHolder(EnglishViewHolder holder, Cursor cursor) {
        // Expansion is decided afresh on every bind by comparing with expandedPosition, so a
        // recycled holder is reset by the else branch.
        boolean isExpanded = holder.getAdapterPosition() == expandedPosition;
        if (isExpanded) {

            position = cursor.getInt(0);
            word = cursor.getString(1);


            holder.title.setTextColor(accentColor);
            holder.expandedLayout.setVisibility(View.VISIBLE);

            String meanDec = getMeaning(cursor.getString(1), cursor.getString(2));
            // A blocked meaning shows the registration hint; the SPANNABLE buffer and the
            // LinkMovementMethod set in the holder keep its click span working.
            if (meanDec.equals("0"))
                holder.meaningView.setText(createRegisterHint(), TextView.BufferType.SPANNABLE);
            else
                holder.meaningView.setText(meanDec+"\n");





            // The phonetic row appears only when column 3 is non-empty; if decryption is blocked
            // it shows "???" instead of the hint.
            if (cursor.getString(3) != null && cursor.getString(3).length() > 0) {

                holder.phoneticLayout.setVisibility(View.VISIBLE);

                String inventDec = getMeaning(cursor.getString(1), cursor.getString(3));
                if (inventDec.equals("0"))
                    holder.phoneticView.setText("???");
                else
                    holder.phoneticView.setText(inventDec);

            }
            else {
                holder.phoneticLayout.setVisibility(View.GONE);
                holder.phoneticView.setText("");
            }

            // Same rule for the word type in column 4.
            if (cursor.getString(4) != null && cursor.getString(4).length() > 0) {

                holder.typeLayout.setVisibility(View.VISIBLE);

                String partDec = getMeaning(cursor.getString(1), cursor.getString(4));
                if (partDec.equals("0"))
                    holder.typeView.setText("???");
                else
                    holder.typeView.setText(partDec);

            }
            else {

                holder.typeLayout.setVisibility(View.GONE);
                holder.typeView.setText("");
            }

            boolean hasFavorite = cursor.getString(5) != null;
            // Only the exact value "1" shows the filled star; null, "0" or any other value shows
            // the outline.
            if (hasFavorite && cursor.getString(5).equals("1")) {
                Log.d("fav1:", "" + cursor.getString(3));
                holder.favButton.setImageResource(R.drawable.ic_star_grey_800_24dp);
            } else {
                Log.d("fav0:", "" + cursor.getString(2));
                holder.favButton.setImageResource(R.drawable.ic_star_outline_grey_800_24dp);
            }

            holder.title.setSelected(true);
        } else {
            holder.expandedLayout.setVisibility(View.GONE);
            holder.meaningView.setText("");
            holder.title.setTextColor(Color.BLACK);
            holder.title.setSelected(false);
        }


        // The title is set from column 1 whether or not the item is expanded.
        holder.title.setText(cursor.getString(1));

    }



    public class EnglishViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView phoneticView;
        public TextView typeView;
        public TextView meaningView;
        public LinearLayout expandedLayout;
        public ImageButton favButton;
        public ImageButton speakButton;
        public ImageButton googleButton;
        public LinearLayout phoneticLayout;
        public LinearLayout typeLayout;

        public EnglishViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.Title);
            meaningView = view.findViewById(R.id.mean_tv);

            // The font is loaded from assets once for each holder built.
            Typeface kurdishTypeface = Typeface.createFromAsset(context.getAssets(), www.kdict.net.Setting.AppSettings.fontPath);
            meaningView.setTypeface(kurdishTypeface);

            expandedLayout = view.findViewById(R.id.mLinearLayout);
            favButton = view.findViewById(R.id.fav);
            speakButton = view.findViewById(R.id.tts);
            googleButton = view.findViewById(R.id.google_trans);

            phoneticLayout = view.findViewById(R.id.ll_phonatic);
            typeLayout = view.findViewById(R.id.ll_type);
            phoneticView = view.findViewById(R.id.phonatic);
            typeView = view.findViewById(R.id.Type);

            meaningView.setMovementMethod(ScrollingMovementMethod.getInstance());
            meaningView.setMovementMethod(LinkMovementMethod.getInstance());

            // Filled here instead of in the constructor; a holder is always built before it is
            // bound, so the expanded title never gets the initial 0.
            accentColor = getAccentColor();
        }

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setExpandedPosition(int position) {
        expandedPosition = position;
    }

    public void setFavoriteStore(EnglishKurdishDatabase favoriteStore) {
        this.favoriteStore = favoriteStore;
    }

    private int getAccentColor() {
        final TypedValue value = new TypedValue();
        TypedArray array =  context.obtainStyledAttributes(value.data, new int[] {
                R.attr.colorAccent
        });
        int color = array.getColor(0, 0);

        array.recycle();
        return color;
    }

    // Returns "0" when the meaning can't be shown without registration.
    private String getMeaning(String word, String rawMeaning) {
        String unscrambleString = "";
        if (ActivationState.isValid && ActivationState.derivedKey != "") {
            // The word's second character chooses the key: if MainBridge supports it, the derived
            // activation key is used, otherwise the machine code. For "ab" the test is on "b", and
            // words shorter than two characters always use the machine code.
            if (word.length() > 1 && MainBridge.isSupported(word.toString().substring(1, 2))) {
                AesCipher.setKey(ActivationState.derivedKey);
            } else {
                AesCipher.setKey(ActivationState.machineCode);
            }

            unscrambleString = AesCipher.decrypt(rawMeaning);
        } else {
            // Without activation, only words whose second character is supported are blocked; the
            // rest are still decrypted with the machine code.
            if (word.length() > 1 && MainBridge.isSupported(word.toString().substring(1, 2))) {
                unscrambleString = "0";
            } else {
                AesCipher.setKey(ActivationState.machineCode);
                unscrambleString = AesCipher.decrypt(rawMeaning);
            }
        }

        return unscrambleString;
    }

    private SpannableStringBuilder createRegisterHint() {
        SpannableStringBuilder hint = new SpannableStringBuilder("ناتوانیت مانای ئەم وشەیەببینیت بۆ خۆتۆمارکردن کلیک لێرەبکە");
        String link = "کلیک لێرەبکە";
        // The start of the trailing link phrase within the same sentence, so the click span covers
        // just that phrase.
        int startIndexOfLink = TextUtils.indexOf("ناتوانیت مانای ئەم وشەیەببینیت بۆ خۆتۆمارکردن کلیک لێرەبکە",link);
        hint.setSpan(new NoUnderlineSpan() {
            @Override
            public void onClick(View textView) {
                // Tapping the phrase opens RegActivity.
                Intent intent = new Intent(context, RegActivity.class);
                context.startActivity(intent);
            }
        }, startIndexOfLink, startIndexOfLink + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hint;
    }
}
