/*
 * Recycler adapter for taking children's temperatures, where a row is either a room header or a
 * child row with a name, an avatar, a text field and an action icon. The constructor builds the
 * option list that every row's popup shares. A text watcher ties the icon's selected state to
 * whether the field holds text, and the icon's click reads that state to either open the popup or
 * commit. commitTemperature stores the text in the report's comments and hands the report to the
 * row action listener. getCharacterForElement gives the scrollbar the first letter of each child's
 * name.
 */
package app.report.touchscroll;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.adapter.BaseRecyclerAdapter;
import app.session.UiHelper;
import app.recycler.RowActionListener;
import app.staff.listing.OptionAdapter;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

public final class TemperatureAdapter extends BaseRecyclerAdapter implements INameableAdapter {
    /**
     * Shared by all rows' popups; index 0 is the default entry, so a popup position p reads
     * temperatureList.get(p) directly.
     */
    public ArrayList<SettingEntity> temperatureList = new ArrayList();

    public final class TemperatureViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView childName;
        public final ImageView checkIcon;
        public final EditText bottleInput;
        public LinearLayout detailLayout;
        public TextView headerText;

        public TemperatureViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(ViewIds.item_report_tv_name);
            this.childName = (TextView) findViewById;
            findViewById = view.findViewById(ViewIds.item_report_imv_avatar);
            this.avatar = (ImageView) findViewById;
            findViewById = view.findViewById(ViewIds.item_sytalio_tv_header);
            this.headerText = (TextView) findViewById;
            findViewById = view.findViewById(ViewIds.item_report_cv_detail);
            this.detailLayout = (LinearLayout) findViewById;
            findViewById = view.findViewById(ViewIds.item_report_imv_check);
            this.checkIcon = (ImageView) findViewById;
            findViewById = view.findViewById(ViewIds.item_report_edt_bottle);
            this.bottleInput = (EditText) findViewById;
            // The icon turns into a check mark while the field holds text
            this.bottleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Runs on every change, including the setText calls made by binding and by the
                    // popup, so the icon follows the field's contents.
                    ImageView icon = checkIcon;
                    int iconRes;
                    // The selected flag set here is the state the click handler reads from the
                    // icon, so the flag and the image must change together.
                    if (text.length() == 0) {
                        checkIcon.setSelected(false);
                        iconRes = R.drawable.ic_action_down;
                    } else {
                        checkIcon.setSelected(true);
                        iconRes = R.drawable.ic_action_check;
                    }
                    icon.setImageResource(iconRes);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }
            });
            // Unselected: pick a value from the popup list; selected: submit the typed value
            this.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (!it.isSelected()) {
                        // A new popup is built on each tap, anchored under the text field and
                        // modal so it takes touches until dismissed.
                        ListPopupWindow popup = new ListPopupWindow(TemperatureAdapter.this.getContext());
                        popup.setAdapter(new OptionAdapter(TemperatureAdapter.this.getContext(), TemperatureAdapter.this.temperatureList));
                        popup.setAnchorView(bottleInput);
                        popup.setModal(true);
                        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                SettingEntity entity = TemperatureAdapter.this.temperatureList.get(position);
                                // Choosing the default entry clears the field, so the commit that
                                // follows finds empty text and sends nothing.
                                if (Intrinsics.areEqual(entity.getName(), TemperatureAdapter.this.getContext().getString(R.string.item_spn_default))) {
                                    bottleInput.setText("");
                                } else {
                                    // Any other entry, such as "36.5°C" at position 8 in a locale
                                    // with a dot, is written into the field, and the watcher
                                    // selects the icon before the commit resets it.
                                    bottleInput.setText(entity.getName());
                                }
                                popup.dismiss();
                                // The commit runs after dismissal and reads the text just set.
                                commitTemperature(TemperatureViewHolder.this);
                            }
                        });
                        popup.show();
                        // Returning here stops the unselected click from also committing the
                        // field's text.
                        return;
                    }
                    commitTemperature(TemperatureViewHolder.this);
                }
            });
        }

        /**
         * Reads the text, resets the icon to its unselected down-arrow state and drops focus,
         * then, only for non-empty text, stores the text and passes the report, the field and the
         * row's position to the listener. After a commit the field keeps its text while the icon
         * is unselected, so the next tap opens the popup until the text is edited again.
         */
        public final void commitTemperature(TemperatureViewHolder temperatureViewHolder) {
            // getAdapterPosition is read at commit time, and the same position is sent to the
            // listener.
            Object obj = temperatureViewHolder.getAdapter().adapterItems.get(temperatureViewHolder.getAdapterPosition());
            ReportEntity reportEntity = (ReportEntity) obj;
            String text = temperatureViewHolder.bottleInput.getText().toString();
            temperatureViewHolder.checkIcon.setSelected(false);
            temperatureViewHolder.checkIcon.setImageResource(R.drawable.ic_action_down);
            temperatureViewHolder.bottleInput.clearFocus();
            boolean isEmpty = text.length() == 0;
            if (!isEmpty) {
                // The presenter's saveTemperatureDetails reads the temperature from these
                // comments.
                reportEntity.setComments(text);
                RowActionListener rowActionListener = temperatureViewHolder.getAdapter().rowActionListener;
                if (rowActionListener != null) {
                    rowActionListener.onRowAction(reportEntity, temperatureViewHolder.bottleInput, temperatureViewHolder.getAdapterPosition());
                }
            }
        }

        /**
         * Lets the listeners and commitTemperature reach the enclosing adapter's items, options
         * and listener.
         */
        public final TemperatureAdapter getAdapter() {
            return TemperatureAdapter.this;
        }
    }

    public TemperatureAdapter(Context context, RowActionListener rowActionListener, List<ReportEntity> list) {
        setContext(context);
        setItems(list);
        this.rowActionListener = rowActionListener;
        // Default entry, then 33.0 to 45.0 degrees in steps of 0.5
        String string = context.getString(R.string.item_spn_default);
        this.temperatureList.add(new SettingEntity(string, string));
        // A step of 0.5 is exact in binary, so d reaches 45.0 exactly and the loop adds 25
        // temperatures, 26 options with the default.
        double d = 33.0d;
        while (d <= 45.0d) {
            Object[] args = new Object[]{Double.valueOf(d)};
            // String.format uses the device's default locale, so the decimal separator can differ;
            // each option gets the same string for both constructor arguments.
            string = String.format("%.1f\u00b0C", Arrays.copyOf(args, args.length));
            this.temperatureList.add(new SettingEntity(string, string));
            d += 0.5d;
        }
    }

    @Override
    public Character getCharacterForElement(int i) {
        Object obj = this.adapterItems.get(i);
        String child = ((ReportEntity) obj).getChild();
        Intrinsics.checkNotNull(child);
        return Character.valueOf(child.charAt(0));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TemperatureViewHolder temperatureViewHolder = (TemperatureViewHolder) viewHolder;
        Object obj = this.adapterItems.get(i);
        ReportEntity reportEntity = (ReportEntity) obj;
        // Room header rows hide the child layout and show the room name, returning before any
        // child field is touched.
        if (reportEntity.isRoomObject()) {
            temperatureViewHolder.detailLayout.setVisibility(View.GONE);
            temperatureViewHolder.headerText.setVisibility(View.VISIBLE);
            temperatureViewHolder.headerText.setText(reportEntity.getRoomName());
            return;
        }
        temperatureViewHolder.childName.setText(reportEntity.getChild());
        // Clearing on every bind stops a recycled row from showing another child's typed value,
        // and the watcher then resets the icon as well.
        temperatureViewHolder.bottleInput.setText("");
        // Both visibilities are set because a recycled holder may last have shown a header.
        temperatureViewHolder.headerText.setVisibility(View.GONE);
        temperatureViewHolder.detailLayout.setVisibility(View.VISIBLE);
        UiHelper.INSTANCE.loadUserImage(getContext(), temperatureViewHolder.avatar, reportEntity.getChildId(), "children", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row proper layout params
        // while leaving attachment to RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_temperature, viewGroup, false);
        return new TemperatureViewHolder(inflate);
    }
}
