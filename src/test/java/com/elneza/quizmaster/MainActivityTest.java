/*
 * Drives MainActivity under Robolectric through its screens as a user would: the category list, a
 * category's levels, a quiz, its result and the dialogs that guard leaving. Each test starts a
 * fresh activity; helpers click rows and buttons and then run the main looper, either until idle
 * or over a span of its fake clock. Questions and right answers are looked up in the category's
 * asset JSON, so a test can pick a right or a wrong button. The quiz countdown advances in real
 * time, so tests that watch it sleep the thread, and each test ends by stopping it.
 */
package com.elneza.quizmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.elneza.quizmaster.b.DatabaseHelper;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives each job of the app from MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Positions in the category list; each also indexes FILES.
     */
    private static final int BASIC = 0, GEOGRAPHY = 2, SPORTS = 5;
    /**
     * Buttons in answer order A to D: ANSWERS[i] shows the value under KEYS[i] and stands for the
     * letter at i in "ABCD".
     */
    private static final int[] ANSWERS = {R.id.btn_ansOne, R.id.btn_ansTwo, R.id.btn_ansThree, R.id.btn_ansFour};
    private static final String[] KEYS = {"ansOne", "ansTwo", "ansThree", "ansFour"};
    private static final String[] FILES = {"basic.json", "generalscience.json", "geography.json", "tech.json",
            "worldorg.json", "sports.json", "inventions.json"};

    /**
     * Kept so the countdown test can recreate the activity, after which activity is reassigned.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stopCountdown() {
        // A quiz left on screen would keep its countdown ticking after the test; no other screen
        // has one.
        if (screen() instanceof QuizFragment) {
            ((QuizFragment) screen()).getQuizTimer().stop();
        }
    }

    private void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wait(int millis) {
        // Moves the main looper's fake clock on by millis, running each posted task as it falls
        // due, so delays such as the 1500 ms answer feedback pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    private int background(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private View row(int listId, int position) {
        // The row must be laid out: otherwise findViewHolderForAdapterPosition gives null and this
        // throws NullPointerException.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void openLevel(int category, int level) {
        row(R.id.category_rv, category).performClick();
        idle();
        // Levels are numbered from 1 and adapter positions from 0, so level 2 is the row at
        // position 1.
        row(R.id.main_level_rv, level - 1).performClick();
        idle();
    }

    /** The index in the category's file of the question on screen. */
    private int shownEntry(int category) throws Exception {
        JSONArray entries = entries(category);
        // The first entry whose content equals the shown question wins.
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("content").equals(text(R.id.question_tv))) {
                return i;
            }
        }
        throw new AssertionError("not in the file: " + text(R.id.question_tv));
    }

    private JSONArray entries(int category) throws Exception {
        try (InputStream stream = activity.getAssets().open(FILES[category])) {
            return new JSONArray(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The button holding the right (or a wrong) answer to the question on screen. */
    private int answerButton(int category, boolean right) throws Exception {
        JSONObject entry = entries(category).getJSONObject(shownEntry(category));
        // The file's key is currectAns, and its letter's index picks the button: C is 2,
        // btn_ansThree. A wrong pick takes the next button round, so D (3) gives btn_ansOne. A
        // letter outside A to D gives -1, and the right pick then throws
        // ArrayIndexOutOfBoundsException.
        int correct = "ABCD".indexOf(entry.getString("currectAns"));
        return ANSWERS[right ? correct : (correct + 1) % 4];
    }

    private void playLevel(int category, int level, int rightAnswers) throws Exception {
        openLevel(category, level);
        // Ten questions are assumed per level: the first rightAnswers are answered right and the
        // rest wrong. After each tap, 1500 ms of fake time lets the feedback end and the next
        // question show.
        for (int i = 0; i < 10; i++) {
            tap(answerButton(category, i < rightAnswers));
            wait(1500);
        }
    }

    /** Lets the countdown run in real time until it shows seconds, for at most millis. */
    private boolean countdownShows(String seconds, int millis) throws InterruptedException {
        // Polls every 50 ms of real time, since the countdown doesn't follow the looper's fake
        // clock; only the sleeps count toward millis.
        for (int waited = 0; !text(R.id.countdoun_tv).equals(seconds) && waited < millis; waited += 50) {
            Thread.sleep(50);
            idle();
        }
        return text(R.id.countdoun_tv).equals(seconds);
    }

    private void skipToResult() {
        openLevel(SPORTS, 1);
        // Ten skips pass every question of SPORTS level 1, and the tenth opens the result.
        for (int i = 0; i < 10; i++) {
            tap(R.id.btn_skip);
        }
    }

    /** The latest dialog's view showing this text, or null. */
    private View dialogView(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the given one, ignoring case, and the
        // first match in view order is returned.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean dialogShows(String message) {
        // Throws if no dialog has been shown yet, as getLatestDialog then gives null.
        return ShadowDialog.getLatestDialog().isShowing() && dialogView(message) != null;
    }

    private void tapDialog(String label) {
        dialogView(label).performClick();
        idle();
    }

    @Test
    public void startShowsToolbarAndSevenCategories() {
        assertTrue(activity.toolbar.isShown());
        String[] titles = {"BASIC GENERAL KNOWLEDGE", "GENERAL SCIENCE", "WORLD GEOGRAPHY", "TECHNOLOGY",
                "WORLD ORGANIZATIONS", "SPORTS", "INVENTIONS"};
        // Seven rows in this order; row() needs all seven laid out.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.category_rv)).getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(R.id.category_rv, i).findViewById(R.id.category_title)).getText());
        }
    }

    @Test
    public void backOnCategoriesAsksBeforeLeaving() {
        activity.onBackPressed();
        idle();
        assertTrue(dialogShows("Do you realy want to exit?"));
        assertTrue(dialogShows("Confirm"));
        tapDialog("Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // A second Back must show a new dialog, as Cancel dismissed the first.
        activity.onBackPressed();
        idle();
        tapDialog("Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void levelsShowFinishedMarksOnlyForLevelsPassedInThatCategory() {
        DatabaseHelper database = new DatabaseHelper(activity);
        // These rows are written before the levels screen opens, so it reads them when binding.
        // Only BASIC level 1 is passed: BASIC level 2 failed, and SPORTS level 2, though passed,
        // is another category.
        database.insertResult("BASIC", "1", "PASSED", "80", activity);
        database.insertResult("SPORTS", "2", "PASSED", "90", activity);
        database.insertResult("BASIC", "2", "FAILED", "30", activity);

        row(R.id.category_rv, BASIC).performClick();
        idle();
        RecyclerView levels = activity.findViewById(R.id.main_level_rv);
        assertEquals(2, levels.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) levels.getLayoutManager()).getSpanCount());
        assertEquals("1", ((TextView) row(R.id.main_level_rv, 0).findViewById(R.id.level_title)).getText());
        assertEquals("2", ((TextView) row(R.id.main_level_rv, 1).findViewById(R.id.level_title)).getText());
        assertEquals(View.VISIBLE, row(R.id.main_level_rv, 0).findViewById(R.id.finish_back).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.main_level_rv, 0).findViewById(R.id.finish_check).getVisibility());
        assertEquals(View.GONE, row(R.id.main_level_rv, 1).findViewById(R.id.finish_back).getVisibility());
        assertEquals(View.GONE, row(R.id.main_level_rv, 1).findViewById(R.id.finish_check).getVisibility());

        // Back on the levels goes straight to the categories, with no dialog.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof CategoryFragment);
    }

    @Test
    public void levelTwoAsksQuestionsOfEntriesElevenToTwenty() throws Exception {
        openLevel(GEOGRAPHY, 2);
        assertTrue(screen() instanceof QuizFragment);
        int entry = shownEntry(GEOGRAPHY);
        // Level 2 draws from the entries at indices 10 to 19 of the file.
        assertTrue(entry >= 10 && entry < 20);
        JSONObject question = entries(GEOGRAPHY).getJSONObject(entry);
        for (int i = 0; i < 4; i++) {
            // The buttons hold ansOne to ansFour in order.
            assertEquals(question.getString(KEYS[i]), text(ANSWERS[i]));
        }
        assertEquals("1/10", text(R.id.qno_tv));
        assertEquals("0", text(R.id.score_tv));
        // Each question starts with 15 on the countdown.
        assertEquals("15", text(R.id.countdoun_tv));
    }

    @Test
    public void answersScoreMarkColoursAndMoveOn() throws Exception {
        openLevel(BASIC, 1);
        // Frames (the buttons' bounce) run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        int right = answerButton(BASIC, true);
        answer(right);
        assertEquals(color(R.color.colorSuccess), background(right));
        // A tap during the feedback must count nothing: the score stays 10 and the quiz moves on
        // only once.
        answer(answerButton(BASIC, false));
        wait(1500);
        assertEquals("2/10", text(R.id.qno_tv));
        assertEquals("10", text(R.id.score_tv));
        assertEquals(color(R.color.colorWhite), background(right));

        right = answerButton(BASIC, true);
        int wrong = answerButton(BASIC, false);
        // A wrong answer turns red at once, while the right one turns green only 500 ms later, and
        // the score stays 10.
        answer(wrong);
        assertEquals(color(R.color.colorDanger), background(wrong));
        assertEquals(color(R.color.colorWhite), background(right));
        wait(500);
        assertEquals(color(R.color.colorSuccess), background(right));
        wait(1000);
        assertEquals("3/10", text(R.id.qno_tv));
        assertEquals("10", text(R.id.score_tv));
        assertEquals(color(R.color.colorWhite), background(wrong));

        // The countdown reaching its end during the feedback doesn't move on a second time.
        answer(answerButton(BASIC, true));
        ((QuizFragment) screen()).getQuizTimer().limit = 0;
        // With limit 0 no progress is below the limit, so the timer finishes at its next check;
        // the real 1.1 s sleep gives its thread time for that.
        Thread.sleep(1100);
        idle();
        wait(1500);
        assertEquals("4/10", text(R.id.qno_tv));
    }

    private void answer(int button) {
        activity.findViewById(button).performClick();
        // Past the next frame, which the queue waits for once a view has changed.
        wait(20);
    }

    @Test
    public void skipShowsNextQuestionRestartsCountdownAndEndsAtTen() throws Exception {
        openLevel(SPORTS, 1);
        String first = text(R.id.question_tv);
        // Waiting for 14 first makes the return to 15 after the skip show a restart.
        assertTrue(countdownShows("14", 3000));
        tap(R.id.btn_skip);
        assertEquals("2/10", text(R.id.qno_tv));
        assertNotEquals(first, text(R.id.question_tv));
        assertTrue(countdownShows("15", 900));
        // Eight more skips reach 10/10, and one more ends the level.
        for (int i = 2; i < 10; i++) {
            tap(R.id.btn_skip);
        }
        assertEquals("10/10", text(R.id.qno_tv));
        tap(R.id.btn_skip);
        assertTrue(screen() instanceof ResultFragment);
    }

    @Test
    public void countdownTurnsRedAtFiveAndMovesOnAtItsEnd() throws Exception {
        openLevel(BASIC, 1);
        boolean sawWhiteSix = false, sawRedFive = false;
        // Runs in real time until question 1 ends, for at most 20 s.
        for (int waited = 0; text(R.id.qno_tv).equals("1/10") && waited < 20000; waited += 100) {
            Thread.sleep(100);
            idle();
            TextView countdown = activity.findViewById(R.id.countdoun_tv);
            // The countdown can be briefly empty, which parseInt can't read.
            if (countdown.getText().length() == 0) {
                continue;
            }
            int seconds = Integer.parseInt(countdown.getText().toString());
            assertEquals(color(seconds <= 5 ? R.color.colorDanger : R.color.colorWhite), countdown.getCurrentTextColor());
            sawWhiteSix |= seconds == 6;
            sawRedFive |= seconds == 5;
        }
        // Seeing 6 in white and 5 in red puts the switch exactly at 5.
        assertTrue(sawWhiteSix && sawRedFive);
        assertEquals("2/10", text(R.id.qno_tv));

        // A turned screen builds the quiz anew; the countdown of the old one must not tick on.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A stale countdown would fail off the test thread, where the test can't see it, so
        // uncaught errors are gathered and must be none.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            activity = controller.recreate().get();
            Thread.sleep(1100);
            idle();
        } finally {
            // Restored so other tests keep the normal handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void backDuringQuizStopsCountdownAndAsksToEnd() throws Exception {
        openLevel(BASIC, 1);
        activity.onBackPressed();
        idle();
        assertTrue(dialogShows("Do you realy want to End the quiz?"));
        Thread.sleep(1300);
        idle();
        // With the dialog up, the countdown stays at 15 through 1.3 s of real time.
        assertEquals("15", text(R.id.countdoun_tv));
        tapDialog("Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen() instanceof QuizFragment);
        // Cancel lets the countdown run again.
        assertTrue(countdownShows("14", 3000));

        // Leaving while an answer's feedback is still pending.
        ShadowChoreographer.setPaused(true);
        // Any answer starts the feedback, so Yes comes while it is pending.
        answer(R.id.btn_ansOne);
        activity.onBackPressed();
        idle();
        tapDialog("Yes");
        wait(500);
        // Frames are drawn again: the quiz screen slides out and is gone before the feedback ends.
        ShadowChoreographer.setPaused(false);
        activity.getWindow().getDecorView().invalidate();
        wait(16);
        // The 16 ms let one frame run, and the remaining 1000 ms take the fake clock past the 1500
        // ms feedback, after which the categories must still be shown.
        wait(1000);
        assertTrue(screen() instanceof CategoryFragment);
    }

    @Test
    public void resultShowsGradeScoresAndStoresTheRun() throws Exception {
        DatabaseHelper database = new DatabaseHelper(activity);
        // Five right answers out of ten give 50 and pass; the later run with four gives 40 and
        // fails.
        playLevel(BASIC, 1, 5);
        assertTrue(screen() instanceof ResultFragment);
        assertEquals("CURRENT SCORE : 50", text(R.id.current_score_tv));
        // No run of this level is stored yet, so the high score shows 0.
        assertEquals("HIGH SCORE : 0", text(R.id.high_score_tv));
        assertEquals("PASSED", text(R.id.quiz_grade));
        assertEquals(color(R.color.colorSuccess), ((TextView) activity.findViewById(R.id.quiz_grade)).getCurrentTextColor());
        // Lets the circle's animation reach the score.
        wait(1000);
        assertEquals(50f, ((CircleProgressView) activity.findViewById(R.id.quiz_result)).getValue(), 0.01f);
        assertEquals("PASSED", database.getLevelStatus("1", "BASIC"));
        assertEquals(50, database.getLevelScore("1", "BASIC"));

        // Replay opens the categories, so playLevel starts from there.
        tap(R.id.btn_replay);
        playLevel(BASIC, 1, 4);
        assertEquals("CURRENT SCORE : 40", text(R.id.current_score_tv));
        assertEquals("HIGH SCORE : 50", text(R.id.high_score_tv));
        assertEquals("FAILED", text(R.id.quiz_grade));
        assertEquals(color(R.color.colorDanger), ((TextView) activity.findViewById(R.id.quiz_grade)).getCurrentTextColor());
        // The lower, failed run leaves the stored PASSED and 50 as they were.
        assertEquals("PASSED", database.getLevelStatus("1", "BASIC"));
        assertEquals(50, database.getLevelScore("1", "BASIC"));
        // The BASIC runs left SPORTS level 1 unstored.
        assertEquals("NONE", database.getLevelStatus("1", "SPORTS"));
    }

    @Test
    public void replayFinishAndBackOnResultOpenCategories() {
        skipToResult();
        tap(R.id.btn_replay);
        assertTrue(screen() instanceof CategoryFragment);

        skipToResult();
        tap(R.id.btn_finish);
        assertTrue(dialogShows("Do you realy want to End the quiz?"));
        tapDialog("Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen() instanceof ResultFragment);
        tap(R.id.btn_finish);
        tapDialog("Yes");
        assertTrue(screen() instanceof CategoryFragment);

        skipToResult();
        // Back on the result goes to the categories without a dialog and without finishing.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof CategoryFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultScreenHoldsTheAds() {
        skipToResult();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(((ResultFragment) screen()).adView.isShown());
        // The ads classes under stubs load nothing, so this only checks that the banner view in
        // the result layout is shown and that an interstitial object exists.
        assertTrue(ResultFragment.getInterstitialAd((ResultFragment) screen()) != null);
    }
}
