/*
 * Shows the quiz categories as a vertical list and asks for confirmation before closing on back.
 * View creation fills a fixed list of seven categories, hands it to CategoryAdapter, and builds
 * the confirmation dialog that handleBack later shows. The dialog's Yes button finishes the host
 * activity and Cancel only dismisses the dialog. handleBack depends on onCreateView having run
 * first, since the dialog exists only after it.
 */
package com.elneza.quizmaster;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneza.quizmaster.adapter.CategoryAdapter;
import com.elneza.quizmaster.interfaces.BackPressHandler;
import com.elneza.quizmaster.model.Category;

import java.util.ArrayList;
import java.util.HashMap;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public final class CategoryFragment extends Fragment implements BackPressHandler {

    public ArrayList<Category> categories;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public PrettyDialog prettyDialog;
    private HashMap cache;

    @Override
    public boolean handleBack() {
        PrettyDialog dialog = this.prettyDialog;
        dialog.show();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        View categoryList = rootView.findViewById(R.id.category_rv);
        this.recyclerView = (RecyclerView) categoryList;
        this.categories = new ArrayList<>();

        Context context = rootView.getContext();
        // The adapter is built before any items are added; the notifyDataSetChanged call after the
        // list is filled is what makes it redraw with them.
        this.adapter = new CategoryAdapter(this.categories, context);

        // Each entry carries an id, an on-screen title, a JSON asset file name and a short
        // uppercase tag; ids run 1 to 7 in display order.
        this.categories.add(new Category(1, "BASIC GENERAL KNOWLEDGE", "basic.json", "BASIC"));
        this.categories.add(new Category(2, "GENERAL SCIENCE", "generalscience.json", "GSCIENCE"));
        this.categories.add(new Category(3, "WORLD GEOGRAPHY", "geography.json", "GEOGRAPHY"));
        this.categories.add(new Category(4, "TECHNOLOGY", "tech.json", "TECH"));
        this.categories.add(new Category(5, "WORLD ORGANIZATIONS", "worldorg.json", "ORG"));
        this.categories.add(new Category(6, "SPORTS", "sports.json", "SPORTS"));
        this.categories.add(new Category(7, "INVENTIONS", "inventions.json", "INVENTION"));

        RecyclerView list = this.recyclerView;
        Context listContext = list.getContext();
        // Vertical and not reversed, so categories appear top to bottom in the order they were
        // added.
        list.setLayoutManager(new LinearLayoutManager(listContext, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();

        Context dialogContext = rootView.getContext();
        // A new dialog is built on every view creation, so the one handleBack shows is tied to the
        // current view's context.
        this.prettyDialog = new PrettyDialog(dialogContext);
        PrettyDialog dialog = this.prettyDialog;

        dialog.setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.colorWarning)
                .setTitle("Confirm")
                .setTitleColor(R.color.colorBlack)
                .setMessageColor(R.color.colorGrey)
                .setMessage("Do you realy want to exit?")
                .setTypeface(android.support.v4.content.res.ResourcesCompat.getFont(rootView.getContext(), R.font.raleway_medium))
                .addButton("Cancel", R.color.colorWhite, R.color.colorSuccess, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        // Reads the field through the getter, so the click dismisses whichever
                        // dialog the field holds at click time.
                        CategoryFragment.this.getPrettyDialog().dismiss();
                    }
                })
                .addButton("Yes", R.color.colorWhite, R.color.colorDanger, new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        FragmentActivity fa = CategoryFragment.this.getActivity();
                        // getActivity returns null once the fragment is detached, and the explicit
                        // NullPointerException is thrown instead of finishing.
                        if (fa == null) {
                            throw new NullPointerException();
                        }
                        fa.finish();
                    }
                });
        return rootView;
    }

    public final PrettyDialog getPrettyDialog() {
        PrettyDialog dialog = this.prettyDialog;
        return dialog;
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
}
