package www.kdict.net.Keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * The in-app Kurdish keyboard. It draws its own keys as rounded buttons with the values that
 * KuEnFragment.setupKeyboard stores in the default preferences (erTextSize, erBtnRoundness,
 * erHintTextSize, erIsHapticOn); they are read when the keyboard is set, which happens after
 * setupKeyboard has committed them.
 */
public class KDKeyboardView extends KeyboardView {

    private static final int KEY_COLOR = Color.rgb(236, 239, 241);
    private static final int KEY_PRESSED_COLOR = Color.rgb(176, 190, 197);
    private static final int LABEL_COLOR = Color.rgb(33, 33, 33);
    private static final int HINT_COLOR = Color.rgb(117, 117, 117);
    private static final int KEY_INSET = 3;

    private final Paint keyPaint = new Paint();
    private final Paint labelPaint = new Paint();
    private final Paint hintPaint = new Paint();
    private final RectF keyBounds = new RectF();

    private int textSize;
    private int btnRoundness;
    private int hintTextSize;
    private boolean isHapticOn;

    public KDKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public KDKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        keyPaint.setAntiAlias(true);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(LABEL_COLOR);
        hintPaint.setAntiAlias(true);
        hintPaint.setTextAlign(Paint.Align.RIGHT);
        hintPaint.setColor(HINT_COLOR);
        loadSettings();
    }

    /**
     * Reads the stored er* values; 0 (not stored yet) leaves the size to the key's height.
     */
    private void loadSettings() {
        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(getContext());
        textSize = sP.getInt("erTextSize", 0);
        btnRoundness = sP.getInt("erBtnRoundness", 0);
        hintTextSize = sP.getInt("erHintTextSize", 0);
        isHapticOn = sP.getBoolean("erIsHapticOn", false);
    }

    @Override
    public void setKeyboard(Keyboard keyboard) {
        loadSettings();
        super.setKeyboard(keyboard);
    }

    /**
     * Closes the key preview and any popup keyboard, so none stays on screen once the view is gone.
     */
    public void prepareToHide() {
        closing();
    }

    /**
     * A keyboard that was GONE has never been measured, so it is laid out as soon as it is shown:
     * its real height can then be read at show time, before the next layout pass.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && getHeight() == 0 && getParent() instanceof View) {
            measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        if (isHapticOn && me.getAction() == MotionEvent.ACTION_DOWN) {
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        return super.onTouchEvent(me);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            float left = getPaddingLeft() + key.x;
            float top = getPaddingTop() + key.y;
            keyBounds.set(left + KEY_INSET, top + KEY_INSET,
                    left + key.width - KEY_INSET, top + key.height - KEY_INSET);

            keyPaint.setColor(key.pressed ? KEY_PRESSED_COLOR : KEY_COLOR);
            canvas.drawRoundRect(keyBounds, btnRoundness, btnRoundness, keyPaint);

            if (key.label != null) {
                String label = key.label.toString();
                labelPaint.setTextSize(textSize > 0 ? textSize : key.height / 2f);
                // Centres the text vertically on the key.
                float baseline = keyBounds.centerY()
                        - (labelPaint.descent() + labelPaint.ascent()) / 2;
                canvas.drawText(label, keyBounds.centerX(), baseline, labelPaint);
            }

            // The first popup character, if any, as a small hint in the top right corner.
            if (key.popupCharacters != null && key.popupCharacters.length() > 0) {
                hintPaint.setTextSize(hintTextSize > 0 ? hintTextSize : key.height / 4f);
                canvas.drawText(key.popupCharacters.subSequence(0, 1).toString(),
                        keyBounds.right - KEY_INSET, keyBounds.top - hintPaint.ascent(), hintPaint);
            }
        }
    }
}
