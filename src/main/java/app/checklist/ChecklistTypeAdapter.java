/*
 * Shows one row per checklist type with its type name, a sign-off tick and caption, an optional
 * due time and an overdue warning. A row counts as signed off only when its status equals
 * "SignedOff"; the caption then holds the first sign-off's staff name and time. For rows that are
 * not signed off and have a due time, mDate and the due value are joined and parsed with
 * dateFormat, and the warning shows if that moment is earlier than now. Tapping a row passes its
 * item and the tapped view to rowActionListener.
 */
package app.checklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;

import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ChecklistTypeAdapter extends BaseRecyclerAdapter {
    /**
     * Date part placed before each due time when testing for overdue; it must match the yyyy-MM-dd
     * part of dateFormat, or parsing fails and no warning appears.
     */
    public final String mDate;
    public final SimpleDateFormat dateFormat;

    public ChecklistTypeAdapter(RowActionListener rowActionListener, List<ChecklistEntity> list, String mDate) {
        Intrinsics.checkNotNullParameter(rowActionListener, "onClickListener");
        Intrinsics.checkNotNullParameter(mDate, "mDate");
        this.mDate = mDate;
        // Locale.US keeps parsing independent of the device locale; one instance is reused for
        // every bind.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        setItems(list);
        this.rowActionListener = rowActionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean signedOff;
        ChecklistTypeViewHolder checklistTypeViewHolder = (ChecklistTypeViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(checklistTypeViewHolder, "holder");
        Object item = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        ChecklistEntity checklistEntity = (ChecklistEntity) item;
        checklistTypeViewHolder.typeView.setText(checklistEntity.getListType());
        boolean overdue = false;
        // It becomes View.VISIBLE only when the due time has passed.
        int warningVisibility = 8;
        String value = "";
        // A null status, or any status other than exactly "SignedOff", leaves the tick hidden and
        // allows the overdue check below.
        if (checklistEntity.getStatus() == null || !Intrinsics.areEqual(checklistEntity.getStatus(), "SignedOff")) {
            checklistTypeViewHolder.checkIcon.setVisibility(View.GONE);
            signedOff = false;
        } else {
            checklistTypeViewHolder.checkIcon.setVisibility(View.VISIBLE);
            List<ChecklistEntity> signOff = checklistEntity.getSignOff();
            signedOff = true;
            // With no sign-off entries the tick still shows, but the caption stays empty.
            if (signOff != null && !signOff.isEmpty()) {
                // The caption is the first entry's staff name, a line break, and then its date
                // rendered with the "hh:mma" pattern, in parentheses.
                value = String.format(Locale.US, "%s\n(%s)", Arrays.copyOf(new Object[]{signOff.get(0).getStaffName(), signOff.get(0).getDateAdded().getDateString("hh:mma")}, 2));
                Intrinsics.checkNotNullExpressionValue(value, "java.lang.String.format(locale, format, *args)");
            }
        }
        // Reset on each bind so a recycled holder never keeps a warning from another row; it stays
        // hidden for signed-off rows and for rows without a due time.
        checklistTypeViewHolder.warningIcon.setVisibility(View.GONE);
        String due = checklistEntity.getDue();
        // Null and empty due strings are treated alike and hide the due line.
        boolean dueEmpty = due == null || due.length() == 0;
        if (dueEmpty) {
            checklistTypeViewHolder.dueView.setVisibility(View.GONE);
        } else {
            checklistTypeViewHolder.dueView.setVisibility(View.VISIBLE);
            TextView dueTextView = checklistTypeViewHolder.dueView;
            m.c.a.a.a.f0(new Object[]{checklistEntity.getDue()}, 1, "Due by %s", "java.lang.String.format(format, *args)", dueTextView);
            if (!signedOff) {
                try {
                    SimpleDateFormat simpleDateFormat = this.dateFormat;
                    // A due of "17:30" is parsed as mDate followed by " 17:30"; a due in any other
                    // shape throws, the exception is swallowed and overdue stays false.
                    String format = String.format("%s %s", Arrays.copyOf(new Object[]{this.mDate, checklistEntity.getDue()}, 2));
                    Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                    Date parse = simpleDateFormat.parse(format);
                    Intrinsics.checkNotNullExpressionValue(parse, "mDfm.parse(String.format…%s %s\", mDate, type.due))");
                    overdue = parse.getTime() < System.currentTimeMillis();
                } catch (Exception ignored) {
                }
                ImageView imageView = checklistTypeViewHolder.warningIcon;
                if (overdue) {
                    // 0 is View.VISIBLE; otherwise the initial 8, View.GONE, is applied.
                    warningVisibility = 0;
                }
                imageView.setVisibility(warningVisibility);
            }
        }
        // Always set, even to the empty string, so a recycled holder loses any old caption.
        checklistTypeViewHolder.timeView.setText(value);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = m.c.a.a.a.e0(viewGroup, "parent", R.layout.item_checklist_type, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ChecklistTypeViewHolder(view);
    }

    public final class ChecklistTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public ImageView checkIcon;
        public TextView timeView;
        public TextView dueView;
        public ImageView warningIcon;

        public ChecklistTypeViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            CustomClickTextView customTextView = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_type);
            Intrinsics.checkNotNullExpressionValue(customTextView, "itemView.item_checklist_tv_type");
            this.typeView = customTextView;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_checklist_imv_check);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_checklist_imv_check");
            this.checkIcon = imageView;
            CustomClickTextView customTextView2 = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_time);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "itemView.item_checklist_tv_time");
            this.timeView = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_checklist_tv_due);
            Intrinsics.checkNotNullExpressionValue(customTextView3, "itemView.item_checklist_tv_due");
            this.dueView = customTextView3;
            ImageView imageView2 = (ImageView) view.findViewById(ViewIds.item_checklist_imv_warming);
            Intrinsics.checkNotNullExpressionValue(imageView2, "itemView.item_checklist_imv_warming");
            this.warningIcon = imageView2;
            ((LinearLayout) view.findViewById(ViewIds.item_checklist_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Assigned non-null in the constructor, so this check passes once construction
                    // has completed.
                    RowActionListener rowActionListener = ChecklistTypeAdapter.this.rowActionListener;
                    Intrinsics.checkNotNull(rowActionListener);
                    Object item = getAdapter().adapterItems.get(getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    // The item is looked up at click time by adapter position because the holder
                    // may have been rebound to another row.
                    rowActionListener.onRowAction(item, view, 0);
                }
            });
        }

        final ChecklistTypeAdapter getAdapter() {
            return ChecklistTypeAdapter.this;
        }
    }
}
