/*
 * Records microphone audio to an AMR file. start and stop must be paired, and the path is fixed at
 * construction so callers know it before recording starts.
 */
package com.lanmevel.sunmobile.util;

import android.media.MediaRecorder;

import com.lanmevel.sunmobile.comm.Data;

import java.io.File;
import java.io.IOException;

/**
 * 录音：用MediaRecorder从麦克风录AMR，文件放在Data.mVoiceDir下，名字为构造时给的名字加".amr"
 */
public class AudioRecorder {
	private final String path;
	private MediaRecorder recorder;

	public AudioRecorder(String name) {
		path = Data.mVoiceDir + name + ".amr";
	}

	/**
	 * 开始录音
	 */
	public void start() throws IOException {
		new File(path).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, output format, encoder, output file, prepare,
		// then start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	/**
	 * 结束录音并释放录音机
	 */
	public void stop() {
		if (recorder != null) {
			// stop can throw; finally still releases the recorder and clears the field, so a later
			// start builds a new one.
			try {
				recorder.stop();
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * 上次调用以来的最大振幅（0-32767）；没在录音时为0
	 */
	public double getAmplitude() {
		return recorder != null ? recorder.getMaxAmplitude() : 0;
	}

	public String getPath() {
		return path;
	}
}
