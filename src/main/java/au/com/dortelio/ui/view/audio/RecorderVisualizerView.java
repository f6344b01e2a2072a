/*
 * Draws a recorded amplitude history as vertical bars, one every 2 pixels from the left edge, each
 * centred on the view's horizontal midline. The public amplitudes list is drawn as it stands, and
 * onSizeChanged replaces it with an empty list sized for half the width.
 */
package au.com.dortelio.ui.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import au.com.dortelio.eu.R;

import java.util.ArrayList;
import java.util.List;

public final class RecorderVisualizerView extends View {
    public final Paint paint;
    public int width;
    public int height;
    public List<Float> amplitudes;

    public RecorderVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(context.getColor(R.color.colorPrimary));
        paint.setStrokeWidth(2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float x = 0;
        int bottom = height / 2;
        for (float f : amplitudes) {
            // Samples are scaled down by 100, so 4000 gives a 40 px bar that reaches 20 px above
            // and 20 px below the midline.
            float amplitude = f / 100;
            x += 2f;
            canvas.drawLine(x, bottom + amplitude / 2, x, bottom - amplitude / 2, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        amplitudes = new ArrayList<>(width / 2);
    }
}
