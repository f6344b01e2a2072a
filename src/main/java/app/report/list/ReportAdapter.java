/*
 * Shows a list of report entities as three row kinds: room headings, child headings with an
 * avatar, and temperature entries. getItemViewType maps each entity to 2, 1 or 0, and
 * onCreateViewHolder inflates a separate layout for each type. A single ReportViewHolder class
 * looks up every view and leaves null any view that layout lacks. onBindViewHolder fills only the
 * views its row kind uses. Delete taps go to the context, which must implement RowActionListener.
 */
package app.report.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.UiHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

public final class ReportAdapter extends BaseRecyclerAdapter<ReportEntity, RecyclerView.ViewHolder> {
  
  /**
   * Created once from the constructor's context and reused for every inflate.
   */
  public final LayoutInflater inflater;
  
  /**
   * The items go to setItems. ctx must implement RowActionListener, or the cast throws
   * ClassCastException.
   */
  public ReportAdapter(Context ctx, List<ReportEntity> items) {
    super();
    Intrinsics.checkNotNullParameter(ctx, "ctx");
    this.setContext(ctx);
    this.setItems(items);
    LayoutInflater from = LayoutInflater.from(ctx);
    Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(ctx)");
    this.inflater = from;
    this.listener = (RowActionListener) ctx;
  }
  
  
  /** VIEW HOLDERS */
  public final class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView headerView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView staffView;
    public TextView timeView;
    public TextView actionView;
    
    /**
     * No lookup is checked, so a field stays null when the inflated layout lacks that id. That is
     * why onBindViewHolder null-checks or asserts each view for its row kind.
     */
    public ReportViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      this.avatarView = (CircularImageView) itemView.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
      this.nameView = (CustomClickTextView) itemView.findViewById(ViewIds.item_sytalio_detail_tv_name);
      this.actionView = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_action);
      this.timeView = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_time);
      this.staffView = (CustomTextView) itemView.findViewById(ViewIds.item_child_detail_staff);
      this.headerView = (CustomTextView) itemView.findViewById(ViewIds.item_sytalio_tv_header);
      TextView deleteView = (CustomClickTextView) itemView.findViewById(ViewIds.item_sunscreen_btn_delete);
      // The delete listener exists only in layouts that contain the delete button. It reports
      // nothing while the holder has no adapter position.
      if (deleteView != null) {
        deleteView.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            RowActionListener rowListener = listener;
            if (rowListener != null && ReportViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
              rowListener.onRowAction(adapterItems.get(ReportViewHolder.this.getAdapterPosition()), view, ReportViewHolder.this.getAdapterPosition());
            }
          }
        });
      }
    }
  }
  
  
  @Override
  public int getItemViewType(int position) {
    Object object = this.adapterItems.get(position);
    Intrinsics.checkNotNullExpressionValue(object, "adapterItems[position]");
    ReportEntity entity = (ReportEntity) object;
    // The room flag wins over the header flag, so an entity with both set gets type 2; plain
    // entries get 0.
    return entity.isRoomObject() ? 2 : (entity.isHeader() ? 1 : 0);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ReportViewHolder viewHolder = (ReportViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    Object object = this.adapterItems.get(position);
    Intrinsics.checkNotNullExpressionValue(object, "adapterItems[position]");
    ReportEntity entity = (ReportEntity) object;
    
    // The branch order matches getItemViewType, so each branch uses the views its own layout
    // supplies. checkNotNull throws if a heading layout lacks the expected view.
    if (entity.isRoomObject()) {
      TextView headerView = viewHolder.headerView;
      Intrinsics.checkNotNull(headerView);
      headerView.setText(entity.getRoomName());
    } else if (entity.isHeader()) {
      TextView nameView = viewHolder.nameView;
      Intrinsics.checkNotNull(nameView);
      nameView.setText(entity.getChild());
      UiHelper uiHelper = UiHelper.INSTANCE;
      Context context = getContext();
      ImageView avatarView = viewHolder.avatarView;
      Intrinsics.checkNotNull(avatarView);
      uiHelper.loadUserImage(context, avatarView, entity.getChildId(), "children", false);
    } else {
      TextView staffView = viewHolder.staffView;
      if (staffView != null) staffView.setText(entity.getStaff());
      TextView actionView = viewHolder.actionView;
      
      if (actionView != null)
      {
        String temp = getContext().getString(R.string.temperature_c);
        Object[] objArray = new Object[] {entity.getTemperature(), temp};
        // For example, temperature 36.8 becomes 36.8, then the degree sign, then the temperature_c
        // string. A null temperature formats as the text null.
        String str = String.format("%s°%s", Arrays.copyOf(objArray, 2));
        Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(format, *args)");
        actionView.setText(str);
      }
      
      // bold unless the temperature parses and lies within 36 to 37.5
      Double temperatureValue = m.h.d.w.g.H0(entity.getTemperature());
      // For example, 38.1 and 35.5 are bold, while 37.5 itself is normal because the bounds are
      // inclusive. A null value is also bold.
      boolean isExtreme = temperatureValue == null || ((temperatureValue < 36.0) || (temperatureValue > 37.5));
      int boldState = isExtreme ? Typeface.BOLD : Typeface.NORMAL;
      // The typeface is derived from the current one. NORMAL is set explicitly so that a recycled
      // row loses an earlier bold.
      if (actionView != null) actionView.setTypeface(Typeface.create(actionView.getTypeface(), boldState));
      
      TextView timeView = viewHolder.timeView;
      if (timeView != null) {
        BaseEntity.DateEntity dateEntity = entity.getTemperatureTime();
        // The time uses the pattern hh:mm a. A missing date sets null text, which clears any value
        // left from a recycled row.
        timeView.setText((dateEntity != null) ? dateEntity.getDateString("hh:mm a") : null);
      }
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View itemView;
    String infname;
    // Type 1 inflates the child heading, type 2 the room heading, and any other value the entry
    // layout; all three use ReportViewHolder.
    if (viewType != 1) {
      if (viewType != 2) {
        itemView = this.inflater.inflate(R.layout.item_sunscreen_detail, parent, false);
        infname = "mInflater.inflate(R.layo…en_detail, parent, false)";
        Intrinsics.checkNotNullExpressionValue(itemView, infname);
        return new ReportViewHolder(itemView);
      }
      itemView = this.inflater.inflate(R.layout.item_sytalio_room, parent, false);
      infname = "mInflater.inflate(R.layo…appy_room, parent, false)";
      Intrinsics.checkNotNullExpressionValue(itemView, infname);
      return new ReportViewHolder(itemView);
    }
    itemView = this.inflater.inflate(R.layout.item_sytalio_header, parent, false);
    infname = "mInflater.inflate(R.layo…py_header, parent, false)";
    Intrinsics.checkNotNullExpressionValue(itemView, infname);
    return new ReportViewHolder(itemView);
  }
}
