/*
 * Single click handler for a daily-report row, created by ReportViewHolder with an index that
 * selects the action: 0 for the row, 1 and 2 for the add and remove buttons, 3 for the child's
 * name. A row tap flips the checkbox and stores "yes" or an empty string in the entity field for
 * the adapter's category, which binding later reads back as ticked or unticked. Add and remove
 * both go to adjustPortion, which tells them apart by the clicked view's id, and a name tap hands
 * the entity to the adapter's RowActionListener.
 */
package app.report.daily;

import android.view.View;
import android.widget.CheckBox;

import app.recycler.RowActionListener;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReportClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Typed as Object and cast to ReportViewHolder at each use, so any other object fails with
     * ClassCastException on the first click.
     */
    public final Object holder;

    public ReportClickListener(int index, Object holder) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Ignored while the holder has no adapter position. The box is flipped in code, so
                // the whole row acts as the toggle, and the stored value follows the box's new
                // state.
                if (((DailyReportAdapter.ReportViewHolder) holder).getAdapterPosition() >= 0) {
                    CheckBox checkBox = ((DailyReportAdapter.ReportViewHolder) holder).checkBox;
                    boolean isChecked = checkBox.isChecked();
                    checkBox.setChecked(!isChecked);
                    ReportEntity entity = (ReportEntity) ((DailyReportAdapter.ReportViewHolder) holder).getAdapter().adapterItems.get(((DailyReportAdapter.ReportViewHolder) holder).getAdapterPosition());
                    // Unticked is stored as an empty string, not "no"; binding reads both as
                    // unticked.
                    String str = ((DailyReportAdapter.ReportViewHolder) holder).checkBox.isChecked() ? "yes" : "";
                    DailyReportAdapter adapter = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                    String reportType = adapter.reportType;
                    // Null-safe comparisons against each category's resource string in turn;
                    // water, milk and bottle match none, so for them the tap only flips the box.
                    if (Intrinsics.areEqual(reportType, adapter.getContext().getString(R.string.morning_tea))) {
                        entity.setMorningTea(str);
                    } else {
                        DailyReportAdapter adapter2 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                        String reportType2 = adapter2.reportType;
                        if (Intrinsics.areEqual(reportType2, adapter2.getContext().getString(R.string.lunch_1))
                                || Intrinsics.areEqual(reportType2, ((DailyReportAdapter.ReportViewHolder) holder).getAdapter().getContext().getString(R.string.lunch))) {
                            entity.setLunch1(str);
                        } else {
                            DailyReportAdapter adapter3 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                            String reportType3 = adapter3.reportType;
                            if (Intrinsics.areEqual(reportType3, adapter3.getContext().getString(R.string.lunch_2))) {
                                entity.setLunch2(str);
                            } else {
                                DailyReportAdapter adapter4 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                String reportType4 = adapter4.reportType;
                                if (Intrinsics.areEqual(reportType4, adapter4.getContext().getString(R.string.afternoon_tea))) {
                                    entity.setAfternoonTea(str);
                                } else {
                                    DailyReportAdapter adapter5 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                    String reportType5 = adapter5.reportType;
                                    if (Intrinsics.areEqual(reportType5, adapter5.getContext().getString(R.string.dinner))) {
                                        entity.setDinner(str);
                                    } else {
                                        DailyReportAdapter adapter6 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                        String reportType6 = adapter6.reportType;
                                        if (Intrinsics.areEqual(reportType6, adapter6.getContext().getString(R.string.breakfast))) {
                                            entity.setBreakfast(str);
                                        } else {
                                            DailyReportAdapter adapter7 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                            String reportType7 = adapter7.reportType;
                                            if (Intrinsics.areEqual(reportType7, adapter7.getContext().getString(R.string.daily_sunscreen_am))) {
                                                entity.setSunScreenAm(str);
                                            } else {
                                                DailyReportAdapter adapter8 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                                String reportType8 = adapter8.reportType;
                                                if (Intrinsics.areEqual(reportType8, adapter8.getContext().getString(R.string.daily_sunscreen_pm))) {
                                                    entity.setSunScreenPm(str);
                                                } else {
                                                    DailyReportAdapter adapter9 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                                    String reportType9 = adapter9.reportType;
                                                    if (Intrinsics.areEqual(reportType9, adapter9.getContext().getString(R.string.report_insect_repellent))) {
                                                        entity.setInsectRepellent(str);
                                                    } else {
                                                        DailyReportAdapter adapter10 = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter();
                                                        String reportType10 = adapter10.reportType;
                                                        if (Intrinsics.areEqual(reportType10, adapter10.getContext().getString(R.string.late_snack))) {
                                                            entity.setLateSnake(str);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            // Both buttons share adjustPortion, and the clicked view's id decides the direction.
            case 1:
                ((DailyReportAdapter.ReportViewHolder) holder).adjustPortion((DailyReportAdapter.ReportViewHolder) holder, view);
                return;
            case 2:
                ((DailyReportAdapter.ReportViewHolder) holder).adjustPortion((DailyReportAdapter.ReportViewHolder) holder, view);
                return;
            case 3:
                // Passes the current entity with action code 0; without a listener the tap does
                // nothing.
                if (((DailyReportAdapter.ReportViewHolder) holder).getAdapterPosition() >= 0) {
                    ReportEntity entity2 = (ReportEntity) ((DailyReportAdapter.ReportViewHolder) holder).getAdapter().adapterItems.get(((DailyReportAdapter.ReportViewHolder) holder).getAdapterPosition());
                    RowActionListener rowActionListener = ((DailyReportAdapter.ReportViewHolder) holder).getAdapter().rowActionListener;
                    if (rowActionListener != null) {
                        rowActionListener.onRowAction(entity2, view, 0);
                    }
                }
                return;
            default:
                // throw null raises NullPointerException; ReportViewHolder creates only indexes 0
                // to 3.
                throw null;
        }
    }
}
