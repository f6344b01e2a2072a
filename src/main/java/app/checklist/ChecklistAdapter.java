/*
 * Binds checklist items into editable rows and writes user edits back into the same
 * ChecklistEntity objects held in adapterItems. Each row's layout depends on its answer type: a
 * checkbox for "switch", a text field for "text", both for "combo", and a styled label with no
 * inputs for "heading". The checkbox and text listeners are attached once per holder. They find
 * their item by adapter position, trim the typed text, store the new value, and then either run
 * checkAllComplete or report false to valueChangedListener. The binding flag is shared between
 * onBindViewHolder and the checkbox listener so that ticking a box during bind is not treated as a
 * user change.
 */
package app.checklist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;

import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import z.s.f;

public final class ChecklistAdapter extends BaseRecyclerAdapter<ChecklistEntity, RecyclerView.ViewHolder> {
    /**
     * Non-null, set once in the constructor, and read by checkAllComplete and the checkbox
     * listener.
     */
    public final ValueChangedListener valueChangedListener;
    /**
     * True only while setChecked runs in the "switch" bind branch; the checkbox listener returns
     * early while it is set, so rebinding a recycled row does not overwrite its entity's value or
     * fire the listener.
     */
    private boolean binding;

    /**
     * Items go to setItems before the listener is stored; a null listener makes the check throw.
     */
    public ChecklistAdapter(List<ChecklistEntity> entities, ValueChangedListener valueChangedListener) {
        Intrinsics.checkNotNullParameter(valueChangedListener, "valueChangedListener");
        setItems(entities);
        this.valueChangedListener = valueChangedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Stores the parent context so getContext() in onBindViewHolder and applyTextColor can
        // resolve colour resources; binding relies on a holder having been created first.
        setContext(context);
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_checklist, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        return new ChecklistViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChecklistViewHolder checklistViewHolder = (ChecklistViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(checklistViewHolder, "holder");
        Object item = this.adapterItems.get(i);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        ChecklistEntity checklistEntity = (ChecklistEntity) item;
        checklistViewHolder.nameView.setText(checklistEntity.getItem());
        // Separator, font, background and colours are reset on each bind because holders are
        // recycled between heading and non-heading rows.
        checklistViewHolder.separator.setVisibility(View.VISIBLE);
        String answerType = checklistEntity.getAnswerType();
        // A null or unrecognised answer type skips the switch and only gets the default styling
        // below.
        if (answerType != null) {
            switch (answerType) {
                case "switch":
                    checklistViewHolder.valueEdit.setVisibility(View.GONE);
                    checklistViewHolder.checkBox.setVisibility(View.VISIBLE);
                    // The flag brackets setChecked so the checkbox listener ignores this call;
                    // otherwise binding would rewrite the entity's value and trigger completion
                    // checks.
                    this.binding = true;
                    // Only the exact string "checked" ticks a switch; any other value, including
                    // null, leaves it unticked.
                    checklistViewHolder.checkBox.setChecked(Intrinsics.areEqual(checklistEntity.getValue(), "checked"));
                    this.binding = false;
                    break;
                case "text":
                    checklistViewHolder.checkBox.setVisibility(View.GONE);
                    checklistViewHolder.valueEdit.setText(checklistEntity.getValue());
                    checklistViewHolder.valueEdit.setVisibility(View.VISIBLE);
                    break;
                case "combo": {
                    checklistViewHolder.valueEdit.setVisibility(View.VISIBLE);
                    checklistViewHolder.checkBox.setVisibility(View.VISIBLE);
                    String value2 = checklistEntity.getValue();
                    // Combo items need a non-null value here, or the not-null check throws.
                    Intrinsics.checkNotNull(value2);
                    if (f.b(value2, "checked/", false, 2)) {
                        checklistViewHolder.checkBox.setChecked(true);
                        // substring(8) removes as many characters as "checked/" has, so
                        // "checked/ok" becomes "ok" in the field.
                        value2 = value2.substring(8);
                        Intrinsics.checkNotNullExpressionValue(value2, "(this as java.lang.String).substring(startIndex)");
                        checklistViewHolder.valueEdit.setText(value2);
                    } else {
                        checklistViewHolder.checkBox.setChecked(false);
                        checklistViewHolder.valueEdit.setText(value2);
                    }
                    break;
                }
                case "heading":
                    // Headings return early, so they skip the default font, white background,
                    // value-based colouring and link detection applied below.
                    checklistViewHolder.separator.setVisibility(View.GONE);
                    checklistViewHolder.checkBox.setVisibility(View.GONE);
                    checklistViewHolder.valueEdit.setVisibility(View.GONE);
                    checklistViewHolder.nameView.setFont(1);
                    checklistViewHolder.layout.setBackgroundColor(getContext().getColor(R.color.screen_bg));
                    checklistViewHolder.nameView.setTextColor(getContext().getColor(R.color.colorPrimary));
                    return;
                default:
                    break;
            }
        }
        checklistViewHolder.nameView.setFont(3);
        checklistViewHolder.layout.setBackgroundColor(getContext().getColor(R.color.white));
        checklistViewHolder.nameView.setTextColor(getContext().getColor(R.color.item_list_content));
        String value3 = checklistEntity.getValue();
        Intrinsics.checkNotNull(value3);
        // Non-heading rows need a non-null value here; the label and the field are then recoloured
        // from it.
        applyTextColor(value3, checklistViewHolder.nameView, checklistViewHolder.valueEdit);
        // Mask 1 is Linkify.WEB_URLS, which turns web addresses in the item text into links.
        Linkify.addLinks(checklistViewHolder.nameView, 1);
    }

    /**
     * The label and the field always get the same colour: colorPrimary when f.b accepts the value
     * against "checked", item_list_content otherwise. It is called at bind time and again after
     * each checkbox change, so the colours follow the stored value.
     */
    public final void applyTextColor(String value, TextView textView, EditText editText) {
        int color;
        Context context;
        if (f.b(value, "checked", false, 2)) {
            color = R.color.colorPrimary;
            textView.setTextColor(getContext().getColor(R.color.colorPrimary));
            context = getContext();
        } else {
            color = R.color.item_list_content;
            textView.setTextColor(getContext().getColor(R.color.item_list_content));
            context = getContext();
        }
        editText.setTextColor(context.getColor(color));
    }

    // Notifies the listener only when every switch and combo item is checked
    public static final void checkAllComplete(ChecklistAdapter checklistAdapter) {
        // Walks adapterItems in order and returns at the first item that fails, so this method
        // never reports false; an empty list reports true straight away.
        for (ChecklistEntity entity : checklistAdapter.adapterItems) {
            String answerType = entity.getAnswerType();
            // Every item, headings included, needs a non-null answer type or the not-null check
            // throws.
            Intrinsics.checkNotNull(answerType);
            // A switch item counts as done only when its value equals "checked" exactly.
            if (f.c(answerType, "switch", false, 2) && !Intrinsics.areEqual(entity.getValue(), "checked")) {
                return;
            }
            // The empty branch lets the loop continue; the early return is taken only for combo
            // items whose value the f.A test against "checked/" rejects.
            if (!f.c(entity.getAnswerType(), "combo", false, 2) || f.A(entity.getValue(), "checked/", false, 2)) {
            } else {
                return;
            }
        }
        checklistAdapter.valueChangedListener.onValueChanged(true);
    }

    /**
     * Completion callback: true comes only from checkAllComplete, and false only from the checkbox
     * listener when a box is cleared.
     */
    public interface ValueChangedListener {
        void onValueChanged(boolean complete);
    }

    /**
     * Caches a row's five views and attaches its listeners once; because holders are reused, the
     * listeners look up the current item with getAdapterPosition() at event time instead of
     * keeping an entity reference.
     */
    public final class ChecklistViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CustomTextView nameView;
        public EditText valueEdit;
        public ConstraintLayout layout;
        public View separator;

        public ChecklistViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.item_checklist_sw);
            Intrinsics.checkNotNullExpressionValue(checkBox, "itemView.item_checklist_sw");
            this.checkBox = checkBox;
            CustomClickTextView customTextView = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_name);
            Intrinsics.checkNotNullExpressionValue(customTextView, "itemView.item_checklist_tv_name");
            this.nameView = customTextView;
            CustomEditText customTextView2 = (CustomEditText) view.findViewById(ViewIds.item_checklist_edt);
            Intrinsics.checkNotNullExpressionValue(customTextView2, "itemView.item_checklist_edt");
            this.valueEdit = customTextView2;
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(ViewIds.item_check_list_view);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.item_check_list_view");
            this.layout = constraintLayout;
            View findViewById = view.findViewById(ViewIds.item_checklist_v_sep);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.item_checklist_v_sep");
            this.separator = findViewById;
            ((CheckBox) view.findViewById(ViewIds.item_checklist_sw)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Calls to setChecked made while binding is set end here without touching the
                    // entity.
                    if (getAdapter().binding) {
                        return;
                    }
                    Object item = getAdapter().adapterItems.get(getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                    ChecklistEntity checklistEntity = (ChecklistEntity) item;
                    String text = ChecklistViewHolder.this.valueEdit.getText().toString();
                    int end = text.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // trim leading and trailing whitespace
                    while (start <= end) {
                        // Characters with code 32 or less count as blank; the loop first advances
                        // start, then, once a non-blank is found, pulls end back. For "  ab "
                        // start goes from 0 to 2 and end from 4 to 3; for blank text start passes
                        // end and the loop stops.
                        boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (isBlank) {
                            end--;
                        } else {
                            break;
                        }
                    }
                    String trimmed = m.c.a.a.a.e(end, 1, text, start);
                    // When ticked, a combo item stores a value built from "checked/" and the
                    // trimmed text, other types store "checked", and completion is rechecked. When
                    // cleared, the trimmed text alone is stored and the listener is told false at
                    // once.
                    if (ChecklistViewHolder.this.checkBox.isChecked()) {
                        checklistEntity.setValue(Intrinsics.areEqual(checklistEntity.getAnswerType(), "combo") ? m.c.a.a.a.B("checked/", trimmed) : "checked");
                        ChecklistAdapter.checkAllComplete(getAdapter());
                    } else {
                        checklistEntity.setValue(trimmed);
                        getAdapter().valueChangedListener.onValueChanged(false);
                    }
                    ChecklistAdapter adapter = getAdapter();
                    String value = checklistEntity.getValue();
                    Intrinsics.checkNotNull(value);
                    // Recolours after the value changes so the row reflects the new state without
                    // a rebind.
                    adapter.applyTextColor(value, ChecklistViewHolder.this.nameView, ChecklistViewHolder.this.valueEdit);
                }
            });
            ((CustomEditText) view.findViewById(ViewIds.item_checklist_edt)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // This watcher does not consult binding, so the setText calls in
                    // onBindViewHolder also run it and rewrite the entity's value.
                    Object item = getAdapter().adapterItems.get(getAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
                    ChecklistEntity checklistEntity = (ChecklistEntity) item;
                    // Uses the same trimming as the checkbox listener, so leading and trailing
                    // blanks are never stored.
                    String text = ChecklistViewHolder.this.valueEdit.getText().toString();
                    int end = text.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // trim leading and trailing whitespace
                    while (start <= end) {
                        boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (isBlank) {
                            end--;
                        } else {
                            break;
                        }
                    }
                    String trimmed = m.c.a.a.a.e(end, 1, text, start);
                    // A combo item with its box ticked keeps the "checked/" form so the tick
                    // survives text edits; all other cases store just the trimmed text.
                    checklistEntity.setValue((!Intrinsics.areEqual(checklistEntity.getAnswerType(), "combo") || !ChecklistViewHolder.this.checkBox.isChecked()) ? trimmed : m.c.a.a.a.B("checked/", trimmed));
                    // Runs on every keystroke; it can only report true, so typing on its own never
                    // reports a row as incomplete.
                    ChecklistAdapter.checkAllComplete(getAdapter());
                }
            });
        }

        /**
         * Gives the anonymous listeners access to the enclosing adapter's items, flag and
         * listener.
         */
        final ChecklistAdapter getAdapter() {
            return ChecklistAdapter.this;
        }
    }
}
