/*
 * A fragment that shows one entity's start and end dates as a single line of text. Child views are
 * found through a lazily created map from view id to view. onDestroyView and clearViewCache empty
 * that map, so views from a destroyed hierarchy are never handed back. The entity must already be
 * in the arguments when onViewReady runs; GarnoToPagerAdapter puts it there when it builds each
 * page.
 */
package app.lorronex;

import android.view.View;

import au.com.dortelio.entity.GarnoToEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.adapter.BaseFragment;
import app.core.ViewIds;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one GarnoToEntity's date range, taken from the arguments under "BUNDLE_CASUAL_WEEK".
 */
public final class CasualWeekFragment extends BaseFragment {

    /**
     * Maps view ids to views found in the current view hierarchy; null until the first lookup.
     */
    public HashMap viewCache;

    /**
     * Searches the fragment's root view for an id on the first request and serves later requests
     * for that id from the map; returns null when the fragment currently has no view.
     */
    @Override
    public View findCachedView(int casual_week_tv) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(casual_week_tv);
        if (view == null) {
            View J = getView();
            if (J == null) return null;
            view = J.findViewById(casual_week_tv);
            viewCache.put(casual_week_tv, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map here stops a later view hierarchy from receiving views cached from this
        // destroyed one.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_casaul_week;
    }

    @Override
    public void onViewReady() {
        // requireArguments throws if the fragment was created without arguments, while a missing
        // entry only skips the text update.
        GarnoToEntity item = (GarnoToEntity) requireArguments().getSerializable("BUNDLE_CASUAL_WEEK");
        if (item != null) {
            CustomTextView customTextView = (CustomTextView) findCachedView(ViewIds.casual_week_tv);
            // Throws right away if the layout lacks the text view, instead of failing later inside
            // setText.
            Intrinsics.checkNotNullExpressionValue(customTextView, "casual_week_tv");
            Object[] args = {item.getStartDate(), item.getEndDate()};
            String format = "%s - %s";
            // A start of "X" and an end of "Y" give "X - Y"; String.format writes a null date as
            // "null".
            String text = String.format(format, args);
            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            customTextView.setText(text);
        }
    }
}
