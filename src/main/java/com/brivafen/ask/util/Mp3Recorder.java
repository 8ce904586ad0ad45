/*
 * Captures microphone audio on a worker thread and streams it through a LAME encoder into one MP3
 * file. The volatile state field is the only link between caller and worker: start sets it to
 * recording and spawns the thread, and any other value ends the read loop. The worker then flushes
 * the encoder and releases the microphone and file. stopRecording and release join the worker, so
 * they block until the file is complete.
 */
package com.brivafen.ask.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.mp3.*;
import de.sciss.jump3r.mpg.MPGLib;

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
	private static final int BUFFER_SIZE = SAMPLE_RATE / 10;
	private static final int STATE_RECORDING = 0;
	private static final int STATE_STOPPED = 1;

	private final String mp3Path;
	/**
	 * Volatile so the worker thread sees a state change made on another thread without locking.
	 */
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
		// Only moves from recording to stopped, so a state of 2 set through setState is kept.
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
				// Restores the interrupt flag so the caller can see it; the wait ends without the
				// file being complete.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The worker: reads the microphone and writes MP3 frames until the state leaves 0. */
	private void record() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BUFFER_SIZE * 4));
		Lame lame = newLame();
		LameGlobalFlags flags = lame.lame_init();
		flags.num_channels = 1;
		flags.in_samplerate = SAMPLE_RATE;
		flags.brate = BITRATE;
		flags.mode = MPEGMode.MONO;
		flags.quality = 5;
		// No ID3 tag is written, so the file holds MP3 frames only.
		flags.write_id3tag_automatic = false;
		lame.lame_init_params(flags);
		short[] pcm = new short[BUFFER_SIZE];
		int[] samples = new int[BUFFER_SIZE];
		// 1.25 times the samples plus 7200 bytes is LAME's worst-case output size; for 1600
		// samples that is 9200 bytes.
		byte[] mp3 = new byte[BUFFER_SIZE * 5 / 4 + 7200];
		OutputStream out = null;
		try {
			File file = new File(mp3Path);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			audioRecord.startRecording();
			while (state == STATE_RECORDING) {
				int read = audioRecord.read(pcm, 0, pcm.length);
				for (int i = 0; i < read; i++) {
					// The int encoder expects full-range 32-bit samples, so each 16-bit value is
					// shifted up: 1000 becomes 65,536,000.
					samples[i] = pcm[i] << 16;
				}
				if (read > 0) {
					// For mono the same array is passed as both channels; the return value is the
					// number of bytes encoded into mp3.
					out.write(mp3, 0, lame.lame_encode_buffer_int(flags, samples, samples, read, mp3, 0, mp3.length));
				}
			}
			audioRecord.stop();
			// The flush emits the frames LAME still holds; without it the end of the recording
			// would be missing.
			out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, so the microphone and encoder are released even when the file
			// cannot be opened.
			audioRecord.release();
			lame.lame_close(flags);
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** LAME with the modules it encodes with joined, as jump3r's LameEncoder does without javax.sound. */
	private static Lame newLame() {
		// Each setModules call gives a module references to the others it calls into, and the
		// encoder uses them once lame_init_params runs.
		Lame lame = new Lame();
		GainAnalysis gain = new GainAnalysis();
		BitStream bitStream = new BitStream();
		Presets presets = new Presets();
		QuantizePVT quantizePVT = new QuantizePVT();
		Quantize quantize = new Quantize();
		VBRTag vbrTag = new VBRTag();
		Version version = new Version();
		ID3Tag id3Tag = new ID3Tag();
		Reservoir reservoir = new Reservoir();
		Takehiro takehiro = new Takehiro();
		MPGLib mpgLib = new MPGLib();
		lame.setModules(gain, bitStream, presets, quantizePVT, quantize, vbrTag, version, id3Tag, mpgLib);
		bitStream.setModules(gain, mpgLib, version, vbrTag);
		id3Tag.setModules(bitStream, version);
		presets.setModules(lame);
		quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
		quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
		reservoir.setModules(bitStream);
		takehiro.setModules(quantizePVT);
		vbrTag.setModules(lame, bitStream, version);
		return lame;
	}
}
