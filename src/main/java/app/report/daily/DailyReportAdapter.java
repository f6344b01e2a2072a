/*
 * Binds a list of ReportEntity rows to RecyclerView rows for one daily-report category held in
 * reportType, which is compared against string resources to pick each row's input: a done
 * checkbox, a portion spinner, an amount field with add and remove buttons, a free-text bottle
 * field or a note field. Binding reads the entity's stored values into those widgets, with
 * parseAmount turning a stored amount and note into a spinner position. Edits flow back the other
 * way: spinner selections go through syncPortion, ItemTextWatcher writes typed text, and
 * ReportClickListener handles taps, each looking up the entity at the holder's current adapter
 * position and writing straight into it. Shared preferences, read afresh on each check, switch
 * between portion and checkbox mode and enable the note field on the tablet layout.
 */
package app.report.daily;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.recycler.RowActionListener;
import app.session.Prefs;
import app.session.UiHelper;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The context set in the constructor is also read by each ReportViewHolder's constructor to build
 * its spinner, so it must be in place before any holder is created.
 */
public final class DailyReportAdapter extends BaseRecyclerAdapter {

    /**
     * Shows at most one decimal and uses US symbols so the decimal separator is a dot whatever the
     * device locale, e.g. 4.0 becomes "4" and 1.5 stays "1.5"; the dot matters because the amount
     * field's watcher reads the text back with Double.parseDouble.
     */
    public final DecimalFormat formatter;
    /**
     * Compared by exact string equality with localized resource strings, so it must hold the same
     * resource text; a value matching none of them leaves only the name, avatar, note and checkbox
     * handling in onBindViewHolder.
     */
    public String reportType;

    public DailyReportAdapter(Context ctx,
                              List<ReportEntity> list,
                              String reportType,
                              RowActionListener itemClick) {
        super();
        this.setContext(ctx);
        this.setItems(list);
        this.reportType = reportType;
        // Receives taps on a row's name, forwarded by ReportClickListener index 3.
        this.rowActionListener = itemClick;
        formatter = new DecimalFormat("#,##0.#", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Reads the shared Prefs.preferences on each call, so a changed setting applies at the next
     * bind or edit; a missing preferences object or key counts as false.
     */
    private static boolean getPrefBoolean(String preName) {
        SharedPreferences preferences = Prefs.preferences;
        if (preferences != null) {
            return preferences.getBoolean(preName, false);
        }
        return false;
    }

    // The tablet layout variant is recognised by the presence of its marker view
    private static boolean isTabletLayout(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) != null;
    }

    /**
     * Null-safe comparison, so a null category simply matches nothing.
     */
    private boolean matchesType(int resId, String type) {
        return Objects.equals(type, getContext().getString(resId));
    }

    /**
     * A null value never matches, which lets parseAmount pass a missing note and syncPortion pass
     * any spinner label without extra checks.
     */
    private boolean matchesTypeIgnoreCase(int resId, String value, boolean ignoreCase) {
        String expected = getContext().getString(resId);
        if (value == null) {
            return false;
        }
        return ignoreCase ? value.equalsIgnoreCase(expected) : value.equals(expected);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        var itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_daily, parent, false);
        return new ReportViewHolder(itemView);
    }

    /**
     * Works in three stages: input visibility is set from reportType and the preferences, the name
     * and avatar are filled, then the category's stored values are loaded into the visible widget.
     * Holders are recycled, so each state set here for one row has to be reset for the next, which
     * is why the icon and strike-through are set in both branches.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        var viewHolder = (ReportViewHolder) holder;
        var item = (ReportEntity) adapterItems.get(position);
        // Meal categories: portion mode shows the spinner, otherwise the checkbox; the note field
        // is shown only when the note preference is on and the tablet layout is in use.
        if (matchesType(R.string.breakfast, reportType)
                || matchesType(R.string.morning_tea, reportType)
                || matchesType(R.string.lunch_1, reportType)
                || matchesType(R.string.lunch, reportType)
                || matchesType(R.string.lunch_2, reportType)
                || matchesType(R.string.afternoon_tea, reportType)
                || matchesType(R.string.late_snack, reportType)
                || matchesType(R.string.dinner, reportType)) {
            if (getPrefBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO")) {
                if (isTabletLayout(getContext())) {
                    viewHolder.noteInput.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.bottleInput.setVisibility(View.GONE);
            if (getPrefBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS")) {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.inputLayout.setVisibility(View.GONE);
                viewHolder.portionSpinner.setVisibility(View.VISIBLE);
            } else {
                viewHolder.inputLayout.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.portionSpinner.setVisibility(View.GONE);
            }
        }
        // With bottle adjusting off the free-text bottle field is shown; with it on the numeric
        // amount field and its add and remove buttons take over, and typed numbers then reach the
        // entity through the watcher's bottle branch.
        if (matchesType(R.string.daily_bottle, reportType)) {
            viewHolder.portionSpinner.setVisibility(View.GONE);
            viewHolder.noteInput.setVisibility(View.GONE);
            viewHolder.inputLayout.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            if (!getPrefBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST")) {
                viewHolder.bottleInput.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottleInput.setVisibility(View.GONE);
                viewHolder.inputLayout.setVisibility(View.VISIBLE);
            }
        } else if (matchesType(R.string.daily_sunscreen_am, reportType)
                || matchesType(R.string.daily_sunscreen_pm, reportType)
                || matchesType(R.string.report_insect_repellent, reportType)) {
            viewHolder.portionSpinner.setVisibility(View.GONE);
            viewHolder.noteInput.setVisibility(View.GONE);
            viewHolder.bottleInput.setVisibility(View.GONE);
            viewHolder.inputLayout.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else if (matchesType(R.string.water, reportType)
                || matchesType(R.string.milk, reportType)) {
            viewHolder.portionSpinner.setVisibility(View.GONE);
            viewHolder.noteInput.setVisibility(View.GONE);
            viewHolder.bottleInput.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.inputLayout.setVisibility(View.VISIBLE);
        }
        // Runs before any value is read from the item below.
        UiHelper.INSTANCE.applyPortionDefaults(item);
        var name = item.getChild();
        // A row without a child name fails here with NullPointerException instead of binding a
        // blank name.
        Objects.requireNonNull(name);
        // An asterisk marks an allergy: all asterisks are removed from the shown name and an icon
        // is drawn to its right, so "Sam*" shows "Sam" with the icon.
        if (name.contains("*")) {
            name = name.replace("*", "");
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_daily_allergy, 0);
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.nameView.setText(name);
        // Children not in the centre are struck through; the flag is cleared or set bitwise so the
        // view's other paint flags are kept.
        if (item.isInCentre()) {
            viewHolder.nameView.setPaintFlags(viewHolder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.nameView.setPaintFlags(viewHolder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        UiHelper.INSTANCE.loadUserImage(getContext(),
                viewHolder.avatarView,
                item.getChildId(),
                "children",
                false);
        // itemNodeReport stays null for non-meal categories, which empties the note field, and
        // checkedText stays empty unless a branch below fills it, which leaves the checkbox
        // unticked.
        String itemNodeReport = null;
        String checkedText = "";
        String[] parse;
        // Each meal branch passes its stored text and note through parseAmount; Integer.parseInt
        // cannot fail because index 0 of that result is always a digit string.
        if (matchesType(R.string.morning_tea, reportType)) {
            var texts = item.getMorningTeaText();
            var notes = item.getMorningTeaNote();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getMorningTeaText();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        } else if (matchesType(R.string.lunch_1, reportType)
                || matchesType(R.string.lunch, reportType)) {
            var texts = item.getLunch1Text();
            var notes = item.getLunch1Note();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getLunch1Text();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        } else if (matchesType(R.string.lunch_2, reportType)) {
            var texts = item.getLunch2Text();
            var notes = item.getLunch2Note();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getLunch2Text();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        } else if (matchesType(R.string.afternoon_tea, reportType)) {
            var texts = item.getAfternoonTeaText();
            var notes = item.getAfternoonTeaNote();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getAfternoonTeaText();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        } else if (matchesType(R.string.dinner, reportType)) {
            var texts = item.getDinnerText();
            var notes = item.getDinnerNote();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getDinnerText();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        } else if (matchesType(R.string.water, reportType)) {
            // Water and milk are whole numbers on the entity, shown through formatDecimal.
            viewHolder.waterInput.setText(UiHelper.INSTANCE.formatDecimal((double) item.getWater()));
        } else if (matchesType(R.string.milk, reportType)) {
            viewHolder.waterInput.setText(UiHelper.INSTANCE.formatDecimal((double) item.getMilk()));
        } else if (matchesType(R.string.daily_bottle, reportType)) {
            // The field written must be the one made visible above: the stored bottle text when
            // adjusting is off, the formatted number when it is on.
            var useBottleAdjust = getPrefBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST");
            if (!useBottleAdjust) {
                viewHolder.bottleInput.setText(item.getBottleText());
            } else {
                viewHolder.waterInput.setText(UiHelper.INSTANCE.formatDecimal(item.getBottle()));
            }
        } else if (matchesType(R.string.daily_sunscreen_am, reportType)) {
            checkedText = item.getSunScreenAm();
            checkedText = checkedText == null ? "" : checkedText;
        } else if (matchesType(R.string.daily_sunscreen_pm, reportType)) {
            checkedText = item.getSunScreenPm();
            checkedText = checkedText == null ? "" : checkedText;
        } else if (matchesType(R.string.report_insect_repellent, reportType)) {
            checkedText = item.getInsectRepellent();
            checkedText = checkedText == null ? "" : checkedText;
        } else if (matchesType(R.string.late_snack, reportType)) {
            var texts = item.getLateSnakeText();
            var notes = item.getLateSnackNote();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getLateSnakeText();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        } else if (matchesType(R.string.breakfast, reportType)) {
            var texts = item.getBreakfastText();
            var notes = item.getBreakfastNote();
            parse = parseAmount(texts, notes);
            viewHolder.portionSpinner.setSelection(Integer.parseInt(parse[0]), false);
            checkedText = item.getBreakfastText();
            checkedText = checkedText == null ? "" : checkedText;
            itemNodeReport = parse[1];
        }
        // setText also fires this field's ItemTextWatcher, so when the note field is in use the
        // shown note is written back into the item through it.
        viewHolder.noteInput.setText(itemNodeReport);
        // The checkbox is loaded only where it is the control in use: checkbox mode, or the yes/no
        // categories, which use it in either mode. Anything other than "no", "0" or empty ticks
        // it, so the "yes" stored by a row tap reads back as ticked and the empty string as
        // unticked.
        var showParsion = getPrefBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS");
        if (!showParsion
                || matchesType(R.string.daily_sunscreen_am, reportType)
                || matchesType(R.string.daily_sunscreen_pm, reportType)
                || matchesType(R.string.report_insect_repellent, reportType)) {
            var check = !Objects.equals(checkedText, "no")
                    && !checkedText.isEmpty()
                    && !Objects.equals(checkedText, "0");
            viewHolder.checkBox.setChecked(check);
        }
    }

    /**
     * Returns {spinner position, note to show}. A note equal to a portion label, ignoring case,
     * together with that label's amount selects the label's position and hides the note, e.g. the
     * most label with "0.75" gives {"8", ""}; not present with "0" shows the fixed text "Not
     * Present". Otherwise the amount alone picks positions 1 to 6 for "0.5" to "3" in half steps
     * and the note is kept, e.g. ("1.5", "ate well") gives {"3", "ate well"}. A null or unlisted
     * amount gives position 0.
     */
    public final String[] parseAmount(String texts, String notes) {
        String[] results;
        if (texts == null && notes == null) {
            results = new String[]{"0", ""};
        } else if (matchesTypeIgnoreCase(R.string.all, notes, true)
                && Objects.equals(texts, "1")) {
            results = new String[]{"7", ""};
        } else if (matchesTypeIgnoreCase(R.string.most, notes, true)
                && Objects.equals(texts, "0.75")) {
            results = new String[]{"8", ""};
        } else if (matchesTypeIgnoreCase(R.string.some, notes, true)
                && Objects.equals(texts, "0.25")) {
            results = new String[]{"9", ""};
        } else if (matchesTypeIgnoreCase(R.string.few_bites, notes, true)
                && Objects.equals(texts, "0.5")) {
            results = new String[]{"10", ""};
        } else if (matchesTypeIgnoreCase(R.string.refused, notes, true)
                && Objects.equals(texts, "0")) {
            results = new String[]{"11", ""};
        } else if (matchesTypeIgnoreCase(R.string.none, notes, true)
                && Objects.equals(texts, "0")) {
            results = new String[]{"12", ""};
        } else if (matchesTypeIgnoreCase(R.string.not_present, notes, true)
                && Objects.equals(texts, "0")) {
            results = new String[]{"13", "Not Present"};
        } else if (texts == null) {
            results = new String[]{"0", notes};
        } else {
            switch (texts) {
                case "0.5":
                    results = new String[]{"1", notes};
                    break;
                case "1":
                    results = new String[]{"2", notes};
                    break;
                case "1.5":
                    results = new String[]{"3", notes};
                    break;
                case "2":
                    results = new String[]{"4", notes};
                    break;
                case "2.5":
                    results = new String[]{"5", notes};
                    break;
                case "3":
                    results = new String[]{"6", notes};
                    break;
                default:
                    results = new String[]{"0", notes};
                    break;
            }
        }
        return results;
    }

    /**
     * Listeners are attached once here and survive rebinding; each looks up its entity through
     * getAdapterPosition when the event happens instead of capturing it, so it always writes to
     * the item the row currently shows.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public LinearLayout inputLayout;
        public EditText waterInput;
        public EditText bottleInput;
        public EditText noteInput;
        public Spinner portionSpinner;
        public CheckBox checkBox;

        public ReportViewHolder(@NonNull View view) {
            super(view);
            checkBox = view.findViewById(R.id.item_report_daily_cb);
            nameView = view.findViewById(R.id.item_report_tv_name);
            inputLayout = view.findViewById(R.id.item_report_daily_ll_input);
            waterInput = view.findViewById(R.id.item_report_daily_edt_water);
            avatarView = view.findViewById(R.id.item_report_imv_avatar);
            bottleInput = view.findViewById(R.id.item_report_daily_edt_bottle);
            noteInput = view.findViewById(R.id.item_report_daily_edt_note);
            portionSpinner = view.findViewById(R.id.item_report_spn_portion);
            // This is the adapter's context, reached through the enclosing instance.
            Context context = getContext();
            // Spinner positions are indexes into this array, so its order must line up with the
            // positions parseAmount returns and the labels syncPortion recognises.
            String[] portions = context.getResources().getStringArray(R.array.reportPortion);
            portionSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.item_spn_portion, portions));
            Drawable background = portionSpinner.getBackground();
            background.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            // A selection writes the chosen portion back into the entity through syncPortion.
            portionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    syncPortion();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // The index tells ReportClickListener what to do: 0 row tap, 1 add, 2 remove, 3 name
            // tap. The name has its own listener, so tapping it runs the row action instead of
            // toggling the checkbox.
            view.setOnClickListener(new ReportClickListener(0, this));
            view.findViewById(R.id.item_report_daily_btn_add).setOnClickListener(new ReportClickListener(1, this));
            view.findViewById(R.id.item_report_daily_btn_remove).setOnClickListener(new ReportClickListener(2, this));
            nameView.setOnClickListener(new ReportClickListener(3, this));
            // Each field gets its own watcher, which dispatches on the field's id.
            noteInput.addTextChangedListener(new ItemTextWatcher(noteInput));
            waterInput.addTextChangedListener(new ItemTextWatcher(waterInput));
            bottleInput.addTextChangedListener(new ItemTextWatcher(bottleInput));
        }

        /**
         * Lets ReportClickListener reach the adapter's items, category and listener.
         */
        DailyReportAdapter getAdapter() {
            return DailyReportAdapter.this;
        }

        /**
         * Writes a field's text into the entity on each change, including changes made by setText
         * while binding.
         */
        public final class ItemTextWatcher implements TextWatcher {
            private final EditText editText;

            public ItemTextWatcher(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                switch (editText.getId()) {
                    case R.id.item_report_daily_edt_bottle:
                        // A holder with no adapter position, such as one whose row is being
                        // removed, gets -1 here and would make the list lookup throw.
                        if (ReportViewHolder.this.getAdapterPosition() < 0) {
                            return;
                        }
                        ReportEntity itemEdtNote2 = (ReportEntity) ReportViewHolder.this.getAdapter().adapterItems.get(ReportViewHolder.this.getAdapterPosition());
                        String str3 = ReportViewHolder.this.bottleInput.getText().toString();
                        // Trims characters at or below a space from both ends as String.trim does:
                        // i skips leading ones, then once a visible character is found z switches
                        // to shrinking charSequenceLength from the end. "  120 ml " stores "120
                        // ml", and empty or all-blank text stores "".
                        int charSequenceLength = str3.length() - 1;
                        int i = 0;
                        boolean z = false;
                        while (i <= charSequenceLength) {
                            boolean z2 = Intrinsics.compare((int) str3.charAt(!z ? i : charSequenceLength), 32) <= 0;
                            if (z) {
                                if (!z2) {
                                    break;
                                }
                                charSequenceLength--;
                            } else if (z2) {
                                i++;
                            } else {
                                z = true;
                            }
                        }
                        itemEdtNote2.setBottle(str3.subSequence(i, charSequenceLength + 1).toString());
                        return;
                    case R.id.item_report_daily_edt_note:
                        String trimNote = ReportViewHolder.this.noteInput.getText().toString();
                        // Without the note pref or the tablet layout the field is unused and
                        // nothing is stored. Otherwise an emptied note is re-derived by
                        // syncPortion, which falls back to the portion label, and other text goes
                        // into the current meal's note field; non-meal types store nothing.
                        if (!getPrefBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO") || !isTabletLayout(DailyReportAdapter.this.getContext())) {
                            return;
                        }
                        // After the return above the last two terms are always false, so this
                        // branch runs exactly when the note is non-empty.
                        if (trimNote.length() != 0 || !getPrefBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO") || !isTabletLayout(DailyReportAdapter.this.getContext())) {
                            if (ReportViewHolder.this.getAdapterPosition() < 0) {
                                return;
                            }
                            ReportEntity itemEdtNote1 = (ReportEntity) ReportViewHolder.this.getAdapter().adapterItems.get(ReportViewHolder.this.getAdapterPosition());
                            if (matchesType(R.string.morning_tea, reportType)) {
                                itemEdtNote1.setMorningTeaNote(trimNote);
                                return;
                            } else if (matchesType(R.string.lunch_1, reportType)
                                    || matchesType(R.string.lunch, reportType)) {
                                itemEdtNote1.setLunch1Note(trimNote);
                                return;
                            } else if (matchesType(R.string.lunch_2, reportType)) {
                                itemEdtNote1.setLunch2Note(trimNote);
                                return;
                            } else if (matchesType(R.string.afternoon_tea, reportType)) {
                                itemEdtNote1.setAfternoonTeaNote(trimNote);
                                return;
                            } else if (matchesType(R.string.dinner, reportType)) {
                                itemEdtNote1.setDinnerNote(trimNote);
                                return;
                            } else if (matchesType(R.string.breakfast, reportType)) {
                                itemEdtNote1.setBreakfastNote(trimNote);
                                return;
                            } else if (matchesType(R.string.late_snack, reportType)) {
                                itemEdtNote1.setLateSnackNote(trimNote);
                                return;
                            }
                            // Categories without a meal note store nothing.
                            return;
                        }
                        ReportViewHolder.this.syncPortion();
                        return;
                    case R.id.item_report_daily_edt_water:
                        if (ReportViewHolder.this.getAdapterPosition() < 0) {
                            return;
                        }
                        ReportEntity itemEdtNote = (ReportEntity) ReportViewHolder.this.getAdapter().adapterItems.get(ReportViewHolder.this.getAdapterPosition());
                        // Text that does not parse, such as an empty field, leaves the amount at
                        // 0, so clearing the field stores 0.
                        String amountStr = ReportViewHolder.this.waterInput.getText().toString();
                        double amountValue = 0;
                        try {
                            amountValue = Double.parseDouble(amountStr);
                        } catch (Exception ignored) {
                        }
                        // Water and milk are stored as int with the fraction dropped, so "2.7"
                        // stores 2; the bottle keeps the double, which happens in adjusting mode
                        // where this field replaces the bottle text field.
                        if (matchesType(R.string.water, reportType)) {
                            itemEdtNote.setWater((int) amountValue);
                            return;
                        } else if (matchesType(R.string.milk, reportType)) {
                            itemEdtNote.setMilk((int) amountValue);
                            return;
                        } else if (matchesType(R.string.daily_bottle, reportType)) {
                            itemEdtNote.setBottle(amountValue);
                            return;
                        } else {
                            return;
                        }
                    default:
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        }

        /**
         * Writes the spinner's portion and the note into the current meal's amount and note.
         * Labels map to the amounts parseAmount recognises: all "1", most "0.75", some "0.25", few
         * bites "0.5", refused, none and not present "0"; any other label becomes the amount
         * itself. An empty or unused note is replaced by the label, so choosing most with no note
         * stores ("0.75", that label), which parseAmount maps back to position 8. Does nothing
         * outside portion mode or while unbound.
         */
        public final void syncPortion() {
            if (getPrefBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS")
                    && getAdapterPosition() >= 0) {
                var item = (ReportEntity) adapterItems.get(getAdapterPosition());
                var str1 = portionSpinner.getSelectedItem().toString();
                String str4;
                var str5 = noteInput.getText().toString();
                String[] strArr = new String[2];
                if (matchesTypeIgnoreCase(R.string.all, str1, true)) {
                    str4 = "1";
                } else if (matchesTypeIgnoreCase(R.string.most, str1, true)) {
                    str4 = "0.75";
                } else if (matchesTypeIgnoreCase(R.string.some, str1, true)) {
                    str4 = "0.25";
                } else if (matchesTypeIgnoreCase(R.string.few_bites, str1, true)) {
                    str4 = "0.5";
                } else if (matchesTypeIgnoreCase(R.string.not_present, str1, true)) {
                    // Not present is stored under a fixed English text instead of the localized
                    // label.
                    str1 = "Not Present";
                    str4 = "0";
                } else {
                    if (!matchesTypeIgnoreCase(R.string.refused, str1, true)
                            && !matchesTypeIgnoreCase(R.string.none, str1, true)) {
                        // An unrecognised label is stored as the amount and adds no note.
                        str4 = str1;
                        str1 = "";
                    } else {
                        str4 = "0";
                    }
                }
                strArr[0] = str4;
                // The typed note counts only where the note field can be shown.
                strArr[1] = getPrefBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO")
                        && isTabletLayout(DailyReportAdapter.this.getContext()) ? str5 : "";
                String[] str2 = strArr;
                if (str2[1].length() == 0) {
                    str2[1] = str1;
                }
                if (matchesType(R.string.morning_tea, reportType)) {
                    item.setMorningTea(str2[0]);
                    item.setMorningTeaNote(str2[1]);
                } else if (matchesType(R.string.lunch_1, reportType)
                        || matchesType(R.string.lunch, reportType)) {
                    item.setLunch1(str2[0]);
                    item.setLunch1Note(str2[1]);
                } else if (matchesType(R.string.lunch_2, reportType)) {
                    item.setLunch2(str2[0]);
                    item.setLunch2Note(str2[1]);
                } else if (matchesType(R.string.afternoon_tea, reportType)) {
                    item.setAfternoonTea(str2[0]);
                    item.setAfternoonTeaNote(str2[1]);
                } else if (matchesType(R.string.dinner, reportType)) {
                    item.setDinner(str2[0]);
                    item.setDinnerNote(str2[1]);
                } else if (matchesType(R.string.breakfast, reportType)) {
                    item.setBreakfast(str2[0]);
                    item.setBreakfastNote(str2[1]);
                } else if (matchesType(R.string.late_snack, reportType)) {
                    item.setLateSnake(str2[0]);
                    item.setLateSnackNote(str2[1]);
                }
            }
        }

        /**
         * Starts from the entity's stored value for the category, 0 for others, steps it by 1 and,
         * unless the result exceeds 10, puts it into the amount field, whose watcher then stores
         * it. Water 3 with add shows "4" and stores 4; water 10 with add changes nothing; remove
         * leaves 0 unchanged.
         */
        public void adjustPortion(ReportViewHolder viewHolder, View view) {
            if (viewHolder.getAdapterPosition() >= 0) {
                double value = 0;
                var adapterItem = (ReportEntity) viewHolder.getAdapter().adapterItems.get(viewHolder.getAdapterPosition());
                if (viewHolder.getAdapter().matchesType(R.string.water, viewHolder.getAdapter().reportType)) {
                    value = adapterItem.getWater();
                } else if (viewHolder.getAdapter().matchesType(R.string.milk, viewHolder.getAdapter().reportType)) {
                    value = adapterItem.getMilk();
                } else if (viewHolder.getAdapter().matchesType(R.string.daily_bottle, viewHolder.getAdapter().reportType)) {
                    value = adapterItem.getBottle();
                } else if (viewHolder.getAdapter().matchesType(R.string.late_snack, viewHolder.getAdapter().reportType)) {
                    value = adapterItem.getLateSnake();
                }
                // Only the remove button's id decrements; any other view counts as add.
                if (view.getId() == R.id.item_report_daily_btn_remove) {
                    if (value > 0) {
                        value--;
                    }
                } else {
                    value++;
                }
                if (value > 10) {
                    return;
                }
                viewHolder.waterInput.setText(viewHolder.getAdapter().formatter.format(value));
            }
        }
    }
}
