/*
 * Receives ProgressTimer ticks: the elapsed progress value, then a finish call.
 */
package com.elneza.quizmaster;

public interface ProgressListener {
	void onProgress(int timerProgress);
	void onFinished();
}
