package com.elneza.quizmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ProgressTimerTest {
    @Test
    public void ticksFromZeroByPeriodBelowTheLimitThenFinishesOnce() throws Exception {
        // The listener may run off the test thread, hence a thread-safe list and a latch to await
        // the finish.
        List<Integer> ticks = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        int[] finishes = {0};
        new ProgressTimer(200, 50).start(new ProgressListener() {
            @Override
            public void onProgress(int timerProgress) {
                ticks.add(timerProgress);
            }

            @Override
            public void onFinished() {
                finishes[0]++;
                finished.countDown();
            }
        });
        assertTrue(finished.await(2, TimeUnit.SECONDS));
        // A further wait after the finish lets a late tick or a second onFinished show up.
        Thread.sleep(150);
        // Limit 200, period 50: 0, 50, 100 and 150 are below 200, and this test expects the timer
        // to finish at 200 instead.
        assertEquals(List.of(0, 50, 100, 150), ticks);
        assertEquals(1, finishes[0]);
    }

    @Test
    public void startingAgainCountsFromZeroAgain() throws Exception {
        ProgressTimer timer = new ProgressTimer(100, 50);
        for (int run = 0; run < 2; run++) {
            List<Integer> ticks = new CopyOnWriteArrayList<>();
            CountDownLatch finished = new CountDownLatch(1);
            timer.start(new ProgressListener() {
                @Override
                public void onProgress(int timerProgress) {
                    ticks.add(timerProgress);
                }

                @Override
                public void onFinished() {
                    finished.countDown();
                }
            });
            assertTrue(finished.await(2, TimeUnit.SECONDS));
            // Limit 100 gives 0 and 50 on each run; a second run starting at 0 shows that the
            // count was reset.
            assertEquals(List.of(0, 50), ticks);
        }
    }
}
