/*
 * First step of a waitlist form. It fills the relationship spinner from a string array, and on
 * Next checks the first name, surname, phone and email fields in turn. Once all four pass, their
 * text and the chosen relationship go into a WaitListEntity, which is passed to a new
 * WaitListStep2Fragment under "waitlist_entity". View lookups go through an id-keyed cache that
 * serves the current fragment view and is emptied when that view is destroyed. Back closes the
 * host activity, and the toolbar shows a back icon, a step title and a hidden right button.
 */
package app.waitlist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import au.com.dortelio.entity.WaitListEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.HashMap;
import java.util.List;

import app.base.adapter.BaseFragment;
import app.core.ViewIds;
import app.session.UiHelper;

import m.h.d.w.g;

import kotlin.jvm.internal.Intrinsics;

public final class WaitListStep1Fragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Maps Integer view ids to views found in the current root view. It is created on the first
     * lookup, so it stays null until then.
     */
    public HashMap viewCache;

    // Looks up views by id once and keeps them for later calls
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View)viewCache.get(Integer.valueOf(id));
        // On a miss, the id is looked up in the root view and the result is stored even when
        // findViewById returns null, so a missing id is searched again on every call. With no root
        // view, nothing is stored and null is returned.
        if (cachedView == null) {
        View rootView = getView();
        if (rootView != null) {
            cachedView = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), cachedView);
            }
        }
        return cachedView;
    }

    @Override
    public void onViewReady() {
        // Each entry of the childRelationship array becomes one spinner row.
        String[] relationship = getResources().getStringArray(R.array.childRelationship);
        Intrinsics.checkNotNullExpressionValue(relationship, "resources.getStringArray\u2026.array.childRelationship)");
        List<String> list = g.J0(relationship);
        Context context = requireBaseActivity();
        Spinner spinner = (Spinner)findCachedView(ViewIds.wait_list_step_1_spn_relationship);
        Intrinsics.checkNotNullExpressionValue(spinner, "wait_list_step_1_spn_relationship");
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(spinner, "spinner");
        Intrinsics.checkNotNullParameter(list, "item");
        // The closed spinner uses the item_spn_input_style layout, and its open list uses
        // item_spn_daily rows.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.item_spn_input_style, list);
        arrayAdapter.setDropDownViewResource(R.layout.item_spn_daily);
        spinner.setAdapter(arrayAdapter);
        Drawable background = spinner.getBackground();
        Object lock = v.i.f.a.a;
        // SRC_ATOP paints colorPrimary only where the background drawable is already drawn, so it
        // tints the background without changing its shape.
        background.setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        ((CustomClickTextView)findCachedView(ViewIds.wait_list_step_1_btn_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UiHelper uiHelper = UiHelper.INSTANCE;
                int wait_list_step_1_edt_first_name = ViewIds.wait_list_step_1_edt_first_name;
                CustomEditText customEditText = (CustomEditText)findCachedView(wait_list_step_1_edt_first_name);
                Intrinsics.checkNotNullExpressionValue(customEditText, "wait_list_step_1_edt_first_name");
                // The checks stop at the first field that validateNotEmpty rejects. In that case
                // no entity is built and step 2 is not opened.
                if (uiHelper.validateNotEmpty(customEditText)) {
                    int wait_list_step_1_edt_sur_name = ViewIds.wait_list_step_1_edt_sur_name;
                    CustomEditText customEditText2 = (CustomEditText)findCachedView(wait_list_step_1_edt_sur_name);
                    Intrinsics.checkNotNullExpressionValue(customEditText2, "wait_list_step_1_edt_sur_name");
                    if (uiHelper.validateNotEmpty(customEditText2)) {
                        int wait_list_step_1_edt_phone = ViewIds.wait_list_step_1_edt_phone;
                        CustomEditText customEditText3 = (CustomEditText)findCachedView(wait_list_step_1_edt_phone);
                        Intrinsics.checkNotNullExpressionValue(customEditText3, "wait_list_step_1_edt_phone");
                        if (uiHelper.validateNotEmpty(customEditText3)) {
                            int wait_list_step_1_edt_email = ViewIds.wait_list_step_1_edt_email;
                            CustomEditText customEditText4 = (CustomEditText)findCachedView(wait_list_step_1_edt_email);
                            Intrinsics.checkNotNullExpressionValue(customEditText4, "wait_list_step_1_edt_email");
                            if (uiHelper.validateNotEmpty(customEditText4)) {
                                // The fields are read again after validation, so the entity holds
                                // the text present at the moment Next is pressed.
                                WaitListEntity waitListEntity = new WaitListEntity();
                                AppCompatEditText appCompatEditText = (CustomEditText)findCachedView(wait_list_step_1_edt_phone);
                                Intrinsics.checkNotNullExpressionValue(appCompatEditText, "wait_list_step_1_edt_phone");
                                waitListEntity.setPhone(String.valueOf(appCompatEditText.getText()));
                                AppCompatEditText appCompatEditText2 = (CustomEditText)findCachedView(wait_list_step_1_edt_email);
                                Intrinsics.checkNotNullExpressionValue(appCompatEditText2, "wait_list_step_1_edt_email");
                                waitListEntity.setEmail(String.valueOf(appCompatEditText2.getText()));
                                AppCompatEditText appCompatEditText3 = (CustomEditText)findCachedView(wait_list_step_1_edt_sur_name);
                                Intrinsics.checkNotNullExpressionValue(appCompatEditText3, "wait_list_step_1_edt_sur_name");
                                waitListEntity.setParentSurName(String.valueOf(appCompatEditText3.getText()));
                                AppCompatEditText appCompatEditText4 = (CustomEditText)findCachedView(wait_list_step_1_edt_first_name);
                                Intrinsics.checkNotNullExpressionValue(appCompatEditText4, "wait_list_step_1_edt_first_name");
                                waitListEntity.setParentFirstName(String.valueOf(appCompatEditText4.getText()));
                                Spinner spinner = (Spinner)findCachedView(ViewIds.wait_list_step_1_spn_relationship);
                                Intrinsics.checkNotNullExpressionValue(spinner, "wait_list_step_1_spn_relationship");
                                // The selected row's text is stored, not its position.
                                waitListEntity.setRelationship(spinner.getSelectedItem().toString());
                                WaitListStep2Fragment waitListStep2Fragment = new WaitListStep2Fragment();
                                Bundle bundle = new Bundle();
                                // Step 2 must read the entity under this same key. putSerializable
                                // requires WaitListEntity to be Serializable.
                                bundle.putSerializable("waitlist_entity", waitListEntity);
                                waitListStep2Fragment.setArguments(bundle);
                                openFragment(waitListStep2Fragment, true);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed. Clearing the map makes later
        // lookups search the new view instead of returning the old ones.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void clearViewCache() {
        // Empties the cache but keeps the map, so later lookups refill it from the current view.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        // Lookups search only this fragment's view, so this layout must contain every
        // wait_list_step_1 id and toolbar id used here. Otherwise the null checks throw.
        return R.layout.fragment_wait_list_step_1;
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
        // Back on the first step finishes the whole host activity after the base handling runs.
        requireBaseActivity().finish();
    }

    @Override
    public void setupToolbarButtons() {
        super.setupToolbarButtons();

        ImageButton toolbar_btn_right = (ImageButton)findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        // The button keeps its space, so the title does not shift.
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        ((CustomTextView)findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.title_step_1);
        ((ImageButton)findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
    }

}
