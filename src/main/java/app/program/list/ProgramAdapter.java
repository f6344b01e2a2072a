/*
 * Binds a list of programs into a RecyclerView. onCreateViewHolder inflates one row layout for
 * every row. ProgramViewHolder looks up the row's views and attaches two ProgramItemClickListener
 * instances. onBindViewHolder shows each row either as a group heading or as a learning-experience
 * row, depending on isChecked. The enabled and readOnly flags are fixed at construction and decide
 * whether the checkbox and the evaluation text appear. Taps are forwarded to the hosting activity
 * through its RowActionListener. Binding an experience row also reloads shared preferences through
 * the static Prefs fields to read the stored user type.
 */
package app.program.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.recycler.RowActionListener;
import app.session.Prefs;

import kotlin.jvm.internal.Intrinsics;
import z.s.StringsKt;

import java.util.Arrays;
import java.util.List;

public final class ProgramAdapter extends BaseRecyclerAdapter<ProgramEntity.Program, RecyclerView.ViewHolder> {
  /**
   * When true, experience rows show the checkbox and their front layout is not selected. A row tap
   * then toggles the checkbox through mode 1 of ProgramItemClickListener.
   */
  public final boolean enabled;
  /**
   * When true, the evaluation text is hidden on every experience row, whatever the user type or
   * the evaluation content.
   */
  public final boolean readOnly;
  
  /**
   * The activity must implement RowActionListener, or the final cast throws ClassCastException.
   * The programs list goes to setItems and is later read by position in onBindViewHolder and in
   * the click listeners.
   */
  public ProgramAdapter(boolean enabled, boolean readOnly, List<ProgramEntity.Program> programs, BaseActivity act) {
    super();
    Intrinsics.checkNotNullParameter(programs, "programs");
    Intrinsics.checkNotNullParameter(act, "act");
    this.enabled = enabled;
    this.readOnly = readOnly;
    this.setContext(act);
    this.setItems(programs);
    this.listener = (RowActionListener) act; 
  }
  
  /** VIEW HOLDERS */
  public final class ProgramViewHolder extends RecyclerView.ViewHolder {
    public final TextView categoryView;
    public final TextView experienceView;
    public final ConstraintLayout frontLayout;
    public final TextView headerView;
    public final CheckBox checkBox;
    public final TextView evaluationView;
    public final TextView evaluationButton;
    
    /**
     * Each lookup is cast and checked non-null, so the inflated layout must hold all seven ids or
     * construction throws. The evaluation button gets mode 0, which reports the button tap. The
     * row's click area gets mode 1, which toggles the checkbox. Both listeners are attached once
     * here, so binding never reattaches them.
     */
    public ProgramViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
      CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.item_program_detail_cb);
      Intrinsics.checkNotNullExpressionValue(checkBox, "view.item_program_detail_cb");
      this.checkBox = checkBox;
      CustomTextView headerView = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_header);
      Intrinsics.checkNotNullExpressionValue(headerView, "view.item_program_detail_tv_header");
      this.headerView = headerView;
      CustomTextView categoryView = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_category);
      Intrinsics.checkNotNullExpressionValue(categoryView, "view.item_program_detail_tv_category");
      this.categoryView = categoryView;
      CustomTextView experienceView = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_experience);
      Intrinsics.checkNotNullExpressionValue(experienceView, "view.item_program_detail_tv_experience");
      this.experienceView = experienceView;
      ConstraintLayout frontLayout = (ConstraintLayout) view.findViewById(ViewIds.item_program_detail_view_front);
      Intrinsics.checkNotNullExpressionValue(frontLayout, "view.item_program_detail_view_front");
      this.frontLayout = frontLayout;
      CustomTextView evaluationView = (CustomTextView) view.findViewById(ViewIds.item_program_detail_tv_evaluation);
      Intrinsics.checkNotNullExpressionValue(evaluationView, "view.item_program_detail_tv_evaluation");
      this.evaluationView = evaluationView;
      CustomClickTextView evaluationButton = (CustomClickTextView) view.findViewById(ViewIds.item_curriculum_btn_evaluation);
      Intrinsics.checkNotNullExpressionValue(evaluationButton, "view.item_curriculum_btn_evaluation");
      this.evaluationButton = evaluationButton;
      this.evaluationButton.setOnClickListener(new ProgramItemClickListener(0, this));
      view.findViewById(ViewIds.item_program_detail_view_click).setOnClickListener(new ProgramItemClickListener(1, this));
    }
    
    /**
     * Lets ProgramItemClickListener, which holds only the holder, reach the adapter's listener,
     * items and enabled flag.
     */
    final ProgramAdapter getOuter() {
      return ProgramAdapter.this;
    }
  }
  
  /** OVERRIDES */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast runs before the null check, so a holder of any other class fails with
    // ClassCastException. onCreateViewHolder only creates ProgramViewHolder instances.
    ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    Object object = this.adapterItems.get(position);
    Intrinsics.checkNotNullExpressionValue(object, "adapterItems[position]");
    ProgramEntity.Program program = (ProgramEntity.Program) object;
    
    // A checked program renders as a group heading: only the header text is visible and the front
    // layout is selected. Both branches set every visibility because a recycled holder keeps the
    // state of the previous row it showed.
    if (program.isChecked()) {
      ConstraintLayout layoutContainer = viewHolder.frontLayout;
      layoutContainer.setSelected(true);
      viewHolder.categoryView.setVisibility(View.GONE);
      viewHolder.headerView.setVisibility(View.VISIBLE);
      viewHolder.checkBox.setVisibility(View.GONE);
      viewHolder.experienceView.setVisibility(View.GONE);
      viewHolder.evaluationView.setVisibility(View.GONE);
      String groupTitle = program.getGroupTitle();
      viewHolder.headerView.setText(groupTitle);
    } else {
      viewHolder.headerView.setVisibility(View.GONE);
      viewHolder.categoryView.setVisibility(View.VISIBLE);
      viewHolder.experienceView.setVisibility(View.VISIBLE);
      // The checkbox is visible only while the adapter is enabled.
      viewHolder.checkBox.setVisibility(this.enabled ? View.VISIBLE : View.GONE);
      TextView evaluationView = viewHolder.evaluationView;
      
      // reload the stored user type from the shared preferences
      String userType = "";
      // Every entry bind rebuilds Prefs.preferences and Prefs.editor. Without a Prefs
      // context both are set to null.
      Context prefsContext = Prefs.context;
      // If Prefs.context is set but CUSTOM_SHARED_PREFERENCES is not initialised, this throws
      // UninitializedPropertyAccessException. Mode 0 opens the file as MODE_PRIVATE.
      if (prefsContext != null) {
        String prefsName = Prefs.CUSTOM_SHARED_PREFERENCES;
        if (prefsName == null) {
          Intrinsics.throwUninitializedPropertyAccessException("CUSTOM_SHARED_PREFERENCES");
          throw null;
        }
        SharedPreferences sharedPreferences = prefsContext.getSharedPreferences(prefsName, 0);
        Prefs.preferences = sharedPreferences;
        Intrinsics.checkNotNull(sharedPreferences);
        Prefs.editor = sharedPreferences.edit();
      } else {
        Prefs.editor = null;
        Prefs.preferences = null;
      }
      SharedPreferences preferences = Prefs.preferences;
      if (preferences != null) {
        // If the key is missing or no preferences exist, userType stays empty, and the next check
        // treats that as a parent.
        String stored = preferences.getString("pref_user_type", "");
        if (stored != null) {
          userType = stored;
        }
      }
      
      // The comparison ignores case, so a stored "Parent" gives true. An empty value also gives
      // true, and any other non-empty value gives false.
      boolean isParent = userType.length() == 0 || StringsKt.equals(userType, "parent", true);
      
      String evaluation = program.getEvaluation();
      // The evaluation shows only when all three hold: the user is not a parent, the adapter is
      // not readOnly, and the evaluation is non-empty. For example, a non-parent user on an
      // editable adapter sees evaluation "Good", but an empty evaluation hides the view.
      evaluationView.setVisibility((isParent || this.readOnly) ? View.GONE : ((evaluation != null && evaluation.length() != 0) ? View.VISIBLE : View.GONE));
      // The selected state is the inverse of enabled, so a disabled list renders its experience
      // rows as selected.
      viewHolder.frontLayout.setSelected(!this.enabled);
      viewHolder.categoryView.setText(program.getCategory());
      viewHolder.experienceView.setText(program.getLearningExperience());
      // Each bind restores the completed flag from the program, overwriting any toggle a mode-1
      // tap left on a recycled holder.
      viewHolder.checkBox.setChecked(program.getCompleted());
      TextView evaluationView2 = viewHolder.evaluationView;
      
      String evalStr = getContext().getString(R.string.evaluation);
      Object[] objArray = new Object[] {evalStr, program.getEvaluation()};
      // Produces "<label>: <evaluation>"; for example, the label Evaluation and the value Good
      // give "Evaluation: Good". A null evaluation formats as the text null, but the view is
      // already GONE in that case.
      String buff = String.format("%s: %s", Arrays.copyOf(objArray, 2));
      Intrinsics.checkNotNullExpressionValue(buff, "java.lang.String.format(format, *args)");
      evaluationView2.setText(buff);
      
      // Mask 1 is Linkify.WEB_URLS, so only web addresses in the experience text become links.
      Linkify.addLinks(viewHolder.experienceView, 1);
    }
  }
  
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // Every view type gets the same layout. attachToRoot is false so that RecyclerView adds the
    // row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_detail_program, parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "view");
    return new ProgramViewHolder(view);
  }
}
