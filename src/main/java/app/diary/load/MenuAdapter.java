/*
 * Feeds a two-level expandable list whose headers show rooms or diaries and whose rows show users,
 * forms or diary entries. The create methods inflate the header and row layouts. The bind methods
 * branch on the entity's runtime type to show or hide views and to fill in text, avatars and
 * colours. Row taps go through ChildClickListener to itemListener. setStaffScrollWidth sizes the
 * avatar strips and, on phones, installs a touch listener on them. Holders are recycled, so the
 * bind methods set the visibility of the views they use instead of relying on earlier state.
 */
package app.diary.load;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.FormBuilderEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;

import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;
import app.tree.BaseChildViewHolder;
import app.tree.BaseParentViewHolder;
import app.tree.ExpandableAdapter;
import app.tree.model.TreeParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MenuAdapter extends ExpandableAdapter {
    public final Context context;
    /**
     * When this list is non-empty, bindParentViewHolder takes each header's entity from it by
     * position instead of using the tree parent it is passed.
     */
    public ArrayList<BaseEntity> displayedItems = new ArrayList<>();
    /**
     * Receives every child-row tap through ChildClickListener, which reaches this field through
     * ChildViewHolder.getMenuAdapter.
     */
    public final RowActionListener itemListener;
    /**
     * Built from the adapter's context in the constructor and passed to UiHelper.showAvatars. View
     * holders are inflated with the parent view's context instead.
     */
    public final LayoutInflater mInflater;

    /**
     * Header row holder. Its views are looked up once from item_menu_header, so each rebind reuses
     * them without searching the layout again.
     */
    public static final class RoomHeaderViewHolder extends BaseParentViewHolder<BaseEntity, BaseEntity> {
        public final TextView headerText;
        public final TextView ratioText;
        public final TextView staffReq;
        public final ImageView ivArrow;
        public final LinearLayout staffLayout;
        public final HorizontalScrollView staffScrollView;

        public RoomHeaderViewHolder(View view) {
            super(view);
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_menu_tv_header);
            this.headerText = customTextView;
            CustomTextView customTextView2 = (CustomTextView) view.findViewById(ViewIds.item_menu_tv_ratio_child);
            this.ratioText = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_menu_tv_staff_req);
            this.staffReq = customTextView3;
            CustomImageButton customImageButton = (CustomImageButton) view.findViewById(ViewIds.item_menu_btn_collapse);
            this.ivArrow = customImageButton;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.item_menu_header_ratio_hl_staff);
            this.staffLayout = linearLayout;
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(ViewIds.item_menu_header_ratio_hs_staff);
            this.staffScrollView = horizontalScrollView;
        }

        /**
         * Shows the right-pointing arrow for true and the down arrow for false.
         * bindParentViewHolder sets the arrow itself, using the holder's expanded flag.
         */
        @Override
        public void updateArrow(boolean expanded) {
            this.ivArrow.setImageResource(expanded ? R.drawable.ic_menu_arrow_right : R.drawable.ic_arrow_down);
        }
    }

    /**
     * Non-static, so getMenuAdapter can return the enclosing adapter. ChildClickListener relies on
     * this to find itemListener when a row is tapped.
     */
    public final class ChildViewHolder extends BaseChildViewHolder<BaseEntity> {
        public final ImageView avatarImage;
        public final LinearLayout avatarLayout;
        public final HorizontalScrollView avatarScroll;
        public final TextView loyaltyText;
        public final TextView ageText;
        public final ImageView allergiesIcon;
        public final ImageView medicationIcon;
        public final ImageView severeIcon;
        public final ConstraintLayout infoLayout;
        public final TextView nameText;
        public final View overlapView;
        public final TextView curriculumText;
        public final View curriculumView;
        public final ImageView newIcon;
        public final LinearLayout royaltyLayout;

        public ChildViewHolder(View view) {
            super(view);
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(ViewIds.item_menu_ll_info);
            this.infoLayout = constraintLayout;
            View findViewById = view.findViewById(ViewIds.item_menu_view_overlap);
            this.overlapView = findViewById;
            View findViewById2 = view.findViewById(ViewIds.item_menu_ll_curriculum);
            this.curriculumView = findViewById2;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.item_menu_ll_royalty);
            this.royaltyLayout = linearLayout;
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(ViewIds.item_curriculum_ll_avatar);
            this.avatarLayout = linearLayout2;
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(ViewIds.item_curriculum_hs_avatar);
            this.avatarScroll = horizontalScrollView;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_menu_imv_severe);
            this.severeIcon = imageView;
            CircularImageView circularImageView = (CircularImageView) view.findViewById(ViewIds.item_menu_imv_avatar);
            this.avatarImage = circularImageView;
            ImageView imageView2 = (ImageView) view.findViewById(ViewIds.item_menu_imv_allergies);
            this.allergiesIcon = imageView2;
            ImageView imageView3 = (ImageView) view.findViewById(ViewIds.item_menu_imv_medication);
            this.medicationIcon = imageView3;
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_menu_tv_age);
            this.ageText = customTextView;
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_menu_tv_name);
            this.nameText = customClickTextView;
            CustomClickTextView customClickTextView2 = (CustomClickTextView) view.findViewById(ViewIds.item_curriculum_tv);
            this.curriculumText = customClickTextView2;
            CustomClickTextView customClickTextView3 = (CustomClickTextView) view.findViewById(ViewIds.item_menu_tv_loyalty);
            this.loyaltyText = customClickTextView3;
            ImageView imageView4 = (ImageView) view.findViewById(ViewIds.item_menu_imv_new);
            this.newIcon = imageView4;
        }

        /** Adapter that created this holder; used by the row click listener. */
        public MenuAdapter getMenuAdapter() {
            return MenuAdapter.this;
        }
    }

    /**
     * Sets the strip width to count avatars, each item_curriculum_avatar_all wide. For example, if
     * that dimension resolves to 40 pixels, count 3 gives 120 pixels. A count of 0 or less leaves
     * the current width unchanged. Each call inflates layout_tablet to tell phone layouts from
     * tablet layouts.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setStaffScrollWidth(HorizontalScrollView horizontalScrollView, int count) {
        int dimension = (int) this.context.getResources().getDimension(R.dimen.item_curriculum_avatar_all);
        if (count > 0) {
            horizontalScrollView.getLayoutParams().width = dimension * count;
        }
        // Only phone layouts lack the layout_tablet view
        if (!(LayoutInflater.from(this.context).inflate(R.layout.layout_tablet, (ViewGroup) null).findViewById(R.id.layout_tablet) != null)) {
            // Phones get the shared listener; tablet strips keep the default touch handling.
            horizontalScrollView.setOnTouchListener(ScrollInterceptListener.INSTANCE);
        }
    }

    /**
     * Binds one child row by entity type. Users get a name, age, icons and avatar. Forms, and most
     * diary entries, get a title with staff avatars. Diary entries that are both a document and a
     * loyalty entry get the loyalty strip. Any other type keeps only the reset views and the click
     * listener.
     */
    @Override
    public void bindChildViewHolder(BaseChildViewHolder baseChildViewHolder, int parentPosition, int childPosition, Object obj) {
        ChildViewHolder childViewHolder = (ChildViewHolder) baseChildViewHolder;
        BaseEntity baseEntity = (BaseEntity) obj;
        // A new listener is made on each bind and captures this entity, so a recycled holder never
        // reports the entity it showed before.
        childViewHolder.itemView.setOnClickListener(new ChildClickListener(childViewHolder, baseEntity));
        // Both alternative layouts start hidden, so a recycled holder does not keep the curriculum
        // or loyalty strip of another entity type.
        childViewHolder.royaltyLayout.setVisibility(View.GONE);
        childViewHolder.curriculumView.setVisibility(View.GONE);
        if (baseEntity instanceof UserEntity) {
            TextView nameView = childViewHolder.nameText;
            UserEntity userEntity = (UserEntity) baseEntity;
            nameView.setText(userEntity.getName());
            childViewHolder.newIcon.setVisibility(View.GONE);
            childViewHolder.ageText.setVisibility(View.VISIBLE);
            childViewHolder.infoLayout.setVisibility(View.VISIBLE);
            childViewHolder.avatarImage.setVisibility(View.VISIBLE);
            ImageView imageView = childViewHolder.allergiesIcon;
            // Raw visibility values: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
            int severeVisibility = 8;
            imageView.setVisibility(userEntity.isAllergies() ? 0 : 8);
            // An attending user gets the overlap view made invisible; a non-attending user gets it
            // visible.
            childViewHolder.overlapView.setVisibility(userEntity.isAttending() ? 4 : 0);
            childViewHolder.medicationIcon.setVisibility(userEntity.isMedication() ? 0 : 8);
            ImageView imageView2 = childViewHolder.severeIcon;
            String severeMedicalCondition = userEntity.getSevereMedicalCondition();
            // The severe icon appears only when the condition string is non-null and non-empty.
            if (!(severeMedicalCondition == null || severeMedicalCondition.length() == 0)) {
                severeVisibility = 0;
            }
            imageView2.setVisibility(severeVisibility);
            TextView ageView = childViewHolder.ageText;
            UiHelper uiHelper = UiHelper.INSTANCE;
            ageView.setText(uiHelper.formatAge(userEntity.getDob()));
            Context ctx = this.context;
            ImageView avatarView = childViewHolder.avatarImage;
            String picture = userEntity.getPicture();
            // A null picture throws NullPointerException here, before any image load starts.
            Objects.requireNonNull(picture);
            uiHelper.loadImageWithPlaceholder(ctx, avatarView, picture, 1);
            TextView strikeView = childViewHolder.nameText;
            // Strike through the name of a child who is not in the centre
            if (!userEntity.isInCentre() && !uiHelper.isParentUser()) {
                // 16 is Paint.STRIKE_THRU_TEXT_FLAG. OR-ing it in keeps the other paint flags, and
                // the return skips the clearing below.
                strikeView.setPaintFlags(strikeView.getPaintFlags() | 16);
                return;
            }
            // -17 is the complement of 16, so this clears only the strike flag, which a recycled
            // row may still carry.
            strikeView.setPaintFlags(strikeView.getPaintFlags() & -17);
        } else if (baseEntity instanceof FormBuilderEntity) {
            childViewHolder.ageText.setVisibility(View.GONE);
            childViewHolder.overlapView.setVisibility(View.GONE);
            childViewHolder.avatarImage.setVisibility(View.GONE);
            childViewHolder.infoLayout.setVisibility(View.GONE);
            childViewHolder.curriculumView.setVisibility(View.VISIBLE);
            childViewHolder.newIcon.setVisibility(View.GONE);
            UiHelper uiHelper = UiHelper.INSTANCE;
            Context ctx = this.context;
            LayoutInflater layoutInflater = this.mInflater;
            uiHelper.showAvatars(ctx, layoutInflater, childViewHolder.curriculumText, childViewHolder.avatarLayout, ((FormBuilderEntity) baseEntity).getFormName(), (ArrayList<String>) null);
        } else if (baseEntity instanceof DiaryEntity) {
            childViewHolder.ageText.setVisibility(View.GONE);
            childViewHolder.overlapView.setVisibility(View.GONE);
            childViewHolder.avatarImage.setVisibility(View.GONE);
            DiaryEntity diaryEntity = (DiaryEntity) baseEntity;
            // Every diary entry except one that is both a document and a loyalty entry takes this
            // path, showing its title and staff avatars.
            if (!diaryEntity.isDocument() || !diaryEntity.isLoyalty()) {
                childViewHolder.infoLayout.setVisibility(View.GONE);
                childViewHolder.curriculumView.setVisibility(View.VISIBLE);
                // Only lists with more than three staff get the strip fixed to three avatar
                // widths, so five staff scroll within three slots. Three or fewer staff, or no
                // list, leave the width as it was.
                if (!(diaryEntity.getStaffId() == null || diaryEntity.getStaffId().size() <= 3)) {
                    setStaffScrollWidth(childViewHolder.avatarScroll, 3);
                }
                // The new marker follows the entity's checked flag.
                childViewHolder.newIcon.setVisibility(baseEntity.isChecked() ? 0 : 8);
                UiHelper uiHelper = UiHelper.INSTANCE;
                Context ctx = this.context;
                LayoutInflater layoutInflater = this.mInflater;
                uiHelper.showAvatars(ctx, layoutInflater, childViewHolder.curriculumText, childViewHolder.avatarLayout, diaryEntity.getTitle(), diaryEntity.getStaffId());
                return;
            }
            // Reached only for document loyalty entries, so the check below always passes. The
            // info block becomes invisible but keeps its space, and the loyalty strip shows the
            // title.
            childViewHolder.newIcon.setVisibility(View.GONE);
            if (diaryEntity.isLoyalty()) {
                childViewHolder.loyaltyText.setText(diaryEntity.getTitle());
                childViewHolder.infoLayout.setVisibility(View.INVISIBLE);
                childViewHolder.royaltyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds a header. Rooms get a name, required staff, staff avatars, a child count and a green
     * or red ratio colour. Diaries get their title, with the staff and ratio views hidden. Every
     * header, of any type, then gets its arrow from the holder's expanded flag.
     */
    @Override
    public void bindParentViewHolder(BaseParentViewHolder baseParentViewHolder, int position, TreeParent treeParent) {
        BaseEntity baseEntity = (BaseEntity) treeParent;
        if (this.displayedItems.size() > 0) {
            // The position indexes displayedItems directly, so a position at or past its size
            // makes get throw.
            baseEntity = this.displayedItems.get(position);
        }
        if (baseEntity instanceof RoomEntity) {
            RoomHeaderViewHolder roomHeaderViewHolder = (RoomHeaderViewHolder) baseParentViewHolder;
            roomHeaderViewHolder.staffScrollView.setVisibility(View.VISIBLE);
            roomHeaderViewHolder.ratioText.setVisibility(View.VISIBLE);
            roomHeaderViewHolder.headerText.setText(((RoomEntity) baseEntity).getRoomName());
            roomHeaderViewHolder.headerText.setTextColor(this.context.getColor(R.color.white));
            TextView textView = roomHeaderViewHolder.staffReq;
            // Shows the reqd string resource, a colon and the room's required-staff value.
            textView.setText(this.context.getString(R.string.reqd) + ": " + ((RoomEntity) baseEntity).getStaffReqD());
            roomHeaderViewHolder.ivArrow.setImageTintList(ColorStateList.valueOf(this.context.getColor(R.color.white)));
            Collection<UserEntity> staffs = ((RoomEntity) baseEntity).getStaffs();
            boolean noStaff = false;
            if (staffs == null || staffs.isEmpty()) {
                noStaff = true;
            }
            if (!noStaff) {
                // Collects one staff id per staff member for showAvatars. A staff member with a
                // null id throws NullPointerException.
                ArrayList<String> staffIds = new ArrayList<>();
                Iterator<UserEntity> it = ((RoomEntity) baseEntity).getStaffs().iterator();
                while (it.hasNext()) {
                    UserEntity next = it.next();
                    String staffId = next.getStaffId();
                    Objects.requireNonNull(staffId);
                    staffIds.add(staffId);
                }
                // A count of 0 leaves the strip width unchanged and only applies the phone touch
                // handling.
                setStaffScrollWidth(roomHeaderViewHolder.staffScrollView, 0);
                UiHelper uiHelper = UiHelper.INSTANCE;
                Context ctx = this.context;
                LayoutInflater layoutInflater = this.mInflater;
                // The ratio text carries the room's child count, shown next to the staff avatars.
                uiHelper.showAvatars(ctx, layoutInflater, roomHeaderViewHolder.ratioText, roomHeaderViewHolder.staffLayout, String.valueOf(((RoomEntity) baseEntity).getChildrenInRoom()), staffIds);
            } else {
                // With no staff, avatars left from a previous bind are removed and only the child
                // count shows.
                roomHeaderViewHolder.staffLayout.removeAllViews();
                roomHeaderViewHolder.ratioText.setText(String.valueOf(((RoomEntity) baseEntity).getChildrenInRoom()));
            }
            // Green when the room meets its ratio or has no children. For example, 0 children is
            // green even if isRatio is false, while 4 children with isRatio false is red.
            if (((RoomEntity) baseEntity).isRatio() || ((RoomEntity) baseEntity).getChildrenInRoom() == 0) {
                roomHeaderViewHolder.ratioText.setBackgroundResource(R.drawable.menu_ratio_bg_green);
                roomHeaderViewHolder.itemView.setBackgroundColor(this.context.getColor(R.color.ratio_green));
            } else {
                roomHeaderViewHolder.ratioText.setBackgroundResource(R.drawable.menu_ratio_bg_red);
                roomHeaderViewHolder.itemView.setBackgroundColor(this.context.getColor(R.color.ratio_red));
            }
        } else if (baseEntity instanceof DiaryEntity) {
            // Diary headers hide the staff strip and the ratio, keeping the title and an arrow
            // tinted with the primary colour.
            RoomHeaderViewHolder roomHeaderViewHolder2 = (RoomHeaderViewHolder) baseParentViewHolder;
            roomHeaderViewHolder2.staffScrollView.setVisibility(View.GONE);
            roomHeaderViewHolder2.ratioText.setVisibility(View.GONE);
            roomHeaderViewHolder2.headerText.setText(((DiaryEntity) baseEntity).getTitle());
            roomHeaderViewHolder2.ivArrow.setImageTintList(ColorStateList.valueOf(this.context.getColor(R.color.colorPrimary)));
        }
        ((RoomHeaderViewHolder) baseParentViewHolder).ivArrow.setImageResource(baseParentViewHolder.expanded ? R.drawable.ic_arrow_down : R.drawable.ic_menu_arrow_right);
    }

    /**
     * viewType is ignored, so every child row uses item_menu. Inflating with attachToRoot false
     * leaves attaching the view to the list.
     */
    @Override
    public BaseChildViewHolder createChildViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu, viewGroup, false);
        return new ChildViewHolder(view);
    }

    /**
     * Every header uses item_menu_header, regardless of viewType.
     */
    @Override
    public BaseParentViewHolder createParentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu_header, viewGroup, false);
        return new RoomHeaderViewHolder(view);
    }

    /**
     * The entity list goes to ExpandableAdapter. displayedItems starts empty, so headers bind from
     * their tree parents until that list is filled.
     */
    public MenuAdapter(Context ctx, List<? extends BaseEntity> list, RowActionListener rowActionListener) {
        super(list);
        this.context = ctx;
        this.itemListener = rowActionListener;
        this.mInflater = LayoutInflater.from(ctx);
    }
}
