// Stand-in for the WaveConfig of the MusicWave view library (ak.sh.ay.musicwave, not served), which
// the project's copy of MusicWave imports as musicwave.lib.wave.config.WaveConfig: the drawing
// settings of one MusicWave view, of which the project sets none.
package musicwave.lib.wave.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveConfig {

    private final View owner;

    public WaveConfig(Context context, AttributeSet attrs, View owner) {
        this.owner = owner;
    }
}
