/*
 * Hosts the fragment container, starting on the category list and offering each system back press
 * to the current fragment first. The toolbar serves as the action bar with its title hidden.
 */
package com.elneza.quizmaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elneza.quizmaster.b.DatabaseHelper;
import com.elneza.quizmaster.interfaces.BackPressHandler;

public final class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * No back stack entry is added, so moving back between screens relies on each fragment's
     * handleBack.
     */
    private final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        BackPressHandler pressHandler = (BackPressHandler) (fragment instanceof BackPressHandler ? fragment : null);
        // The fragment's answer decides the outcome; only false lets the default activity back
        // handling run.
        Boolean handled = pressHandler != null ? pressHandler.handleBack() : null;

        if (handled == null) {
            throw new NullPointerException();
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        View toolbarView = this.findViewById(R.id.toolbar);
        this.toolbar = (Toolbar) toolbarView;

        this.setSupportActionBar(this.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            throw new NullPointerException();
        }

        // Hides the title the action bar would otherwise take from the activity label.
        actionBar.setDisplayShowTitleEnabled(false);
        this.showFragment(new CategoryFragment());
        new DatabaseHelper(this);
    }
}
