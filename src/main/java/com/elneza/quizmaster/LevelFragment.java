/*
 * Builds a grid of numbered quiz levels for one category by reading that category's JSON question
 * array from the app assets. The arguments must hold "categoryDb" and "categoryFile"; both go to
 * LevelAdapter, and the file name also opens the asset. Every ten array entries make one level,
 * shown four per row. A back press swaps in a fresh CategoryFragment with a slide animation
 * instead of leaving the activity.
 */
package com.elneza.quizmaster;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneza.quizmaster.adapter.LevelAdapter;
import com.elneza.quizmaster.interfaces.BackPressHandler;
import com.elneza.quizmaster.model.Level;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public final class LevelFragment extends Fragment implements BackPressHandler {

    public RecyclerView recyclerView;
    public LevelAdapter adapter;
    public ArrayList<Level> levels;
    private HashMap cache;
    /**
     * Replaces the container content without a back stack entry; the commit is scheduled rather
     * than run at once.
     */
    private final void replaceWithAnimation(Fragment fragment) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The first resource animates the incoming fragment and the second the outgoing one, so
        // categories slide in from the left while this grid slides out right.
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean handleBack() {
        this.replaceWithAnimation(new CategoryFragment());
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.fragment_level, container, false);
            Bundle arguments = this.getArguments();
            if (arguments == null) {
                throw new NullPointerException();
            }

            // getString returns null for a missing key and the toString call then throws, so
            // omitting either key makes view creation fail.
            String category = arguments.getString("categoryDb").toString();
            arguments = this.getArguments();
            if (arguments == null) {
                throw new NullPointerException();
            }

            String categoryFile = arguments.getString("categoryFile").toString();
            View levelList = rootView.findViewById(R.id.main_level_rv);
            this.recyclerView = (RecyclerView) levelList;
            this.levels = new ArrayList<>();

            Context context = rootView.getContext();
            this.adapter = new LevelAdapter(this.levels, categoryFile, category, context);
            arguments = this.getArguments();
            if (arguments == null) {
                throw new NullPointerException();
            }

            String file_name = arguments.getString("categoryFile").toString();
            Context assetContext = rootView.getContext();
            InputStream stream = assetContext.getAssets().open(file_name);
            Reader reader = new InputStreamReader(stream, Charsets.UTF_8);
            // Always takes the wrapping branch here, since an InputStreamReader is not a
            // BufferedReader; the buffer holds 8192 chars.
            Closeable closeable = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192);
            Throwable cause = null;
            String json;

            try {
                BufferedReader jsonData = (BufferedReader) closeable;
                json = TextStreamsKt.readText(jsonData);
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                // Closes the reader, and with it the asset stream, whether or not reading failed;
                // if it failed, an error from closing is attached to the original exception rather
                // than replacing it.
                CloseableKt.closeFinally(closeable, cause);
            }

            // The asset must be a top-level JSON array; anything else throws JSONException.
            JSONArray jsonArray = new JSONArray(json);
            int index = 0;

            // every 10 questions make up one level
            for (int levelCount = jsonArray.length() / 10; index < levelCount; ++index) {
                // Level ids are zero-based and titles one-based: 45 entries give levels 0 to 3
                // titled "1" to "4", the 5 leftover entries form no level, and fewer than 10
                // entries give an empty grid.
                int number = index + 1;
                String title = new String(String.valueOf(number));
                this.levels.add(new Level(index, title));
            }

            RecyclerView list = this.recyclerView;
            int spanCount = 4;
            Context listContext = list.getContext();
            list.setLayoutManager(new GridLayoutManager(listContext, spanCount, GridLayoutManager.VERTICAL, false));
            list.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            return rootView;
        } catch (Throwable thrown) {
            // IOException from the asset and JSONException from parsing leave here unwrapped,
            // although onCreateView does not declare them.
            throw sneakyThrow(thrown);
        }
    }

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original exception object is
        // thrown; the RuntimeException return type only lets callers write throw sneakyThrow(...),
        // as this line never returns.
        throw (T) thrown;
    }
}
