/*
 * A custom View that only holds drawing settings: each constructor builds a WaveConfig from the
 * context, the XML attributes (null when created from code) and the view itself, and onDraw adds
 * nothing to View's own drawing.
 */
package ak.sh.ay.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import musicwave.lib.wave.config.WaveConfig;

public class MusicWave extends View {
    /**
     * Set by every constructor before any caller can reach the view, and also returned by
     * getConfig.
     */
    public WaveConfig config;
    public Rect bounds = new Rect();
    public int barCount = 4;

    public MusicWave(Context context) {
        super(context);
        config = new WaveConfig(context, null, this);
    }

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new WaveConfig(context, attrs, this);
    }

    public MusicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new WaveConfig(context, attrs, this);
    }

    public WaveConfig getConfig() {
        return config;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
