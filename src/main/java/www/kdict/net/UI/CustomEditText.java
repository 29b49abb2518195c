/*
 * An EditText with a dimmed search icon in its left slot and a clear icon in its right slot that
 * appears once the field holds text and disappears when it is emptied. A text watcher re-evaluates
 * the clear icon after every edit, and a touch listener empties the field when a tap is released
 * over the right-edge icon strip. It also carries a separate string that callers set and read
 * back; the widget itself never uses it.
 */
package www.kdict.net.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import www.kdict.net.R;

public class CustomEditText extends AppCompatEditText {
    int measuredHeight;
    int measuredWidth;
    Drawable clearDrawable;
    Drawable searchDrawable;
    String originalText = "";

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
        clearDrawable = getResources().getDrawable(R.drawable.ic_clear_grey_800_24dp);
        searchDrawable = getResources().getDrawable(R.drawable.ic_search_grey_800_24dp);
        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth() - (searchDrawable.getIntrinsicWidth()/3),
                searchDrawable.getIntrinsicHeight() - (searchDrawable.getIntrinsicHeight()/3));
        // Bounds are set explicitly because updateClearIcon installs this drawable with
        // setCompoundDrawables, which draws using the drawable's existing bounds rather than its
        // intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Only the left slot is replaced; the top, right and bottom drawables, for example any set
        // from XML attributes, are kept as they are.
        this.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, this.getCompoundDrawables()[1],
                this.getCompoundDrawables()[2], this.getCompoundDrawables()[3]);
        // Alpha runs from 0 to 255, so 150 draws the icon at roughly 60 percent opacity.
        searchDrawable.setAlpha(150);

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // A tap released over the right-hand clear icon empties the field.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
               final CustomEditText edit = CustomEditText.this;
               // With no clear icon showing, taps near the right edge must behave like ordinary
               // taps.
               if (edit.getCompoundDrawables()[2] == null) {
                   return false;
               }
               // Acting only on release avoids clearing the field on the press and again on each
               // move event.
               if (event.getAction() != MotionEvent.ACTION_UP) {
                   return false;
               }
               // The hit zone is the icon-wide strip just inside the right padding; for a width of
               // 400, right padding 16 and an icon 48 wide, x must exceed 336.
               if (event.getX() > edit.getWidth() - edit.getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                   edit.setText("");
                   updateClearIcon();
               }
                // Returning false in every case lets the EditText still run its normal touch
                // handling, such as moving the cursor and showing the keyboard.
                return false;
            }

        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
    }

    /**
     * Keeps slots 0, 1 and 3 and sets slot 2 to null for empty text or to clearDrawable otherwise.
     */
    public void updateClearIcon() {
        if (this.getText().toString().equals("")) {
           this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1],
                   null, this.getCompoundDrawables()[3]);
        } else {
           this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1],
                   clearDrawable, this.getCompoundDrawables()[3]);
        }
    }

    /**
     * Returned exactly as last stored, or the initial empty string if never set.
     */
    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }
}
