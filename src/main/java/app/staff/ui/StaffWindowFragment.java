/*
 * Full-screen staff viewer shown as a dialog. newInstance packs the list, the starting position
 * and an origin flag into arguments. onCreateView builds a StaffPagerAdapter over the list and
 * jumps to that position. Both the back button and the system back key go through handleBack. That
 * method dismisses only this window when it was opened from the staff list, and otherwise finishes
 * the hosting activity.
 */
package app.staff.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import app.core.ViewIds;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;

import java.io.Serializable;
import java.util.List;

public final class StaffWindowFragment extends v.o.d.c {

    /**
     * A missing "INTENT_FROM_STAFF_LIST" flag reads as false, so the activity is finished.
     */
    public static final void handleBack(StaffWindowFragment fragment) {
        Bundle bundle = fragment.requireArguments();
        if (!bundle.getBoolean("INTENT_FROM_STAFF_LIST")) {
            fragment.requireActivity().finish();
        } else {
            fragment.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog window exists by onStart. Layout is set to MATCH_PARENT in both dimensions,
        // and the background is color 0, fully transparent.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(-1, -1);
            Window window1 = dialog.getWindow();
            window1.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        final Context context = requireActivity();
        final int themeId = getTheme();

        return new Dialog(context, themeId) {
            @Override
            public void onBackPressed() {
                handleBack(StaffWindowFragment.this);
            }
        };
    }

    public static final StaffWindowFragment newInstance(List<UserEntity> list, int position, boolean isFromStaffList) {
        StaffWindowFragment wf = new StaffWindowFragment();
        Bundle args = new Bundle();
        args.putInt("INTENT_STAFF_POS", position);
        args.putBoolean("INTENT_FROM_STAFF_LIST", isFromStaffList);
        // Throws ClassCastException if the list's implementation is not Serializable.
        args.putSerializable("INTENT_STAFF_LIST", (Serializable) list);
        wf.setArguments(args);
        return wf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_staff_window, container);
        Bundle listArgs = requireArguments();
        // If the key is missing the list is null, and the pager shows zero pages.
        List list = (List) listArgs.getSerializable("INTENT_STAFF_LIST");
        Bundle positionArgs = requireArguments();
        // Defaults to the first page.
        int position = positionArgs.getInt("INTENT_STAFF_POS", 0);

        StaffPagerAdapter pagerAdapter = new StaffPagerAdapter(getChildFragmentManager(), list);
        ViewPager viewPager = (ViewPager) inflate.findViewById(ViewIds.staff_window_view_pager);
        viewPager.setAdapter(pagerAdapter);

        viewPager = (ViewPager) inflate.findViewById(ViewIds.staff_window_view_pager);
        // Runs after setAdapter so that the position applies to the new adapter.
        viewPager.setCurrentItem(position);

        viewPager = (ViewPager) inflate.findViewById(ViewIds.staff_window_view_pager);
        // Keeps up to three pages alive on each side of the current one, so nearby detail pages
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);

        ((ImageButton) inflate.findViewById(ViewIds.staff_window_btn_back))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) { StaffWindowFragment.handleBack(StaffWindowFragment.this); }
                });
        return inflate;
    }

    @Override
    public void onDestroyView() { super.onDestroyView(); }
}
