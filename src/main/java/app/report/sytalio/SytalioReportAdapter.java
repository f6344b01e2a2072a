/*
 * Renders the sytalio screen's user list, where each row is either a room header or a child with a
 * name, avatar, change spinner, cream icon and type icon. Each holder attaches its click and
 * selection listeners once. Those listeners read the UserEntity at the holder's current adapter
 * position. onBindViewHolder sets both header and detail visibility on every path, so a holder
 * recycled between the two row kinds shows correctly. Binding restores the stored value into the
 * spinner; a later pick writes the trimmed value onto the entity before reporting it.
 */
package app.report.sytalio;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter over UserEntity rows. Room objects render as section headers; other rows show a child
 * with a sytalio spinner. Name taps and spinner picks both go to the shared RowActionListener.
 */
public final class SytalioReportAdapter extends BaseRecyclerAdapter {

    /**
     * headerView serves room rows and detailLayout serves child rows; bind decides which of the
     * two is visible.
     */
    public final class SytalioViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public Spinner sytalioSpinner;
        public TextView headerView;
        public LinearLayout detailLayout;
        public ImageView creamView;
        public ImageView typeView;

        public SytalioViewHolder(View itemView) {
            super(itemView);
            CustomClickTextView customClickTextView = (CustomClickTextView) itemView.findViewById(ViewIds.item_report_tv_name);
            this.nameView = customClickTextView;
            CircularImageView circularImageView = (CircularImageView) itemView.findViewById(ViewIds.item_report_imv_avatar);
            this.avatarView = circularImageView;
            Spinner spinner = (Spinner) itemView.findViewById(ViewIds.item_report_sytalio_spn);
            this.sytalioSpinner = spinner;
            CustomTextView customTextView = (CustomTextView) itemView.findViewById(ViewIds.item_sytalio_tv_header);
            this.headerView = customTextView;
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(ViewIds.item_report_cv_detail);
            this.detailLayout = linearLayout;
            ImageView creamImage = (ImageView) itemView.findViewById(ViewIds.item_report_imv_cream);
            this.creamView = creamImage;
            ImageView typeImage = (ImageView) itemView.findViewById(ViewIds.item_report_imv_type);
            this.typeView = typeImage;
            // Each holder builds its own spinner adapter from the sytalioChangesFull string array.
            String[] stringArray = SytalioReportAdapter.this.getContext().getResources().getStringArray(R.array.sytalioChangesFull);
            Context context = SytalioReportAdapter.this.getContext();
            Spinner spinnerToStyle = this.sytalioSpinner;
            List options = z.k.e.j(Arrays.copyOf(stringArray, stringArray.length));
            // The closed spinner draws its item with item_spn_sytalio, and the open list uses the
            // drop-down layout.
            ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_spn_sytalio, options);
            arrayAdapter.setDropDownViewResource(R.layout.item_spn_sytalio_drop_down);
            spinnerToStyle.setAdapter(arrayAdapter);
            // Tints the spinner background with colorPrimary; SRC_ATOP paints the colour only
            // where the drawable is already drawn.
            spinnerToStyle.getBackground().setColorFilter(context.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            // A tap on the name reports the row's user, the tapped view and the adapter position;
            // with no listener the tap does nothing.
            this.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Object item = SytalioReportAdapter.this.adapterItems.get(SytalioViewHolder.this.getAdapterPosition());
                    UserEntity userEntity = (UserEntity) item;
                    RowActionListener rowActionListener = SytalioReportAdapter.this.rowActionListener;
                    if (rowActionListener != null) {
                        rowActionListener.onRowAction(userEntity, view, SytalioViewHolder.this.getAdapterPosition());
                    }
                }
            });
            this.sytalioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Reads the user at the holder's current adapter position, so the pick goes to
                    // whichever child the holder now shows.
                    Object item = SytalioReportAdapter.this.adapterItems.get(SytalioViewHolder.this.getAdapterPosition());
                    UserEntity userEntity = (UserEntity) item;
                    String selected = SytalioViewHolder.this.sytalioSpinner.getSelectedItem().toString();
                    // Trim characters <= ' ' from both ends
                    int end = selected.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // Moves start over leading characters up to a space, then end back over
                    // trailing ones; for " -- " start stops at 1 and end at 2, giving "--".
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
                    // An entry made only of blanks yields an empty string, because start ends past
                    // end and subSequence(start, start) is empty.
                    String trimmed = selected.subSequence(start, end + 1).toString();
                    // "--" is a placeholder entry: it is neither stored on the user nor reported
                    // to the listener.
                    // A value equal to the one already stored (as restored on bind) is not reported again.
                    if (!Intrinsics.areEqual(trimmed, "--") && !Intrinsics.areEqual(trimmed, userEntity.getSytalio())) {
                        // Storing the value first means a later bind finds it in the entity and
                        // selects the same entry again.
                        userEntity.setSytalio(trimmed);
                        // The listener runs after setSytalio, so it receives the user with the new
                        // value already set.
                        RowActionListener rowActionListener = SytalioReportAdapter.this.rowActionListener;
                        if (rowActionListener != null) {
                            rowActionListener.onRowAction(userEntity, view, SytalioViewHolder.this.getAdapterPosition());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Returns the index of the first adapter entry whose trimmed text equals the trimmed value, so
     * " -- " would match an entry "--". It returns -1 for a null value, a spinner with no adapter,
     * or no match.
     */
    private int findSpinnerPosition(Spinner spinner, String value) {
        if (value == null || spinner.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).trim().equals(value.trim())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the context first; each holder reads the string array and the tint colour through
     * getContext when it is built.
     */
    public SytalioReportAdapter(Context context, RowActionListener rowActionListener, List<UserEntity> list) {
        setContext(context);
        setItems(list);
        this.rowActionListener = rowActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_sytalio, viewGroup, false);
        return new SytalioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SytalioViewHolder holder = (SytalioViewHolder) viewHolder;
        Object item = this.adapterItems.get(position);
        UserEntity userEntity = (UserEntity) item;
        // A room row shows only its header with the room name and returns early, leaving the name,
        // spinner and icons untouched.
        if (userEntity.isRoomObject()) {
            holder.detailLayout.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(userEntity.getRoomName());
            return;
        }
        holder.nameView.setText(userEntity.getName());
        // A null or unknown stored value falls back to the "--" entry; if that is missing too, the
        // spinner keeps whatever selection it already had.
        int spinnerPos = findSpinnerPosition(holder.sytalioSpinner, userEntity.getSytalio());
        if (spinnerPos < 0) {
            spinnerPos = findSpinnerPosition(holder.sytalioSpinner, "--");
        }
        if (spinnerPos >= 0) {
            holder.sytalioSpinner.setSelection(spinnerPos);
        }
        holder.headerView.setVisibility(View.GONE);
        holder.detailLayout.setVisibility(View.VISIBLE);
        // Loads the user's picture into the avatar through UiHelper's placeholder loader.
        UiHelper.INSTANCE.loadImageWithPlaceholder(getContext(), holder.avatarView, userEntity.getPicture(), 2);
        // The cream icon is set on every bind, so a recycled holder does not keep the previous
        // child's icon.
        if (userEntity.isSytalioRashCream()) {
            holder.creamView.setVisibility(View.VISIBLE);
        } else {
            holder.creamView.setVisibility(View.GONE);
        }
        String sytalioType = userEntity.getSytalioType();
        // Zero means no icon; only the three type strings matched below change it.
        int iconRes = 0;
        if (sytalioType != null) {
            // hashCode chooses the case and equals confirms the exact string, so another string
            // sharing a hash still ends with iconRes 0.
            switch (sytalioType.hashCode()) {
                case -976040563:
                    if (sytalioType.equals("Toilet Training")) {
                        iconRes = R.drawable.ic_sytalio_toilet;
                        break;
                    }
                    iconRes = 0;
                    break;
                case 75035590:
                    if (sytalioType.equals("Sytalio")) {
                        iconRes = R.drawable.ic_listing_sytalio;
                        break;
                    }
                    iconRes = 0;
                    break;
                case 801513757:
                    if (sytalioType.equals("Sleep Sytalio")) {
                        iconRes = R.drawable.ic_sytalio_sleep;
                        break;
                    }
                    iconRes = 0;
                    break;
            }
        }
        // A null or unrecognised sytalio type leaves iconRes at 0, which hides the type icon.
        if (iconRes != 0) {
            // A known type shows its icon and returns, skipping the hide below.
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setImageResource(iconRes);
            return;
        }
        holder.typeView.setVisibility(View.GONE);
    }
}
