/*
 * Adapter for an expandable settings list. Parent rows show a group title with an expand arrow;
 * child rows show one SettingEntity with its expiry date, description and a check mark. Both row
 * kinds inflate the same item_document layout, and each bind hides the part its kind does not use:
 * the content area for parents, the header for children. Binding a child also reloads the shared
 * Prefs state to find the current user's id, which decides the check mark. Clicks on a child's
 * content area reach the hosting activity through ItemClickListener.
 */
package app.settings.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.core.ViewIds;
import app.session.Prefs;
import app.tree.BaseChildViewHolder;
import app.tree.BaseParentViewHolder;
import app.tree.ExpandableAdapter;
import app.tree.model.TreeParent;
import app.recycler.RowActionListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class SettingAdapter extends ExpandableAdapter {

    /**
     * The hosting activity, cast in the constructor; ItemClickListener sends row clicks here.
     */
    public final RowActionListener clickHandler;

    public final Context context;

    /**
     * Midnight at the start of the day the adapter was created; expiry dates earlier than this are
     * drawn in red. It is never updated afterwards, so an adapter kept past midnight still
     * compares against the earlier day.
     */
    public final Calendar calendar;

    /**
     * The activity must also implement RowActionListener, or the cast below throws
     * ClassCastException; a null list fails at once with NullPointerException.
     */
    public SettingAdapter(final BaseActivity act, final List<? extends BaseEntity> list) {
        super(Objects.requireNonNull(list));
        this.context = act;
        this.clickHandler = (RowActionListener) act;
        this.calendar = Calendar.getInstance();
        this.calendar.setTime(new Date());
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so a creation
        // time of 15:42:07.123 becomes 00:00:00.000 of the same day.
        this.calendar.set(11, 0);
        this.calendar.set(12, 0);
        this.calendar.set(13, 0);
        this.calendar.set(14, 0);
    }

    @Override
    public void bindChildViewHolder(BaseChildViewHolder viewHolder,
                                      int flatParentPosition,
                                      int childPosition,
                                      Object child) {
        final ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
        final SettingEntity setting = (SettingEntity) child;
        // Children share the item_document layout with parents, so the group header in it is
        // hidden here.
        childViewHolder.headerView.setVisibility(View.GONE);

        childViewHolder.docView.setText(setting.getTitle());

        // Rows without an expiry date hide both date views in the else branch, so a recycled
        // holder does not keep a previous setting's date.
        if (setting.getExpiryDate() != null) {
            // The text is the localized due_to_expiries label, then " : ", then the expiry date in
            // MMM dd, yyyy form.
            final String readableString =
                this.context.getString(R.string.due_to_expiries) + " : " + setting.getExpiryDate()
                    .getDateString("MMM dd, yyyy");
            
            final Context context = this.context;
            // Only the tablet variant of layout_tablet contains the layout_tablet view
            final boolean isTablet = LayoutInflater.from(context)
                .inflate(R.layout.layout_tablet, null)
                .findViewById(R.id.layout_tablet) != null;
            
            // Tablets show the date in dateView and phones in datePhoneView, and the other view is
            // hidden.
            if (isTablet) {
                childViewHolder.dateView.setText(readableString);
                childViewHolder.dateView.setVisibility(View.VISIBLE);
                childViewHolder.datePhoneView.setVisibility(View.GONE);
            } else {
                childViewHolder.datePhoneView.setText(readableString);
                childViewHolder.dateView.setVisibility(View.GONE);
                childViewHolder.datePhoneView.setVisibility(View.VISIBLE);
            }
            
            // The expiry time is compared in milliseconds with today's midnight. A date anywhere
            // before today turns red, while one at or after midnight today keeps the normal item
            // colour. Both views get the colour, so whichever one is visible matches.
            int color =
                this.context.getColor(setting.getExpiryDate().getDate() < this.calendar.getTimeInMillis() ? R.color.red : R.color.item_list_content);
            childViewHolder.dateView.setTextColor(color);
            childViewHolder.datePhoneView.setTextColor(color);
        } else {
            childViewHolder.dateView.setVisibility(View.GONE);
            childViewHolder.datePhoneView.setVisibility(View.GONE);
        }

        final String notes = setting.getNotes();
        final String summary = setting.getSummary();
        // The description is hidden only when notes and summary are both null or empty.
        if ((notes == null || notes.length() == 0) && (summary == null || summary.length() == 0)) {
            childViewHolder.descView.setVisibility(View.GONE);
        } else {
            // Summary wins whenever it is non-null and notes are used otherwise; for example, a
            // null summary with notes "Read me" shows "Read me".
            String text =
                setting.getSummary() == null ? setting.getNotes() : setting.getSummary();
            childViewHolder.descView.setVisibility(View.VISIBLE);
            childViewHolder.descView.setText(text);
        }

        // Reload the shared preferences and read the current user id from them
        String currentUserId = "";
        // Preferences and editor are static Prefs state replaced on every child bind; without a
        // Prefs context both are set to null and the user id stays empty.
        final Context prefsContext = Prefs.context;
        if (prefsContext != null) {
            final String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
            // An unset preferences name throws here instead of opening a preferences file.
            if (prefsName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
            }
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
            Prefs.preferences = sharedPreferences;
            Intrinsics.checkNotNull(sharedPreferences);
            Prefs.editor = sharedPreferences.edit();
        } else {
            Prefs.editor = null;
            Prefs.preferences = null;
        }
        final SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            // A missing pref_user_id reads as an empty id.
            String value = preferences.getString("pref_user_id", "");
            if (value != null) {
                currentUserId = value;
            }
        }

        // Entries of the setting's track whose user id equals the current user's id are collected;
        // areEqual also treats two nulls as equal.
        List<UserEntity> track = setting.getTrack();
        List<UserEntity> checkTrack = null;
        if (track != null) {
            checkTrack = new ArrayList<>();
            for (UserEntity user : track) {
                if (Intrinsics.areEqual(user.getUserId(), currentUserId)) {
                    checkTrack.add(user);
                }
            }
        }
        // The check mark shows when at least one matching entry exists; a null track or no match
        // hides it.
        childViewHolder.checkView.setVisibility(
            checkTrack == null || checkTrack.isEmpty() ? View.GONE : View.VISIBLE);
        // A new listener is attached at each bind, so a recycled row reports the setting it
        // currently shows.
        childViewHolder.clickView.setOnClickListener(
            new ItemClickListener(this, setting));
    }

    @Override
    public ChildViewHolder createChildViewHolder(ViewGroup childViewGroup,
                                                   int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent rows inflate
        // this same layout.
        View view = LayoutInflater.from(childViewGroup.getContext())
            .inflate(R.layout.item_document, childViewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ChildViewHolder(view);
    }

    /**
     * Parent rows hide the content area of item_document and show only the group title, with an
     * arrow in the end (right) drawable slot.
     */
    @Override
    public void bindParentViewHolder(BaseParentViewHolder viewHolder,
                                       int flatParentPosition,
                                       TreeParent parentItem) {
        final ParentViewHolder parentViewHolder = (ParentViewHolder) viewHolder;
        final BaseEntity parent = (BaseEntity) parentItem;
        parentViewHolder.contentLayout.setVisibility(View.GONE);
        parentViewHolder.headerView.setText(parent.getGroupTitle());
        // The arguments are left, top, right and bottom drawable ids, where 0 leaves that side
        // empty; ic_expand_less marks an expanded group.
        parentViewHolder.headerView.setCompoundDrawablesWithIntrinsicBounds(0,
            0,
            parentViewHolder.expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more,
            0);
    }

    @Override
    public ParentViewHolder createParentViewHolder(ViewGroup parentViewGroup,
                                                     int viewType) {
        View view = LayoutInflater.from(parentViewGroup.getContext())
            .inflate(R.layout.item_document, parentViewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ParentViewHolder(view);
    }

    /**
     * Holds the parent row's views; each lookup throws when item_document lacks the id.
     */
    public final class ParentViewHolder extends BaseParentViewHolder<BaseEntity, BaseEntity> {

        public final ConstraintLayout contentLayout;

        public final TextView headerView;

        public ParentViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            final ConstraintLayout contentLayout =
                itemView.findViewById(ViewIds.item_document_cl_content);
            Intrinsics.checkNotNullExpressionValue(contentLayout,
                "itemView.item_document_cl_content");
            this.contentLayout = contentLayout;

            final TextView headerView = itemView.findViewById(ViewIds.item_document_tv_header);
            Intrinsics.checkNotNullExpressionValue(headerView, "itemView.item_document_tv_header");
            this.headerView = headerView;
        }

        @Override
        public void updateArrow(boolean expanded) {
            // Redraws only the end drawable when the group opens or closes, matching what
            // bindParentViewHolder draws.
            this.headerView.setCompoundDrawablesWithIntrinsicBounds(0,
                0,
                this.expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more,
                0);
        }
    }

    /**
     * Holds the child row's views, looked up once per holder so that binds only set text, colour
     * and visibility. Each lookup except clickView is checked and throws when the id is missing.
     */
    public final class ChildViewHolder extends BaseChildViewHolder<BaseEntity> {

        public final TextView docView;
        public final TextView headerView;
        public final TextView descView;
        public final TextView dateView;
        public final TextView datePhoneView;
        public final ImageView checkView;
        public final View clickView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            final TextView docView = itemView.findViewById(ViewIds.item_document_tv_doc);
            Intrinsics.checkNotNullExpressionValue(docView, "itemView.item_document_tv_doc");
            this.docView = docView;

            final TextView headerView = itemView.findViewById(ViewIds.item_document_tv_header);
            Intrinsics.checkNotNullExpressionValue(headerView,
                "itemView.item_document_tv_header");
            this.headerView = headerView;

            final TextView descView = itemView.findViewById(ViewIds.item_document_tv_des);
            Intrinsics.checkNotNullExpressionValue(descView, "itemView.item_document_tv_des");
            this.descView = descView;

            final TextView dateView = itemView.findViewById(ViewIds.item_document_tv_date);
            Intrinsics.checkNotNullExpressionValue(dateView, "itemView.item_document_tv_date");
            this.dateView = dateView;

            final TextView datePhoneView = itemView.findViewById(ViewIds.item_document_tv_date_phone);
            Intrinsics.checkNotNullExpressionValue(datePhoneView, "itemView.item_document_tv_date_phone");
            this.datePhoneView = datePhoneView;

            final ImageView checkView = itemView.findViewById(ViewIds.item_document_imv_check);
            Intrinsics.checkNotNullExpressionValue(checkView, "itemView.item_document_imv_check");
            this.checkView = checkView;

            // The whole row body opens the document.
            this.clickView = itemView.findViewById(ViewIds.item_document_cl_content);
        }
    }
}
