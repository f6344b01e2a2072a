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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;
import z.o.b.l;
import z.o.c.h;
import z.o.c.i;

/**
 * Records microphone audio to a file, shows a running timer and an amplitude trace, and opens a
 * preview when recording stops. The record button's selected state marks an active recording.
 */
public final class AudioRecordFragment extends BaseFragment {
    public String audioPath = "";
    public m.g.b.a.c waveRecorder;
    public boolean isRecording;
    public final Handler timerHandler = new Handler();
    public long recordStartTime;
    public long lastToggleTime;
    public HashMap viewCache;
    /**
     * Shows elapsed time as minutes and two-digit seconds, e.g. 125000 ms gives "2:05". It reposts
     * itself every second until the stop branch removes it.
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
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
    @Override
    public View findCachedViewById(int viewId) {
        // A view that is not found is stored as null and looked up again next time.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            // Returns null while there is no root view, and nothing is cached then.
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
        // The name comes from the current time in milliseconds, so each view setup uses a new file
        // name.
        String fileName = System.currentTimeMillis() + ".mp3";
        new DecimalFormat("#.##");

        BaseActivity activity = requireBaseActivity();
        MediaFileHelper mediaFileHelper = new MediaFileHelper();
        // If no media directory is returned, targetPath is null and the File holds only the file
        // name.
        File mediaFile = mediaFileHelper.getMediaDirectory(false, activity);
        String targetPath = mediaFile != null ? mediaFile.getPath() : null;

        File file = new File(targetPath, fileName);
        // Removes any leaf file left under the same name. Failures are ignored.
        try {
            file.delete();
        } catch (Exception e) {
            e.getMessage();
        }
        file = new File(targetPath, fileName);
        Uri theUri = Uri.fromFile(file);

        audioPath = theUri.getPath();//File Path of recorded audio
        waveRecorder = new m.g.b.a.c(audioPath);
        // With c set, the start branch attaches a NoiseSuppressor to the recorder's audio session.
        waveRecorder.c = true;

        // Each integer passed to this listener is appended to the visualizer's trace.
        waveRecorder.b = new AmplitudeListener();

        ((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Selected means a recording is running, so this branch stops it.
                if (((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).isSelected()) {
                    long currentTime = System.currentTimeMillis();
                    // Ignores a stop tap within 1000 ms of the start tap. lastToggleTime is set
                    // only when recording starts.
                    if (currentTime - lastToggleTime < 1000) return;

                    CustomTextView timerTextView = (CustomTextView) findCachedViewById(ViewIds.audio_tv_timer);
                    timerTextView.setText("00:00");
                    m.g.b.a.c waveRecorder = AudioRecordFragment.this.waveRecorder;
                    if (waveRecorder == null) {
                        h.l("mWaveRecorder");
                        throw null;
                    }

                    // The recorder is stopped and the header rewritten only when a() returns true.
                    // Otherwise the preview still opens for the same path.
                    boolean isRecording = waveRecorder.a();
                    if (isRecording) {
                        waveRecorder.d = false;
                        AudioRecord recorder = waveRecorder.e_3;
                        if (recorder == null) {
                            h.l("audioRecorder");
                            throw null;
                        }

                        recorder.stop();
                        recorder = waveRecorder.e_3;
                        if (recorder == null) {
                            h.l("audioRecorder");
                            throw null;
                        }

                        recorder.release();
                        String filePath = waveRecorder.g_3;
                        m.g.b.a.a waveConfig = waveRecorder.a_4;

                        h.f(filePath, "filePath");
                        h.f(waveConfig, "waveConfig");
                        try {
                            // Sizes come from the file's current length, so this runs after the
                            // recorder is stopped and released. The first 44 bytes are treated as
                            // header, and the rest as PCM data.
                            File fileToWrite = new File(filePath);
                            FileInputStream fis = new FileInputStream(fileToWrite);
                            FileChannel channel = fis.getChannel();
                            long lengthOfPCMdata = channel.size() - 44;
                            // RIFF size field is file length minus 8, e.g. a 1044-byte file gives
                            // 1000 data bytes and 1036.
                            long totalFileSize = lengthOfPCMdata + 44 - 8;
                            // A config value b of 16 gives one channel. Any other value gives two.
                            int channels = waveConfig.b == 16 ? 1 : 2;
                            int sampleRate = waveConfig.a_4;
                            long l1 = (long) (sampleRate);
                            // Bytes per second equal rate times channels times bits divided by 8,
                            // e.g. 44100 * 1 * 16 / 8 = 88200. A config value c of 3 gives 8 bits,
                            // and anything else 16.
                            long byteRate = l1 * channels * ((long) (waveConfig.c != 2 && (waveConfig.c == 3) ? 8 : 16)) / 8;
                            int bits = waveConfig.c != 2 && (waveConfig.c == 3) ? 8 : 16;

                            // Set RIFF tag
                            byte[] b = new byte[44];
                            b[0] = 82;
                            b[1] = 73;
                            b[2] = 70;
                            b[3] = 70;

                            // Set file length - 8
                            b[4] = (byte) (totalFileSize & 255L);
                            b[5] = (byte) (totalFileSize >> 8 & 255L);
                            b[6] = (byte) (totalFileSize >> 16 & 255L);
                            b[7] = (byte) (totalFileSize >> 24 & 255L);


                            b[8] = 87;
                            b[9] = 65;
                            b[10] = 86;
                            b[11] = 69;
                            b[12] = 102;
                            b[13] = 109;
                            b[14] = 116;
                            b[15] = 32;
                            b[16] = 16;
                            b[17] = 0;
                            b[18] = 0;
                            b[19] = 0;
                            b[20] = 1;
                            b[21] = 0;
                            b[22] = (byte) (channels);
                            b[23] = 0;
                            b[24] = (byte) (sampleRate & 255L);
                            b[25] = (byte) (sampleRate >> 8 & 255L);
                            b[26] = (byte) (sampleRate >> 16 & 255L);
                            b[27] = (byte) (sampleRate >> 24 & 255L);
                            b[28] = (byte) (byteRate & 255L);
                            b[29] = (byte) (byteRate >> 8 & 255L);
                            b[30] = (byte) (byteRate >> 16 & 255L);
                            b[31] = (byte) (byteRate >> 24 & 255L);
                            // Bytes per sample frame, e.g. 16 bits and one channel give 2.
                            b[32] = (byte) (bits / 8 * channels);
                            b[33] = 0;
                            b[34] = (byte) (bits);
                            b[35] = 0;
                            b[36] = 100;
                            b[37] = 97;
                            b[38] = 116;
                            b[39] = 97;

                            // Data chunk size equals the file length minus the 44 header bytes.
                            b[40] = (byte) (lengthOfPCMdata & 0xff);
                            b[41] = (byte) ((lengthOfPCMdata >> 8) & 0xff);
                            b[42] = (byte) ((lengthOfPCMdata >> 16) & 0xff);
                            b[43] = (byte) ((lengthOfPCMdata >> 24) & 0xff);

                            // Overwrites only the first 44 bytes in place and leaves the recorded
                            // samples after them unchanged.
                            RandomAccessFile r = new RandomAccessFile(new File(filePath), "rw");
                            r.seek(0);
                            r.write(b);
                            r.close();
                        } catch (IOException e) {
                            // onClick cannot declare IOException, so it is rethrown unchecked.
                            throw AudioRecordFragment.<RuntimeException>sneakyThrow(e);
                        }
                    }

                    // Stops the timer. Otherwise it keeps reposting itself after the recording
                    // ends.
                    timerHandler.removeCallbacks(timerRunnable);

                    MediaEntity entity = new MediaEntity();
                    entity.setMediaType("audio");
                    entity.setData(AudioRecordFragment.this.audioPath);
                    entity.setThumbnail(AudioRecordFragment.this.audioPath);

                    ((CustomTextView) findCachedViewById(ViewIds.audio_tv_timer)).setText(R.string.hold_for_record);

                    FragmentActivity atc = AudioRecordFragment.this.requireBaseActivity();
                    h.e(atc, "atc");
                    h.e(entity, "media");

                    Intent preview = new Intent(atc, (Class<?>) PreviewActivity.class);

                    preview.putExtra("intent_preview_media", entity);
                    preview.putExtra("intent_preview_is_local", true);
                    preview.putExtra("intent_preview_has_button", true);

                    // Started from the activity, so the activity receives the result for request
                    // code 108.
                    atc.startActivityForResult(preview, 108);

                    ((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).setSelected(false);
                    ImageButton audio_btn_take = (ImageButton) findCachedViewById(ViewIds.audio_btn_take);
                    Context ctx = requireBaseActivity();
                    // White multiply tint marks the idle state. Red marks recording.
                    audio_btn_take.setColorFilter(ctx.getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

                    AudioRecordFragment.this.isRecording = false;
                } else {
                    ((ImageButton) findCachedViewById(ViewIds.audio_btn_take)).setSelected(true);
                    ImageButton audio_btn_take = (ImageButton) findCachedViewById(ViewIds.audio_btn_take);
                    Context ctx = requireBaseActivity();
                    audio_btn_take.setColorFilter(ctx.getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                    AudioRecordFragment.this.isRecording = true;

                    // Clears the old trace so a new recording starts with an empty visualizer.
                    List<Float> amplitudes = ((RecorderVisualizerView) findCachedViewById(ViewIds.audio_visualizer)).amplitudes;
                    h.c(amplitudes);
                    amplitudes.clear();

                    m.g.b.a.c waveRecorder = AudioRecordFragment.this.waveRecorder;
                    if (waveRecorder == null) {
                        h.l("mWaveRecorder");
                        throw null;
                    }

                    boolean isRecording = waveRecorder.a();
                    if (!isRecording) {
                        m.g.b.a.a waveConfig = waveRecorder.a_4;
                        // Buffer size is the minimum the platform reports for the same rate,
                        // channel and format values.
                        waveRecorder.e_3 = new AudioRecord(MediaRecorder.AudioSource.MIC, waveConfig.a_4, waveConfig.b,
                                waveConfig.c, AudioRecord.getMinBufferSize(waveConfig.a_4, waveConfig.b, waveConfig.c));
                        waveRecorder.d = true;

                        AudioRecord recorder = waveRecorder.e_3;

                        recorder.startRecording();
                        // The suppressor can only be created once the recorder exists and has a
                        // session id.
                        if (waveRecorder.c) {
                            recorder = waveRecorder.e_3;
                            if (recorder == null) {
                                h.l("audioRecorder");
                                throw null;
                            }

                            waveRecorder.f = NoiseSuppressor.create(recorder.getAudioSessionId());
                        }

                        CoroutineContext scope = Dispatchers.getIO();
                        m.g.b.a.b util = new m.g.b.a.b(waveRecorder, null);
                        h.f(scope, "context");
                        h.f(util, "block");
                        h.f(scope, "context");
                        h.e(scope, "context");

                        BuildersKt.launch(GlobalScope.INSTANCE, scope, CoroutineStart.DEFAULT, util);
                        h.f(util, "block");
                        h.f(util, "block");
                    }
                    CustomTextView audio_tv_timer = (CustomTextView) findCachedViewById(ViewIds.audio_tv_timer);
                    audio_tv_timer.setText("00:00");
                    // Both times are taken at start. The debounce and the timer measure from this
                    // moment, and the first tick comes after one second.
                    AudioRecordFragment.this.lastToggleTime = System.currentTimeMillis();
                    AudioRecordFragment.this.recordStartTime = System.currentTimeMillis();
                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the superclass call, cached views are dropped so later lookups go back to the root
        // view.
        clearFindViewByIdCache();
    }

    @Override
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
     * Keeps the trace to about half the view width in entries, e.g. a width of 600 holds at most
     * 300 values with the oldest dropped first.
     */
    private final class AmplitudeListener extends i implements l<Integer, Unit> {
        AmplitudeListener() {
            super(1);
        }

        @Override
        public Unit c(Integer value) {
            int amp = value;
            RecorderVisualizerView audio_visualizer = (RecorderVisualizerView) findCachedViewById(ViewIds.audio_visualizer);
            List<Float> amplitudes = audio_visualizer.amplitudes;
            h.c(amplitudes);
            amplitudes.add((float) amp);
            amplitudes = audio_visualizer.amplitudes;
            h.c(amplitudes);
            int size = amplitudes.size();
            // Only one entry is removed per call, so the list stays near the limit rather than
            // shrinking.
            if (size * 2 >= audio_visualizer.width) {
                amplitudes = audio_visualizer.amplitudes;
                h.c(amplitudes);
                amplitudes.remove(0);
            }
            audio_visualizer = (RecorderVisualizerView) findCachedViewById(ViewIds.audio_visualizer);
            // Redraws after every value so the trace follows the recording live.
            audio_visualizer.invalidate();
            return Unit.INSTANCE;
        }
    }
}
