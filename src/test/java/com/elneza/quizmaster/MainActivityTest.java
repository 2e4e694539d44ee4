package com.elneza.quizmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowText(RecyclerView list, int position, int textId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void startShowsToolbarAndSevenCategories() {
        assertTrue(activity.toolbar.isShown());
        RecyclerView list = activity.findViewById(R.id.category_rv);
        String[] titles = {"BASIC GENERAL KNOWLEDGE", "GENERAL SCIENCE", "WORLD GEOGRAPHY", "TECHNOLOGY",
                "WORLD ORGANIZATIONS", "SPORTS", "INVENTIONS"};
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rowText(list, i, R.id.category_title));
        }
    }
}
