/*
 * Lists diary entities as rows of the shared menu item layout, showing only the title and hiding
 * the avatar, allergy icon and curriculum section. The context passed in doubles as the row
 * listener, and a tap on a row sends that row's entity to it.
 */
package app.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.eu.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DiaryAdapter extends BaseRecyclerAdapter {

    /**
     * Built once from the constructor's context and reused for every row created.
     */
    public final LayoutInflater inflater;

    public DiaryAdapter(@NotNull Context ctx, @Nullable List<DiaryEntity> items) {
        setContext(ctx);
        setItems(items);
        LayoutInflater from = LayoutInflater.from(ctx);
        Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(ctx)");
        this.inflater = from;
        // The context must implement RowActionListener; the cast throws ClassCastException
        // otherwise.
        listener = (RowActionListener) ctx;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DiaryViewHolder diaryViewHolder = (DiaryViewHolder) holder;
        // Items are cast to DiaryEntity, so the list must hold only diary entities.
        DiaryEntity item = (DiaryEntity) adapterItems.get(position);
        diaryViewHolder.title.setText(item.getTitle());
        // These three views are hidden on every bind, so recycled rows never show them.
        diaryViewHolder.allergiesIcon.setVisibility(View.GONE);
        diaryViewHolder.avatar.setVisibility(View.GONE);
        diaryViewHolder.curriculumLayout.setVisibility(View.GONE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_menu, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new DiaryViewHolder(view);
    }

    public final class DiaryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView avatar;

        public ImageView allergiesIcon;

        public View curriculumLayout;

        /**
         * Each view is looked up once and held; checkNotNullExpressionValue throws if item_menu
         * lacks one.
         */
        public DiaryViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // ---------------------[ View find ]---------------------------------------
            TextView title = itemView.findViewById(ViewIds.item_menu_tv_name);
            Intrinsics.checkNotNullExpressionValue(title, "itemView.item_menu_tv_name");
            this.title = title;
            ImageView avatar = itemView.findViewById(ViewIds.item_menu_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatar, "itemView.item_menu_imv_avatar");
            this.avatar = avatar;
            ImageView allergiesIcon = itemView.findViewById(ViewIds.item_menu_imv_allergies);
            Intrinsics.checkNotNullExpressionValue(allergiesIcon, "itemView.item_menu_imv_allergies");
            this.allergiesIcon = allergiesIcon;
            View curriculumLayout = itemView.findViewById(ViewIds.item_menu_ll_curriculum);
            Intrinsics.checkNotNullExpressionValue(curriculumLayout, "itemView.item_menu_ll_curriculum");
            this.curriculumLayout = curriculumLayout;

            // Clicks are taken on the item_menu_ll view rather than on the whole row view.
            itemView.findViewById(ViewIds.item_menu_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RowActionListener rowActionListener = listener;
                    // A null listener makes the tap a no-op.
                    if (rowActionListener != null) {
                        // getAdapterPosition is read at tap time, so the entity matches the row's
                        // current position.
                        Object item = adapterItems.get(getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(v, "it");
                        // The position argument is always 0 here, not the row's adapter position;
                        // the entity itself identifies the row.
                        rowActionListener.onRowAction(item, v, 0);
                    }

                }
            });
        }

    }
}
