/*
 * Builds MainActivity through its whole start-up under Robolectric and runs the main looper until
 * idle, so queued work such as laying out the category list is done. It then prints whether the
 * toolbar shows and each category row's title.
 */
package com.elneza.quizmaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as its host, and prints its first screen.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar shown: " + activity.toolbar.isShown());
        RecyclerView list = activity.findViewById(R.id.category_rv);
        // Only rows laid out as the list's children are printed, not every item of its adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.category_title)).getText());
        }
    }
}
