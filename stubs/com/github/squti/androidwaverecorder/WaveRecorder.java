// Stand-in for com.github.squti.androidwaverecorder.WaveRecorder (Android-Wave-Recorder is not
// served): records the microphone to filePath with android.media.MediaRecorder (AAC in an MPEG-4
// container) and, while recording, hands the peak amplitude to onAmplitudeListener on the main
// thread every 100 ms. With the noise suppressor on, the voice-communication source is recorded,
// which the platform runs through its noise suppression.
package com.github.squti.androidwaverecorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Unlike Android-Wave-Recorder, which writes a WAV file of PCM samples read through AudioRecord,
 * this stub records AAC in MPEG-4.
 */
public class WaveRecorder {

    private final String filePath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Function1<Integer, Unit> onAmplitudeListener;
    private boolean noiseSuppressorActive;
    private boolean isRecording;
    private MediaRecorder recorder;

    private final Runnable amplitudePoll = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            if (onAmplitudeListener != null) {
                onAmplitudeListener.invoke(recorder.getMaxAmplitude());
            }
            handler.postDelayed(this, 100);
        }
    };

    public WaveRecorder(String filePath) {
        this.filePath = filePath;
    }

    public void setOnAmplitudeListener(Function1<Integer, Unit> onAmplitudeListener) {
        this.onAmplitudeListener = onAmplitudeListener;
    }

    public void setNoiseSuppressorActive(boolean noiseSuppressorActive) {
        this.noiseSuppressorActive = noiseSuppressorActive;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void startRecording() {
        recorder = new MediaRecorder();
        // The library attaches the platform NoiseSuppressor effect to its AudioRecord session, but
        // here only the audio source changes.
        recorder.setAudioSource(noiseSuppressorActive
                ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
                : MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw new IllegalStateException("Cannot record to " + filePath, e);
        }
        recorder.start();
        isRecording = true;
        handler.postDelayed(amplitudePoll, 100);
    }

    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        handler.removeCallbacks(amplitudePoll);
        recorder.stop();
        recorder.release();
        recorder = null;
    }
}
