/*
 * Counts up in steps of period on a java.util.Timer background thread, reporting each step to a
 * listener and finishing once limit is reached; listener calls arrive on that thread.
 */
package com.elneza.quizmaster;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer  {
	
	public int limit = 0, period = 500;
	private int progress = 0;

	private TickTask task;
	private Timer timer;
	public ProgressListener listener;

	public ProgressTimer(int limit, int period) {
		init(limit, period);
	}

	private void init(int limit, int period) {
		this.limit  = limit;
		this.period = period;
		task = new TickTask();
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void start(final ProgressListener listener) {
		stop(); // if already running

		timer = new Timer();
		progress = 0;
		// A cancelled Timer and an already scheduled TimerTask cannot be reused, so each start
		// makes new ones.
		task = new TickTask();
		this.listener = listener;
		timer.schedule(task, 0, period);
	}

	class TickTask extends TimerTask {
		@Override
		public void run() {
			if (progress >= limit) {
				stop();
				if (listener != null) {
					listener.onFinished();
				}
			}
			else {
				if (listener != null) {
					listener.onProgress(progress);
				}
				// With limit 2000 and period 500, reports 0, 500, 1000, 1500, then finishes.
				progress += period;
			}
		}
	}

}
