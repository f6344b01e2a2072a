/*
 * Lets staff enter a bottle amount and a note for each child report in a RecyclerView list. The
 * constructor fills amountOptions before any holder exists, and every holder's spinner is backed
 * by that one list. Each holder wires its spinner and note field once. Those listeners write
 * straight into the ReportEntity at the holder's current adapter position, so the list from
 * getItems carries the edits. onBindViewHolder pushes an entity's stored name, avatar, note and
 * amount back into a recycled holder.
 */
package app.report.bottle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BottleReportAdapter extends BaseRecyclerAdapter {

    /**
     * Returns the same list the row listeners edit in place, so a caller reads the typed amounts
     * and notes without touching the views.
     */
    @Override
    public List<ReportEntity> getItems() {
        return adapterItems;
    }
    // Spinner entries: a blank first entry, then 5..500 in steps of 5
    public final List<String> amountOptions = new ArrayList<>();

    /**
     * Its constructor runs once per created holder, so the listeners are attached once and then
     * follow whichever item the holder is bound to, through getAdapterPosition.
     */
    public final class BottleViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public Spinner amountSpinner;
        public EditText noteEdit;

        public BottleViewHolder(View itemView) {
            super(itemView);
            CustomClickTextView customClickTextView = (CustomClickTextView) itemView.findViewById(ViewIds.item_report_tv_name);
            this.nameView = customClickTextView;
            CircularImageView circularImageView = (CircularImageView) itemView.findViewById(ViewIds.item_report_imv_avatar);
            this.avatarView = circularImageView;
            Spinner spinner = (Spinner) itemView.findViewById(ViewIds.item_report_bottle_spn);
            this.amountSpinner = spinner;
            CustomEditText customEditText = (CustomEditText) itemView.findViewById(ViewIds.item_report_bottle_edt_note);
            this.noteEdit = customEditText;
            Context context = BottleReportAdapter.this.getContext();
            Spinner spinnerToStyle = this.amountSpinner;
            List<String> list = BottleReportAdapter.this.amountOptions;
            // Every holder's spinner shares amountOptions, which has 101 entries: the blank one
            // plus 100 values from 5 to 500.
            spinnerToStyle.setAdapter(new ArrayAdapter(context, R.layout.item_spn_bottle, list));
            // Tints the spinner background with colorPrimary; SRC_ATOP paints the colour only
            // where the drawable is already drawn.
            spinnerToStyle.getBackground().setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            this.amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Drops the event when the holder has no valid row, such as -1 while it is not
                    // bound, or an index past the end after the list shrank.
                    if (BottleViewHolder.this.getAdapterPosition() >= BottleReportAdapter.this.adapterItems.size() || BottleViewHolder.this.getAdapterPosition() < 0) {
                        return;
                    }
                    Object item = BottleReportAdapter.this.adapterItems.get(BottleViewHolder.this.getAdapterPosition());
                    ReportEntity reportEntity = (ReportEntity) item;
                    String selected = BottleViewHolder.this.amountSpinner.getSelectedItem().toString();
                    // Trim characters <= ' ' from both ends
                    int end = selected.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // Moves start past leading blanks until a visible character is found, then
                    // moves end back over trailing blanks; for " 25 " start stops at 1 and end at
                    // 2, giving "25".
                    while (start <= end) {
                        boolean isBlank = Intrinsics.compare(selected.charAt(!startFound ? start : end), 32) <= 0;
                        if (startFound) {
                            if (!isBlank) {
                                break;
                            }
                            end--;
                        } else if (isBlank) {
                            start++;
                        } else {
                            startFound = true;
                        }
                    }
                    String trimmed = selected.subSequence(start, end + 1).toString();
                    // The blank first entry trims to an empty string, so choosing it leaves the
                    // stored amount unchanged; only numeric entries reach parseInt.
                    if (trimmed.length() > 0) {
                        reportEntity.setAmount(Integer.parseInt(trimmed));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Copies the whole note text into the entity on every change; the before and after
            // hooks have nothing to do.
            this.noteEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (BottleViewHolder.this.getAdapterPosition() >= BottleReportAdapter.this.adapterItems.size() || BottleViewHolder.this.getAdapterPosition() < 0) {
                        return;
                    }
                    Object item = BottleReportAdapter.this.adapterItems.get(BottleViewHolder.this.getAdapterPosition());
                    ((ReportEntity) item).setNote(BottleViewHolder.this.noteEdit.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }

    /**
     * Stores context, items and listener, then fills amountOptions here, before any holder can be
     * created to read it.
     */
    public BottleReportAdapter(Context context, RowActionListener rowActionListener, List<ReportEntity> list) {
        setContext(context);
        setItems(list);
        this.rowActionListener = rowActionListener;
        this.amountOptions.add("");
        // Adds 100 strings, 5 through 500, so option index i holds 5 times i for i from 1 to 100.
        for (int i = 5; i <= 500; i += 5) {
            this.amountOptions.add(String.valueOf(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_bottle, viewGroup, false);
        return new BottleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BottleViewHolder holder = (BottleViewHolder) viewHolder;
        Object item = this.adapterItems.get(position);
        ReportEntity reportEntity = (ReportEntity) item;
        holder.nameView.setText(reportEntity.getChild());
        UiHelper.INSTANCE.loadUserImage(getContext(), holder.avatarView, reportEntity.getChildId(), "children", false);
        // setText also fires the holder's TextWatcher, which writes the same note back to the item
        // at the holder's adapter position.
        holder.noteEdit.setText(reportEntity.getNote());
        // Index 0 is the blank entry, so amount 5 maps to index 1
        holder.amountSpinner.setSelection(reportEntity.getAmount() / 5);
    }
}
