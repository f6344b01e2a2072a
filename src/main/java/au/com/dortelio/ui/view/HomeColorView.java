/*
 * Draws a five-cell bar whose filled cells follow a rating held in achievementKey, a text key
 * mapped to a level from 0 to 5 in half steps. onDraw splits the canvas width into five square
 * cells, fills whole levels in one colour and a half level in light gray, then draws dividers and
 * an outline. initPaint, called by every constructor, creates paint and clipRect, which every draw
 * needs. After each draw the optional LevelListener receives the cell width whenever it differs
 * from the last one reported.
 */
package au.com.dortelio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import au.com.dortelio.eu.R;

public final class HomeColorView extends View {
    public Paint paint;
    public Rect clipRect;
    public LevelListener levelListener;
    public int lastLevel;
    /**
     * Set only by the String constructor; a null or unknown key gives level 0 and an empty bar.
     */
    public String achievementKey;

    private final float getColorLevelFromText() {
        final String achievementKey = this.achievementKey;
        if (achievementKey != null) {
            switch (achievementKey) {
                case "achievement1":
                    return 1.0f;
                case "achievement2":
                    return 2.0f;
                case "achievement3":
                    return 3.0f;
                case "achievement4":
                    return 4.0f;
                case "achievement5":
                    return 5.0f;
                case "achievement1.5":
                    return 1.5f;
                case "achievement2.5":
                    return 2.5f;
                case "achievement3.5":
                    return 3.5f;
                case "achievement4.5":
                    return 4.5f;
                case "achievement0.5":
                    return 0.5f;
            }
        }

        return 0.0f;
    }

    @Override public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final Paint paint = this.paint;
        paint.setStrokeWidth(1.0f);
        // Cell width and height are both a fifth of the canvas width; for example, width 500 gives
        // n = 100.
        final int n = canvas.getWidth() / 5;
        int i = 0;
        // Fills the whole part of the level: level 2.5 fills cells 0 and 1, spanning x 0 to 200
        // and y 2 to 102.
        for (int int1 = (int) this.getColorLevelFromText(); i < int1; ++i) {
            paint.setColor(this.getContext().getColor(R.color.item_list_title));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            final Rect clipRect = this.clipRect;
            final int n2 = i * n;
            clipRect.set(n2, 2, n2 + n, n + 2);
            canvas.drawRect(clipRect, paint);
        }
        // Levels are whole or .5, so any remainder means a half step. Since i has stopped at the
        // next cell, level 2.5 paints cell 2 (x 200 to 300) light gray.
        if (this.getColorLevelFromText() % 1 > 0) {
            paint.setColor(this.getContext().getColor(R.color.light_gray));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            final Rect clipRect2 = this.clipRect;
            final int n3 = i * n;
            clipRect2.set(n3, 2, n3 + n, n + 2);
            canvas.drawRect(clipRect2, paint);
        }
        // Thin dividers at x = n, 2n, 3n and 4n separate the five cells.
        for (int j = 1; j <= 4; ++j) {
            final Rect clipRect3 = this.clipRect;
            final int n4 = n * j;
            clipRect3.set(n4, 2, n4 + 1, n - 2);
            paint.setColor(this.getContext().getColor(R.color.colorPrimary));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(clipRect3, paint);
        }
        paint.setStrokeWidth(2.0f);
        final Rect clipRect4 = this.clipRect;
        clipRect4.set(2, 2, this.getWidth() - 2, n - 2);
        paint.setColor(this.getContext().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(clipRect4, paint);
        // lastLevel holds the cell width n rather than the rating. The listener therefore fires on
        // the first draw with a non-zero width and again whenever that width changes, for example
        // after a resize.
        if (this.levelListener != null && this.lastLevel != n) {
            this.lastLevel = n;
            final LevelListener levelListener = this.levelListener;
            levelListener.onLevelChanged(this.lastLevel);
        }
    }

    public final void initPaint() {
        final Paint paint = new Paint();
        this.paint = paint;
        paint.setStrokeWidth(2.0f);
        this.clipRect = new Rect();
    }

    public final void setViewSet(final LevelListener levelListener) {
        this.levelListener = levelListener;
    }

    public HomeColorView(final Context context) {
        super(context);
        this.initPaint();
    }

    public HomeColorView(final Context context, final AttributeSet set) {
        super(context, set);
        this.initPaint();
    }

    public HomeColorView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initPaint();
    }

    public HomeColorView(final Context context, final String s) {
        super(context);
        this.initPaint();
        this.achievementKey = s;
    }

    public interface LevelListener {
        void onLevelChanged(int segmentWidth);
    }
}
