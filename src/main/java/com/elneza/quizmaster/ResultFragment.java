/*
 * Shows the result of a finished quiz level: it reads category, level and score from the fragment
 * arguments, shows the current and stored high score, grades the run as passed at 50 or more, and
 * records the outcome through DatabaseHelper. It also loads a banner ad and an interstitial, shows
 * the interstitial as soon as it loads, and animates the score on a circular progress view.
 * Replay, a confirmed finish and the back key all lead to CategoryFragment through
 * replaceFragment, which swaps the content of the activity's fragmentContainer.
 */
package com.elneza.quizmaster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.elneza.quizmaster.b.DatabaseHelper;
import com.elneza.quizmaster.interfaces.BackPressHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Implements BackPressHandler so that the hosting activity can hand back presses to this fragment.
 */
public final class ResultFragment extends Fragment implements BackPressHandler {
    public CircleProgressView circleProgressView;

    public FancyButton replayButton;
    public FancyButton finishButton;

    public TextView quizCurrentScore;
    public TextView quizHighScore;

    public DatabaseHelper database;
    public TextView quizGrade;
    public AdView adView;

    private HashMap _$_findViewCache;
    /**
     * Created and loaded in onCreateView, and read by the ad listener through getInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;
    

    /**
     * Swaps whatever fragment sits in R.id.fragmentContainer for the given one, with a fade
     * transition and the platform's slide animations. It needs the fragment to be attached to an
     * activity, and commit only schedules the swap.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            a.d.a.b.a();
        }
        a.d.a.b.a(activity, "activity!!");
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater,
                  final ViewGroup container,
                  Bundle savedInstanceState) {
        a.d.a.b.b(inflater, "inflater");
        /*Inflate the layout for this fragment*/
        final View rootView = inflater.inflate(R.layout.fragment_result, container,
                false);

        // The arguments must carry "category", "level" and "score" strings. The score must be
        // whole-number text because it is parsed both as a float and with Integer.parseInt: "70"
        // gives 70.0 for the progress view and 70 for grading.
        final String category = getArguments().getString("category").toString();
        final String level = getArguments().getString("level").toString();
        final String scoreText = getArguments().getString("score").toString();
        final float finalScore = Float.parseFloat(scoreText);

        /* Buttons */
        View replayView = rootView.findViewById(R.id.btn_replay);
        a.d.a.b.a(replayView, "rootView.findViewById(R.id.btn_replay)");
        this.replayButton = (FancyButton) replayView;
        View finishView = rootView.findViewById(R.id.btn_finish);
        a.d.a.b.a(finishView, "rootView.findViewById(R.id.btn_finish)");
        this.finishButton = (FancyButton) finishView;
        View gradeView = rootView.findViewById(R.id.quiz_grade);
        a.d.a.b.a(gradeView, "rootView.findViewById(R.id.quiz_grade)");
        this.quizGrade = (TextView) gradeView;
        View currentScoreView = rootView.findViewById(R.id.current_score_tv);
        a.d.a.b.a(currentScoreView, "rootView.findViewById(R.id.current_score_tv)");
        this.quizCurrentScore = (TextView) currentScoreView;
        View highScoreView = rootView.findViewById(
                R.id.high_score_tv);
        a.d.a.b.a(highScoreView, "rootView.findViewById(R.id.high_score_tv)");
        this.quizHighScore = (TextView) highScoreView;

        /* Database Helper */
        a.d.a.b.a(rootView, "rootView");
        Context context = rootView.getContext();
        a.d.a.b.a(context, "rootView.context");
        // A new helper is built from the view's context each time the view is created.
        this.database = new DatabaseHelper(context);

        /*Advertisement*/
        View foundAdView = rootView.findViewById(R.id.adView);
        a.d.a.b.a(foundAdView, "rootView.findViewById(R.id.adView)");
        this.adView = (AdView) foundAdView;
        MobileAds.initialize(getContext(), "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = this.adView;
        if (adView == null) {
            a.d.a.b.b("mAdView");
        }
        adView.loadAd(adRequest);
        Context adContext = getContext();
        // A new interstitial is built on every view creation and its load is requested at once;
        // the listener that shows it is attached further down.
        this.mInterstitialAd = new InterstitialAd(adContext);
        InterstitialAd interstitialAd = this.mInterstitialAd;
        if (interstitialAd == null) {
            a.d.a.b.b("mInterstitialAd");
        }
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAd interstitialAd2 = this.mInterstitialAd;
        if (interstitialAd2 == null) {
            a.d.a.b.b("mInterstitialAd");
        }
        interstitialAd2.loadAd(new AdRequest.Builder().build());

        /*update scores and question status*/
        this.quizCurrentScore.setText("CURRENT SCORE : " + scoreText);
        // The stored score is read before this run is written, so the shown high score leaves out
        // the current run: with 40 stored and a run of 70, the screen shows HIGH SCORE : 40.
        int levelScore = this.database.getLevelScore(level, category
        );
        this.quizHighScore.setText("HIGH SCORE : " + levelScore);
        // The pass mark is inclusive, so a score of 50 is PASSED and 49 is FAILED.
        if (Integer.parseInt(scoreText) >= 50) {
            this.quizGrade.setTextColor(this.getResources().getColor(R.color.colorSuccess));
            this.quizGrade.setText("PASSED");
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                a.d.a.b.a();
            }
            // onCreateView runs on the main thread, so runOnUiThread runs this write at once,
            // before the view is returned.
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    // Both updateLevelStatus and insertResult keep the higher of the stored and
                    // new scores.
                    if (database.hasResult(level, category)) {
                        database.updateLevelStatus(level, category, "PASSED", scoreText);
                    } else {
                        // insertResult takes the category first and the level second, the reverse
                        // of hasResult and updateLevelStatus.
                        database.insertResult(category, level, "PASSED", scoreText, rootView.getContext());
                    }
                }
            });

        } else {
            this.quizGrade.setTextColor(this.getResources().getColor(R.color.colorDanger));
            this.quizGrade.setText("FAILED");
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                a.d.a.b.a();
            }
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    /* a level that has been passed keeps its PASSED status */
                    if (database.hasResult(level,category)) {
                        // A failed run over a row that is already FAILED updates it, keeping the
                        // higher score. A PASSED row is left untouched, score included.
                        if (!a.d.a.b.a((Object) database.getLevelStatus(level,category), (Object) "PASSED")) {
                            database.updateLevelStatus(level, category, "FAILED", scoreText);
                        }
                    } else {
                        database.insertResult(category, level, "FAILED", scoreText, rootView.getContext());
                    }
                }
            });
        }
        InterstitialAd interstitialAd3 = this.mInterstitialAd;
        if (interstitialAd3 == null) {
            a.d.a.b.b("mInterstitialAd");
        }
        // Shows the interstitial as soon as it loads. A failed load asks for a new ad right away,
        // so each failure starts another attempt.
        interstitialAd3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Goes through the static accessor to reach the private ad field from inside the
                // listener.
                InterstitialAd loadedAd = getInterstitialAd(ResultFragment.this);
                loadedAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                InterstitialAd failedAd = getInterstitialAd(ResultFragment.this);
                failedAd.loadAd(new AdRequest.Builder().build());
            }
        });
        FancyButton fancyButton = this.replayButton;
        if (fancyButton == null) {
            a.d.a.b.b("rePlay");
        }
        // Replay goes straight to CategoryFragment, with no confirmation.
        fancyButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ResultFragment.navigateTo(ResultFragment.this, new CategoryFragment());
            }
        });
        FancyButton fancyButton2 = this.finishButton;
        if (fancyButton2 == null) {
            a.d.a.b.b("finishPlay");
        }
        // Finish first asks for confirmation in a PrettyDialog. Cancel only closes the dialog, and
        // Yes opens CategoryFragment.
        fancyButton2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                a.d.a.b.a(rootView, "rootView");
                final Context context2 = rootView.getContext();
                final PrettyDialog dialog = new PrettyDialog(context2);

                PrettyDialog styledDialog = dialog.setIcon(R.drawable.pdlg_icon_info)
                        .setIconTint(R.color.colorWarning)
                        .setTitle("Confirm")
                        .setTitleColor(R.color.colorBlack)
                        .setMessageColor(R.color.colorGrey)
                        .setMessage("Do you realy want to End the quiz?");
                styledDialog.setTypeface(android.support.v4.content.res.ResourcesCompat.getFont(rootView.getContext(), R.font.raleway_medium))
                        .addButton("Cancel", R.color.colorWhite, R.color.colorSuccess, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                    }
                }).addButton("Yes", R.color.colorWhite, R.color.colorDanger, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        // The replacement is scheduled before the dialog is dismissed, and both
                        // steps happen inside the same click.
                        FragmentActivity activity = ResultFragment.this.getActivity();
                        if (activity == null) {
                            a.d.a.b.a();
                        }
                        activity.runOnUiThread(new Runnable() {
                            public final void run() {
                                ResultFragment.navigateTo(ResultFragment.this, new CategoryFragment());
                            }
                        });
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        View resultView = rootView.findViewById(R.id.quiz_result);
        a.d.a.b.a(resultView, "rootView.findViewById(R.id.quiz_result)");
        this.circleProgressView = (CircleProgressView) resultView;
        CircleProgressView circleProgressView = this.circleProgressView;
        if (circleProgressView == null) {
            a.d.a.b.b("circleProgressView");
        }
        // Fills the ring from 0 to the score over 1000 ms, so a score of 70 stops at 70.
        circleProgressView.setValueAnimated(0.0F, finalScore, 1000L);
        CircleProgressView circleProgressView2 = this.circleProgressView;
        if (circleProgressView2 == null) {
            a.d.a.b.b("circleProgressView");
        }
        circleProgressView2.animate();
        return rootView;
    }

    /**
     * Static entry point that lets the listeners inside onCreateView reach the private
     * replaceFragment.
     */
    public static final void navigateTo(ResultFragment fragment,
                                        Fragment target) {
        fragment.replaceFragment(target);
    }

    /**
     * Returns the interstitial created in onCreateView, so it is only meaningful after the view
     * has been created.
     */
    public static final InterstitialAd getInterstitialAd(ResultFragment fragment) {
        InterstitialAd interstitialAd = fragment.mInterstitialAd;
        if (interstitialAd == null) {
            a.d.a.b.b("mInterstitialAd");
        }
        return interstitialAd;
    }

    /**
     * Returns the helper assigned in onCreateView.
     */
    public final DatabaseHelper getDatabase() {
        DatabaseHelper databaseHelper = this.database;
        if (databaseHelper == null) {
            a.d.a.b.b("db");
        }
        return databaseHelper;
    }

    /**
     * Empties the view cache map only when it exists, and does nothing otherwise.
     */
    public void clearFindViewCache() {
        if (_$_findViewCache != null) {
            HashMap hashMap = _$_findViewCache;
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The cache is cleared each time the view is torn down, so no entries outlive the views
        // they came from.
        clearFindViewCache();
    }


    /**
     * Back always opens CategoryFragment and returns true, so the app stays open.
     */
    @Override
    public boolean handleBack() {
        replaceFragment(new CategoryFragment());
        return true;
    }
}
