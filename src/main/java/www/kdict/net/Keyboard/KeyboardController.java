package www.kdict.net.Keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardController implements KeyboardView.OnKeyboardActionListener {

    KDKeyboardView keyboardView;
    private boolean shown = false;
    private ActionListener listener;
    private EditText inputField;
    private Context context;
    InputMethodManager inputMethodManager;

    public KeyboardController(Context context, KDKeyboardView keyboardView) {
        this.context = context;
        this.keyboardView = keyboardView;
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboardView.setOnKeyboardActionListener(this);
        this.keyboardView.setKeyboard(keyboard);
    }

    /**
     * When showing, the listener is called, so setActionListener must have run first.
     */
    public void setKeyboardShown(boolean shown) {
        this.shown = shown;
        if (!shown) {
            // Lets the view prepare itself before it is removed from layout with GONE.
            keyboardView.prepareToHide();
            keyboardView.setVisibility(View.GONE);
        } else {
            keyboardView.setVisibility(View.VISIBLE);
            listener.onShow();
        }
    }


    public boolean isKeyboardShown() {
        return shown;
    }

    public void attachInput(EditText inputField) {
        this.inputField = inputField;
        this.inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

        this.inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand compound drawable. A touch that lands within its width
                // from the right padding clears the field and is not consumed.
                if (inputField.getCompoundDrawables()[2] != null) {
                    if (event.getX() > (inputField.getWidth() - inputField.getPaddingRight()
                            - inputField.getCompoundDrawables()[2].getIntrinsicWidth())) {
                        inputField.setText("");
                        return false;
                    }
                }
                else{
                    if(!isKeyboardShown())
                        showKeyboard(v);
                }

                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();
                // With TYPE_NULL set during the touch, the field still moves its cursor but does
                // not bring up the system keyboard. The real type is restored right after.
                edittext.setInputType(InputType.TYPE_NULL);
                edittext.onTouchEvent(event);
                edittext.setInputType(inType);
                return true;
            }
        });
        // Turns suggestions off while keeping the caller's other input type flags.
        inputField.setInputType(inputField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if(inputField.getText().length() > 0 )
                    inputField.setText(inputField.getText().toString().substring(0 , inputField.length() - 1));
                else
                    inputField.setText("");
                break;
            // The cancel key is routed to the listener's onDone.
            case Keyboard.KEYCODE_CANCEL:
                listener.onDone();
                break;
            default:
                // The cast keeps only 16 bits, so codes above 0xFFFF become another char. The
                // result is always appended at the end of the text.
                char code = (char) primaryCode;
                if (String.valueOf(code) != null) {
                    inputField.setText(inputField.getText() + String.valueOf(code));
                }
                break;
        }

    }


    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }


    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void swipeDown() {

    }

    public void showKeyboard(View v) {
        setKeyboardShown(true);
        // Hides any system keyboard for this window so it does not overlap the custom one.
        if (v != null)
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onDone();

        void onShow();
    }
}
