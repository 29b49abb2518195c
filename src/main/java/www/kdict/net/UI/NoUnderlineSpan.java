/*
 * A clickable span that leaves the paint's colour alone and turns off the underline, because it
 * skips the default link styling; tapping it does nothing.
 */
package www.kdict.net.UI;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
