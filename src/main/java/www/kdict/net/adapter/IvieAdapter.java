/*
 * Shows one list row per cursor row, each with a title that opens a details screen and a button
 * that reads the title aloud. CursorRecyclerAdapter drives the two overrides, which forward to the
 * typed createHolder and bindView. The click listeners are set once per holder in createHolder.
 * They read holder.ivieDetails and the title only when clicked, so a recycled holder always acts
 * on the row it was last bound to.
 */
package www.kdict.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import www.kdict.net.Activity.ivieDetailsActivity;
import www.kdict.net.R;
import www.kdict.net.tts.Speech;

public class IvieAdapter extends CursorRecyclerAdapter {
    private Context context;

    private RecyclerView recyclerView;

    public IvieAdapter(Cursor cursor, Context context) {
        super(cursor);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup v, int forList) {
        return createHolder(v, forList);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder v, Cursor cursor) {
        // The cast holds because every holder this adapter hands out comes from createHolder.
        bindView((IvieAdapter.IvieViewHolder) v, cursor);
    }

    public IvieViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ivie, parent, false);
        final IvieViewHolder holder = new IvieViewHolder(v);

        holder.titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ivieDetailsActivity.class);
                // ivieDetails is read at click time, not when the listener is built, so it carries
                // the last-bound row's values.
                i.putExtra("IvieDetails", holder.ivieDetails);
                context.startActivity(i);
            }
        });
        holder.ttsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    // If the music stream is silent, ADJUST_SAME with FLAG_SHOW_UI leaves the
                    // level unchanged and only shows the volume panel, so the user can see why
                    // speech is inaudible.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    }
                    // Any exception from the audio service or speech is printed and swallowed, so
                    // a failed click does not crash the list.
                    Speech.speak(holder.titleView.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return holder;
    }

    public void bindView(IvieViewHolder holder, Cursor cursor) {
        holder.titleView.setText(cursor.getString(1));
        // Array order is column 1, then 7, then 8, then 2 to 6. The title comes from the cursor
        // argument, while these values are read through getCursor().
        holder.ivieDetails = new String[]{getCursor().getString(1), getCursor().getString(7), getCursor().getString(8), getCursor().getString(2),
                getCursor().getString(3), getCursor().getString(4), getCursor().getString(5), getCursor().getString(6)};
    }

    public void setRecyclerView(RecyclerView r) {
        this.recyclerView = r;
    }

    public class IvieViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public String ivieDetails[];

        public ImageButton ttsButton;

        public IvieViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.Title);
            ttsButton = v.findViewById(R.id.tts);
        }
    }

}
