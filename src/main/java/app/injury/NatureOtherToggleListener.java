package app.injury;

import android.view.View;
import android.widget.CompoundButton;

import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.CustomEditText;

import app.core.ViewIds;

/**
 * Listener for a compound button which shows/hides the "Nature of Injury Other"
 * edit text when the checkbox is toggled.
 *
 * <p>On every change the associated EditText is given focus; it is made
 * visible when checked and hidden when unchecked.</p>
 *
 * @param activity the host activity ({@link InjuryReportActivity}) used to access views
 * @see android.widget.CompoundButton.OnCheckedChangeListener
 * @see au.com.dortelio.ui.view.CustomEditText
 */
public final class NatureOtherToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final InjuryReportActivity activity;

    /**
     * Constructs a new NatureOtherToggleListener.
     *
     * @param activity the host activity providing access to the `injury_report_edt_nature_other` view
     */
    public NatureOtherToggleListener(InjuryReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ((CustomEditText) activity.findCachedView(ViewIds.injury_report_edt_nature_other)).requestFocus();
        CustomEditText natureOtherEditText = (CustomEditText) activity.findCachedView(ViewIds.injury_report_edt_nature_other);
        // GONE removes the field from the layout entirely instead of leaving a blank gap, as
        // INVISIBLE would.
        natureOtherEditText.setVisibility(isChecked ? View.VISIBLE: View.GONE);
    }

}
