/*
 * An image view that draws its image at low opacity and overlays a large centred number with a
 * smaller "Coins" label beside it. setCoinValue stores the count and requests a redraw, and onDraw
 * recomputes text size and position on each pass from the size cached in onMeasure.
 */
package www.kdict.net.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    private int viewWidth, viewHeight;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String coinText = "0";
    private int textOffset;
    public int coinValue = 0;
    private Context context;


    public CustomImageView(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs, styleRes);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        this.context = context;
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The alpha is set on the drawable itself, so the image draws at 50 out of 255 opacity.
        getDrawable().setAlpha(50);
        super.onDraw(canvas);
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Scaling by scaledDensity makes the number follow the user's font size; with
        // scaledDensity 2 the text is 240 px.
        textPaint.setTextSize(120*scale);
        Rect bounds = new Rect();
        textPaint.getTextBounds(coinText, 0, coinText.length(), bounds);
        float x = viewWidth / 2;
        int textHeight = (bounds.bottom - bounds.top);
        // This centres the glyph box vertically: with viewHeight 600 and bounds from -170 to 0,
        // textHeight is 170, textOffset is 215 and the baseline sits at 385, so the glyphs span
        // 215 to 385.
        textOffset = bounds.bottom + ((viewHeight - textHeight) / 2);
        canvas.drawText(coinText, x, viewHeight - textOffset, textPaint);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20*scale);
        Rect b2 = new Rect();
        String text = "Coins";
        paint.getTextBounds(text, 0, text.length(), b2);
        // This paint keeps the default left alignment, so the label starts at the right edge of
        // the centred number and shares its baseline.
        canvas.drawText(text, x + (bounds.width()/2), viewHeight - textOffset, paint);
    }

    public void setCoinValue(int coins) {
        coinText = Integer.toString(coins);
        // The public field mirrors the number shown, so callers can read it without parsing
        // coinText.
        coinValue = coins;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is cached here because onDraw positions the text from these fields;
        // they remain 0 until the first measure pass.
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        this.setMeasuredDimension(viewWidth, viewHeight);
    }


}
