/*
 * Fragment showing one staff member, read from its "INTENT_STAFF" argument, as a pager page.
 * onViewReady fills the avatar, description and display name, and wires a link to MainActivity
 * filtered to that member. It shows or hides the phone number. Views are fetched through
 * findCachedView, whose id-to-view map is cleared when the view is destroyed so that a recreated
 * layout is searched afresh.
 */
package app.staff.ui;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ViewIds;
import app.base.adapter.BaseFragment;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.HashMap;

public final class StaffDetailFragment extends BaseFragment {
    public static final int LISTENER_ID;
    /**
     * Lazily created map from view id to the View found for it. Entries belong to the current view
     * hierarchy only.
     */
    public HashMap viewCache;

    static {
        LISTENER_ID = 0;
    }

    /**
     * On a cache miss it searches the fragment's root view and stores the result. With no root yet
     * it returns null and caches nothing. A stored null still misses, so the next call searches
     * again.
     */
    @Override
    public View findCachedView(int frameLayout) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(frameLayout));
        if (view == null) {
            View tv = getView();
            if (tv != null) {
                view = tv.findViewById(frameLayout);
                this.viewCache.put(Integer.valueOf(frameLayout), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a later view from being handed Views of the destroyed layout.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_staff_profile_detail;
    }

    @Override
    public void onViewReady() {
        // StaffPagerAdapter.getItem sets this argument. requireArguments throws
        // IllegalStateException when the fragment has none.
        UserEntity staff = (UserEntity) requireArguments().getSerializable("INTENT_STAFF");
        if (staff != null) {
            String display_name = staff.getUsername();
            // Uses the username when it is non-empty and falls back to the name when it is null or
            // empty.
            if (display_name == null || display_name.length() == 0) {
                display_name = staff.getName();
            }
            UiHelper instance = UiHelper.INSTANCE;
            BaseActivity base = requireBaseActivity();
            ImageView imageView = (ImageView) findCachedView(ViewIds.staff_detail_imv);
            instance.loadImageWithPlaceholder(base, imageView, staff.getPicture(), 0);

            TextView tv4 = (CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_des);
            tv4.setText(staff.getProfile());

            TextView tv = (CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_name);
            tv.setText(display_name);

            TextView tv2 = (CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_view);
            // Opens MainActivity with the member's id and name as timeline filter and title
            // extras.
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StaffDetailFragment staffDetailFragment = StaffDetailFragment.this;
                    int listenerId = StaffDetailFragment.LISTENER_ID;
                    BaseActivity baseActivity = staffDetailFragment.requireBaseActivity();
                    Intent intent = new Intent(baseActivity, MainActivity.class);
                    intent.putExtra("intent_timeline_filter", staff.getId());
                    intent.putExtra("intent_timeline_title", staff.getName());
                    staffDetailFragment.startActivity(intent);
                }
            });

            // The number is shown only when it is not private, the current user is not a parent
            // user, and the number is non-empty. Every other case reaches the hide below.
            if (!staff.isContactNoPrivate() && !instance.isParentUser()) {
                String contactNo = staff.getContactNo();
                if (contactNo != null && contactNo.length() != 0) {
                    TextView tv3 = (CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_phone_no);
                    tv3.setVisibility(View.VISIBLE);
                    TextView tv5 = (CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_phone_no);
                    tv5.setText(staff.getContactNo());
                    // Mask 4 is Linkify.PHONE_NUMBERS, making the number tappable.
                    Linkify.addLinks((CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_phone_no), 4);
                    // Returning here skips the GONE branch.
                    return;
                }
            }
            TextView tv3 = (CustomClickTextView) findCachedView(ViewIds.staff_detail_tv_phone_no);
            tv3.setVisibility(View.GONE);
        }
    }
}
