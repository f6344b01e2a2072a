/*
 * Second page of the wait-list form, collecting one or two children's names, age, gender and
 * weekdays. onViewReady fills the spinners from string arrays, groups the Monday-to-Friday check
 * boxes for each child, and wires an add/remove toggle for the second child's section plus a Next
 * button. Next validates the inputs and writes them into the WaitListEntity handed over in the
 * arguments under "waitlist_entity". It then opens step 3 with that same entity under the same
 * key. Views are fetched through an id cache that is emptied whenever the fragment's view is
 * destroyed.
 */
package app.waitlist;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.base.adapter.BaseFragment;
import app.core.ViewIds;
import app.session.UiHelper;
import au.com.dortelio.entity.WaitListEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WaitListStep2Fragment extends BaseFragment {
    public static final int DEFAULT_CLICK_ACTION = 0;
    /**
     * Check boxes of the first child in Monday-to-Friday order. The field is null until
     * onViewReady fills it, and the Next handler relies on that order.
     */
    public List<? extends CheckBox> cbDays1;
    /**
     * The same five boxes for the second child, read only when that child's section is visible.
     */
    public List<? extends CheckBox> cbDays2;
    /**
     * Lazily created map from view id to found view, backing findCachedView.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wait_list_step_2;
    }

    @Override
    public void setupToolbarButtons() {
        super.setupToolbarButtons();
        // INVISIBLE hides the right button but keeps its layout space, unlike GONE.
        ImageButton toolbar_btn_right = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        toolbar_btn_right.setVisibility(View.INVISIBLE);
        CustomTextView toolbar_txt_title = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        toolbar_txt_title.setText(R.string.title_step_2);
        ImageButton toolbar_btn_left = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_left);
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back);
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
        // After the base handling, back navigation is handed to the hosting activity's
        // onBackPressed.
        this.requireBaseActivity().onBackPressed();
    }

    @Override
    public void onViewReady() {

        // Both string arrays are loaded once and shared by the spinners of both children.
        List<String> ageList = Arrays.asList(getResources()
                .getStringArray(R.array.childAge));
        List<String> genderList =
                Arrays.asList(getResources()
                        .getStringArray(R.array.childGender));

        // The order here fixes the order of days in the saved string, since Next iterates this
        // list. Monday must stay first because it is appended without a comma.
        this.cbDays1 =
                Arrays.asList(
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_mon_1),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_tue_1),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_wed_1),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_thu_1),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_fri_1)
                             );

        // Both lists come from findCachedView, so this must run after the root view exists.
        this.cbDays2 =
                Arrays.asList(
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_mon_2),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_tue_2),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_wed_2),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_thu_2),
                        (CheckBox) this.findCachedView(ViewIds.wait_list_step_2_cb_day_fri_2)
                             );

        // Setup age and gender spinners of the second child
        UiHelper.INSTANCE.setupSpinnerList(
                this.requireBaseActivity(),
                (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_age_2),
                R.layout.item_spn_daily,
                R.layout.item_spn_input_style, ageList);

        // setupSpinnerList takes the activity, the spinner, two item layout ids and the entries to
        // show.
        UiHelper.INSTANCE.setupSpinnerList(
                this.requireBaseActivity(),
                (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_gender_2),
                R.layout.item_spn_input_style,
                R.layout.item_spn_daily, genderList);

        // Setup age and gender spinners of the first child
        UiHelper.INSTANCE.setupSpinnerList(
                this.requireBaseActivity(),
                (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_age_1),
                R.layout.item_spn_input_style,
                R.layout.item_spn_daily, ageList);


        UiHelper.INSTANCE.setupSpinnerList(
                this.requireBaseActivity(),
                (Spinner) findCachedView(ViewIds.wait_list_step_2_spn_gender_1),
                R.layout.item_spn_input_style,
                R.layout.item_spn_daily, genderList);

        ((CustomClickTextView) this.findCachedView(ViewIds.wait_list_step_2_btn_add))
                .setOnClickListener(
                        new View.OnClickListener() {
                            // Toggles the second child's section: a visible section is hidden and
                            // the button offers adding a child again; otherwise the section is
                            // shown and the button offers removal.
                            @Override
                            public final void onClick(View it) {
                                // The section's current visibility is the only state of this
                                // toggle; no field records whether a second child was added.
                                if (((LinearLayout) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_ll_child_2))
                                        .getVisibility()
                                        == View.VISIBLE) {
                                    ((LinearLayout) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_ll_child_2))
                                            .setVisibility(View.GONE);
                                    ((CustomClickTextView) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_btn_add))
                                            .setText(R.string.add_another_child);
                                } else {
                                    ((CustomClickTextView) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_btn_add))
                                            .setText(R.string.remove_child);
                                    ((LinearLayout) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_ll_child_2))
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        }
                                                    );

        ((CustomClickTextView) this.findCachedView(ViewIds.wait_list_step_2_btn_next))
                .setOnClickListener(
                        new View.OnClickListener() {
                            // Each tap rebuilds both day strings from scratch, so earlier taps
                            // leave nothing behind in them.
                            @Override
                            public final void onClick(View it) {
                                // Builds the first child's days as a comma-joined list: if the
                                // checked boxes match the Mon, Wed and Fri cases, the loop yields
                                // "mon,wed,fri".
                                StringBuilder strDays1 = new StringBuilder();
                                Iterator<? extends CheckBox> dayIterator =
                                        WaitListStep2Fragment.this.cbDays1.iterator();

                                // collect the selected days of the first child
                                while (dayIterator.hasNext()) {
                                    CheckBox selectedDay = dayIterator.next();
                                    // Unchecked boxes add nothing, so the string stays empty when
                                    // no day is picked.
                                    if (!selectedDay.isChecked()) {
                                        continue;
                                    }

                                    // Cases match by id, not by position, so the switch order (thu
                                    // before tue) has no effect on the output order.
                                    switch (selectedDay.getId()) {
                                        // Monday adds no comma, which holds only because its box
                                        // comes first in cbDays1.
                                        case R.id.wait_list_step_2_cb_day_mon_1:
                                            strDays1.append("mon");
                                            break;
                                        case R.id.wait_list_step_2_cb_day_thu_1:
                                            strDays1.append(strDays1.toString().length() == 0 ?
                                                    "thu" : ",thu");
                                            break;
                                        case R.id.wait_list_step_2_cb_day_tue_1:
                                            strDays1.append(strDays1.toString().length() == 0 ?
                                                    "tue" : ",tue");
                                            break;
                                        case R.id.wait_list_step_2_cb_day_wed_1:
                                            strDays1.append(strDays1.toString().length() == 0 ?
                                                    "wed" : ",wed");
                                            break;
                                        // Any checked id that none of the four cases above matches
                                        // is recorded as Friday.
                                        default:
                                            strDays1.append(strDays1.toString().length() == 0 ?
                                                    "fri" : ",fri");
                                            break;
                                    }
                                }

                                // The first child's first name is checked before the days. If
                                // validateNotEmpty returns false, the click does nothing further
                                // here.
                                if (UiHelper.INSTANCE
                                        .validateNotEmpty((CustomEditText) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_edt_first_name_1))) {
                                    // An empty day string means no box was checked, so the user is
                                    // asked to pick a day and nothing is saved.
                                    if (strDays1.toString().length() == 0) {
                                        WaitListStep2Fragment.this.showMessageRes(R.string.msg_please_select_day);
                                    } else {
                                        // requireArguments throws if the fragment has no
                                        // arguments. If no entity is stored under the key, the
                                        // click ends silently.
                                        WaitListEntity data = (WaitListEntity) WaitListStep2Fragment.this.requireArguments().getSerializable("waitlist_entity");
                                        if (data != null) {
                                            data.setChild1Days(strDays1.toString());
                                            // Spinner values are stored as the text of the
                                            // selected entry.
                                            data.setChild1Age(((Spinner) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_spn_age_1))
                                                    .getSelectedItem()
                                                    .toString());
                                            // String.valueOf turns a null text into the text
                                            // "null" instead of throwing.
                                            data.setChild1SurName(
                                                    String.valueOf(((CustomEditText) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_edt_sur_name_1)).getText()));
                                            data.setChild1FirstName(
                                                    String.valueOf(((CustomEditText) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_edt_first_name_1)).getText()));
                                            data.setChild1Gender(((Spinner) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_spn_gender_1))
                                                    .getSelectedItem()
                                                    .toString());
                                            // The second child is saved only while its section is
                                            // showing, matching the add/remove toggle.
                                            if (((LinearLayout) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_ll_child_2))
                                                    .getVisibility()
                                                    == View.VISIBLE) {

                                                // Returning here leaves the first child's fields
                                                // already written into data, but no step 3 is
                                                // opened.
                                                if (!UiHelper.INSTANCE
                                                        .validateNotEmpty((CustomEditText) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_edt_first_name_2))) {
                                                    return;
                                                }

                                                // The same comma-joined building as for the first
                                                // child, over cbDays2.
                                                StringBuilder strDays2 = new StringBuilder();
                                                Iterator<? extends CheckBox> dayIterator2 =
                                                        WaitListStep2Fragment.this.cbDays2.iterator();

                                                // collect the selected days of the second child
                                                while (dayIterator2.hasNext()) {
                                                    CheckBox checkBox = dayIterator2.next();
                                                    if (checkBox.isChecked()) {
                                                        switch (checkBox.getId()) {
                                                            // Monday again starts without a comma, relying on
                                                            // its first place in cbDays2.
                                                            case R.id.wait_list_step_2_cb_day_mon_2:
                                                                strDays2.append("mon");
                                                                break;
                                                            case R.id.wait_list_step_2_cb_day_thu_2:
                                                                strDays2.append(strDays2.toString().length() == 0 ?
                                                                        "thu" : ",thu");
                                                                break;
                                                            case R.id.wait_list_step_2_cb_day_tue_2:
                                                                strDays2.append(strDays2.toString().length() == 0 ?
                                                                        "tue" : ",tue");
                                                                break;
                                                            case R.id.wait_list_step_2_cb_day_wed_2:
                                                                strDays2.append(strDays2.toString().length() == 0 ?
                                                                        "wed" : ",wed");
                                                                break;
                                                            // Any checked id that none of the four cases above
                                                            // matches is recorded as Friday.
                                                            default:
                                                                strDays2.append(strDays2.toString().length() == 0 ?
                                                                        "fri" : ",fri");
                                                                break;
                                                        }
                                                    }
                                                }

                                                // A visible second section with no day checked
                                                // blocks navigation, just as for the first child.
                                                if (strDays2.toString().length() == 0) {
                                                    WaitListStep2Fragment.this.showMessageRes(R.string.msg_please_select_day);
                                                    return;
                                                }

                                                // Second-child values are written only after both
                                                // its name and its days have passed.
                                                data.setChild2Days(strDays2.toString());
                                                data.setChild2Age(((Spinner) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_spn_age_2))
                                                        .getSelectedItem()
                                                        .toString());
                                                data.setChild2SurName(
                                                        String.valueOf(((CustomEditText) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_edt_sur_name_2)).getText()));
                                                data.setChild2FirstName(
                                                        String.valueOf(((CustomEditText) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_edt_first_name_2)).getText()));
                                                data.setChild2Gender(((Spinner) WaitListStep2Fragment.this.findCachedView(ViewIds.wait_list_step_2_spn_gender_2))
                                                        .getSelectedItem()
                                                        .toString());
                                            } else {
                                                // With the section hidden, all five second-child
                                                // fields are blanked, so values stored on an earlier
                                                // pass through this step do not remain in the
                                                // entity.
                                                data
                                                        .setChild2Age("");
                                                data
                                                        .setChild2Days("");
                                                data
                                                        .setChild2Gender("");
                                                data
                                                        .setChild2SurName("");
                                                data
                                                        .setChild2FirstName("");
                                            }

                                            // The next step receives the same entity, now holding
                                            // this step's data, under the same argument key.
                                            WaitListStep3Fragment
                                                    nextFragment =
                                                    new WaitListStep3Fragment();


                                            Bundle args =
                                                    new Bundle();
                                            args
                                                    .putSerializable("waitlist_entity", data);
                                            nextFragment
                                                    .setArguments(args);

                                            WaitListStep2Fragment.this.openFragment(nextFragment, true);
                                        }
                                    }
                                }
                            }
                        }
                                                    );
    }


    @Override
    public View findCachedView(int id) {
        // The map is created on the first lookup and is only emptied, never dropped, when the view
        // is destroyed.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids autobox to Integer keys, and a cache miss and a stored null both read as null here.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // Without a root view (before creation or after destruction), null is returned and
            // nothing is cached. Callers in this class dereference the result at once, so they
            // must run while the view exists.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            // A view that is not found is stored as null, which the next call treats as a miss and
            // looks up again.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed; keeping them would hand callers
        // stale, detached widgets once the view is recreated.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void clearViewCache() {
        // The same emptying, done on demand, leaving the map itself in place for reuse.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
