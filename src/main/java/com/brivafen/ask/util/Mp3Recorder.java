package com.brivafen.ask.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records 16-bit mono PCM from the microphone on its own thread and encodes it to MP3 (LAME in
 * pure Java) as it is read, so the file at mp3Path is complete as soon as the capture ends.
 * States: 0 recording (set by start), 1 stopped, 2 stopping with the file kept.
 */
public class Mp3Recorder {
	private static final int SAMPLE_RATE = 16000;
	private static final int BITRATE = 32;
	/** 100 ms of samples per read. */
	private static final int BUFFER_SIZE = SAMPLE_RATE / 10 * 2;
	private static final int STATE_RECORDING = 0;
	private static final int STATE_STOPPED = 1;

	private final String mp3Path;
	private volatile int state = STATE_STOPPED;
	private Thread thread;

	/** The handler and rawPath are not needed: the samples go straight to the encoder. */
	public Mp3Recorder(Handler handler, String rawPath, String mp3Path) {
		this.mp3Path = mp3Path;
	}

	/** Starts recording on a worker thread and returns at once. */
	public void start() {
		state = STATE_RECORDING;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		});
		thread.start();
	}

	/** Ends the capture; the output is not wanted, so nothing waits for it. */
	public void stop() {
		state = STATE_STOPPED;
	}

	/** Ends the capture and returns once mp3Path holds the whole MP3. Not for the UI thread. */
	public void stopRecording() {
		if (state == STATE_RECORDING) {
			state = STATE_STOPPED;
		}
		waitForWorker();
	}

	/** Any state but 0 ends the capture loop. */
	public void setState(int state) {
		this.state = state;
	}

	/** Ends any capture and waits until the worker has let go of the microphone and the file. */
	public void release() {
		state = STATE_STOPPED;
		waitForWorker();
		thread = null;
	}

	private void waitForWorker() {
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The worker: reads the microphone and writes MP3 frames until the state leaves 0. */
	private void record() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BUFFER_SIZE * 2));
		LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
				BITRATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] pcm = new byte[BUFFER_SIZE];
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		OutputStream out = null;
		try {
			File file = new File(mp3Path);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			audioRecord.startRecording();
			while (state == STATE_RECORDING) {
				int read = audioRecord.read(pcm, 0, pcm.length);
				if (read > 0) {
					out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
				}
			}
			audioRecord.stop();
			out.write(mp3, 0, encoder.encodeFinish(mp3));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			audioRecord.release();
			encoder.close();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
