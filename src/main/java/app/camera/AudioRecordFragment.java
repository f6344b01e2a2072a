/*
 * Records audio from a single toggle button into a new file in the media directory, shows elapsed
 * time and a live amplitude trace, then opens a preview screen for the recorded file. onViewReady
 * builds the target path and the WaveRecorder, attaches the amplitude listener and sets the click
 * handler. The button's selected state decides whether a click starts or stops recording. While
 * recording, timerRunnable posts itself again every second. onDestroyView cancels the timer, stops
 * any recording and clears the view cache.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.audio.RecorderVisualizerView;

import app.core.ViewIds;
import app.base.adapter.BaseFragment;
import app.session.MediaFileHelper;

import com.github.squti.androidwaverecorder.WaveRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AudioRecordFragment extends BaseFragment {
    /**
     * Set in onViewReady to the target file's path. It is the recorder's output and the preview's
     * data and thumbnail.
     */
    public String audioPath = "";
    public WaveRecorder waveRecorder;
    /**
     * Set true when recording starts and false when it stops or the view is destroyed.
     */
    public boolean isRecording;
    public final Handler timerHandler = new Handler();
    public long recordStartTime;
    /**
     * Time of the last start. A stop tap within 1000 ms of it is ignored.
     */
    public long lastToggleTime;
    /**
     * Maps boxed view ids to views. It is cleared in onDestroyView so a recreated view hierarchy
     * is looked up again.
     */
    public HashMap viewCache;
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Splits elapsed milliseconds into minutes and seconds. For example, 125000 ms gives
            // 125 s, which shows as "2:05". Each run posts itself again until removeCallbacks
            // cancels it.
            long now = System.currentTimeMillis();
            long diff = now - recordStartTime;
            int seconds = (int) (diff / 1000);
            int minutes = seconds / 60;
            seconds %= 60;
            CustomTextView audio_tv_timer = (CustomTextView) findCachedViewById(ViewIds.audio_tv_timer);
            audio_tv_timer.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
            timerHandler.postDelayed(this, 1000);
        }
    };

    // Looks up views by id once and keeps them until the cache is cleared.
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // A lookup that found nothing is stored as null, and get returns null for it, so it is
        // retried on the next call.
        if (view == null) {
            View rootView = getView();
            // Before the view exists, or after it is destroyed, getView is null, so nothing is
            // cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public void onViewReady() {
        // Naming the file after the current milliseconds gives each onViewReady call a fresh file
        // name.
        String fileName = System.currentTimeMillis() + ".mp3";
        new DecimalFormat("#.##");

        BaseActivity activity = requireBaseActivity();
        MediaFileHelper mediaFileHelper = new MediaFileHelper();
        File mediaFile = mediaFileHelper.getMediaDirectory(false, activity);
        // If the media directory is null, new File(null, fileName) resolves fileName as a relative
        // path.
        String targetPath = mediaFile != null ? mediaFile.getPath() : null;

        File file = new File(targetPath, fileName);
        try {
            // Removes any existing file with the same name before recording. Any exception is
            // swallowed.
            file.delete();
        } catch (Exception e) {
            e.getMessage();
        }
        file = new File(targetPath, fileName);
        Uri theUri = Uri.fromFile(file);

        // Uri.fromFile(...).getPath() yields the file's path string.
        audioPath = theUri.getPath();//File Path of recorded audio
        waveRecorder = new WaveRecorder(audioPath);
        // The recording runs through the platform's noise suppression.
        waveRecorder.setNoiseSuppressorActive(true);

        waveRecorder.setOnAmplitudeListener(new AmplitudeListener());

        ((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A selected button means recording is in progress, so this branch stops it.
                if (((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).isSelected()) {
                    long currentTime = System.currentTimeMillis();
                    // Stop taps are debounced against the start time. If recording started at t, a
                    // tap at t+600 ms returns here, while a tap at t+1000 ms goes on.
                    if (currentTime - lastToggleTime < 1000) return;

                    CustomTextView timerTextView = (CustomTextView) findCachedViewById(ViewIds.audio_tv_timer);
                    timerTextView.setText("00:00");
                    WaveRecorder waveRecorder = AudioRecordFragment.this.waveRecorder;
                    if (waveRecorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mWaveRecorder");
                        throw null;
                    }

                    // The recorder is stopped only while it records. Otherwise the preview still
                    // opens for the same path.
                    boolean isRecording = waveRecorder.isRecording();
                    if (isRecording) {
                        waveRecorder.stopRecording();
                    }

                    // Cancelling the tick stops it from overwriting the placeholder text set just
                    // below.
                    timerHandler.removeCallbacks(timerRunnable);

                    MediaEntity entity = new MediaEntity();
                    entity.setMediaType("audio");
                    entity.setData(AudioRecordFragment.this.audioPath);
                    entity.setThumbnail(AudioRecordFragment.this.audioPath);

                    ((CustomTextView) findCachedViewById(ViewIds.audio_tv_timer)).setText(R.string.hold_for_record);

                    FragmentActivity atc = AudioRecordFragment.this.requireBaseActivity();
                    // Throws if either value is null, before the Intent is built.
                    Intrinsics.checkNotNullParameter(atc, "atc");
                    Intrinsics.checkNotNullParameter(entity, "media");

                    Intent preview = new Intent(atc, (Class<?>) PreviewActivity.class);

                    preview.putExtra("intent_preview_media", entity);
                    preview.putExtra("intent_preview_is_local", true);
                    preview.putExtra("intent_preview_has_button", true);

                    // The activity, not this fragment, starts the preview, so its onActivityResult
                    // receives request code 108.
                    atc.startActivityForResult(preview, 108);

                    ((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).setSelected(false);
                    ImageButton audio_btn_take = (ImageButton) findCachedViewById(ViewIds.audio_btn_take);
                    Context ctx = requireBaseActivity();
                    audio_btn_take.setColorFilter(ctx.getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

                    AudioRecordFragment.this.isRecording = false;
                } else {
                    ((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).setSelected(true);
                    ImageButton audio_btn_take = (ImageButton) findCachedViewById(ViewIds.audio_btn_take);
                    Context ctx = requireBaseActivity();
                    audio_btn_take.setColorFilter(ctx.getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                    AudioRecordFragment.this.isRecording = true;

                    List<Float> amplitudes = ((RecorderVisualizerView) findCachedViewById(ViewIds.audio_visualizer)).amplitudes;
                    Intrinsics.checkNotNull(amplitudes);
                    // Empties the trace left by any earlier recording before new samples arrive.
                    amplitudes.clear();

                    WaveRecorder waveRecorder = AudioRecordFragment.this.waveRecorder;
                    if (waveRecorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mWaveRecorder");
                        throw null;
                    }

                    boolean isRecording = waveRecorder.isRecording();
                    if (!isRecording) {
                        waveRecorder.startRecording();
                    }
                    CustomTextView audio_tv_timer = (CustomTextView) findCachedViewById(ViewIds.audio_tv_timer);
                    audio_tv_timer.setText("00:00");
                    // Both timestamps come from the same moment. lastToggleTime gates the stop
                    // debounce, and recordStartTime drives the displayed time.
                    AudioRecordFragment.this.lastToggleTime = System.currentTimeMillis();
                    AudioRecordFragment.this.recordStartTime = System.currentTimeMillis();
                    // The first tick runs after one second and shows "0:01".
                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the recorder stops, so no tick runs during teardown.
        timerHandler.removeCallbacks(timerRunnable);
        if (waveRecorder != null && waveRecorder.isRecording()) {
            waveRecorder.stopRecording();
        }
        isRecording = false;
        super.onDestroyView();
        // Runs after super.onDestroyView, so cached views from the old hierarchy are dropped.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Adapts the recorder's amplitude callback as a Kotlin Function1. super(1) declares its arity
     * of one argument.
     */
    private final class AmplitudeListener extends Lambda<Unit> implements Function1<Integer, Unit> {
        AmplitudeListener() {
            super(1);
        }

        @Override
        public Unit invoke(Integer value) {
            int amp = value;
            RecorderVisualizerView audio_visualizer = (RecorderVisualizerView) findCachedViewById(ViewIds.audio_visualizer);
            List<Float> amplitudes = audio_visualizer.amplitudes;
            Intrinsics.checkNotNull(amplitudes);
            // Each sample is added as a float.
            amplitudes.add((float) amp);
            amplitudes = audio_visualizer.amplitudes;
            Intrinsics.checkNotNull(amplitudes);
            int size = amplitudes.size();
            // Once the count times two reaches the visualizer width, the oldest sample is dropped.
            // With width 400, a 199-entry list grows to 200 (400 ≥ 400) and falls back to 199.
            if (size * 2 >= audio_visualizer.width) {
                amplitudes = audio_visualizer.amplitudes;
                Intrinsics.checkNotNull(amplitudes);
                amplitudes.remove(0);
            }
            audio_visualizer = (RecorderVisualizerView) findCachedViewById(ViewIds.audio_visualizer);
            // Requests a redraw so the trace reflects the updated list.
            audio_visualizer.invalidate();
            return Unit.INSTANCE;
        }
    }
}
