package www.kdict.net.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws tabs stacked vertically in equal-height rounded rows, with a divider line under each one
 * except the last.
 */
public class SysLanguageView extends View {

    List<LanguageTab> tabs = new ArrayList<LanguageTab>();

    Paint backgroundPaint = new Paint();
    Paint itemPaint = new Paint();
    Paint textPaint = new Paint();

    RectF bounds;

    int borderPadding = 0;

    public SysLanguageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bounds = new RectF();
        backgroundPaint.setAntiAlias(true);
        itemPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/KFont.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 7, 7, backgroundPaint);

        // Requires at least one tab, since the height is divided by the tab count. The division is
        // integer, so 100 px over 3 tabs gives 33 px rows and leaves 1 px unfilled at the bottom.
        int height = getHeight() / tabs.size();
        int lastTop = 0; // top = tabIndex * height; bottom = top + height;

        bounds.set(borderPadding, 0, getWidth() - borderPadding, lastTop + height);
        for (int tabIndex = 0; tabIndex < tabs.size(); tabIndex++) {
            itemPaint.setColor(tabs.get(tabIndex).getFillColor());
            // Java evaluates arguments left to right. Top therefore reads the old lastTop and
            // bottom the new one, so this call also advances to the next row.
            bounds.set(borderPadding, lastTop, getWidth() - borderPadding, lastTop += height);
            // Rebuilds the tab's path and region from this frame's bounds, so the shapes follow
            // size changes.
            tabs.get(tabIndex).updateShape(bounds, 7);
            canvas.drawPath(tabs.get(tabIndex).getPath(), itemPaint);

            if (tabIndex < (tabs.size() - 1)) {
                // The divider borrows the text paint. Its width is reset to 0 afterwards so the
                // label below is drawn with the default stroke.
                textPaint.setStrokeWidth(3);
                canvas.drawLine(getWidth() / 6, bounds.bottom, bounds.right - getWidth() / 6, bounds.bottom, textPaint);
                textPaint.setStrokeWidth(0);
            }

            Rect textBounds = new Rect();
            textPaint.getTextBounds(tabs.get(tabIndex).getLabel(), 0, tabs.get(tabIndex).getLabel().length(), textBounds);
            canvas.drawText(tabs.get(tabIndex).getLabel(), bounds.centerX(),
                    bounds.top + bounds.height() / 2.0f + textBounds.height() / 2, textPaint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setItemColor(int color) {
        itemPaint.setColor(color);
    }

    public void setItemTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setItemTextSize(int size) {
        textPaint.setTextSize(size);
    }

    public void setBorderPadding(int padding) {
        this.borderPadding = padding;
    }

    public static class LanguageTab {

        private String label;
        private Region region;

        int highlightColor = Color.WHITE;
        int textColor = Color.BLACK;
        int fillColor = Color.TRANSPARENT;

        private Path path;

        private Listener listener;

        public LanguageTab(String label) {
            this.label = label;
            region = new Region();
            path = new Path();
        }

        public Path getPath() {
            return this.path;
        }

        public void updateShape(RectF bounds, int cornerRadius) {
            this.path.reset();
            this.path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
            this.path.close();

            // The region is clipped to the tab's own rectangle, so it covers exactly the drawn
            // rounded shape.
            this.region.setPath(this.path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        public interface Listener {

        }

        public String getLabel() {
            return this.label;
        }

        public void setFillColor(int color) {
            this.fillColor = color;
        }

        public int getFillColor() {
            return this.fillColor;
        }

        public void setHighlightColor(int color) {
            this.highlightColor = color;
        }

        public void setTextColor(int color) {
            this.textColor = color;
        }

    }
}
