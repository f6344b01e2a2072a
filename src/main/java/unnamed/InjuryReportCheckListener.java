/*
 * Check-change listener that, for id 0 or 1, calls InjuryReportActivity.onCheckChanged on its
 * target and ignores which button changed and its new state. Any other id throws
 * NullPointerException.
 */
package unnamed;

import android.widget.CompoundButton;

import au.com.dortelio.ui.injuryreport.InjuryReportActivity;

public final class InjuryReportCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final Object target;

    /**
     * The target must be an InjuryReportActivity, since it is cast on every change.
     */
    public InjuryReportCheckListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.id;
        Object obj = this.target;
        switch (i) {
            case 0:
                InjuryReportActivity.onCheckChanged((InjuryReportActivity) obj);
                return;
            case 1:
                InjuryReportActivity.onCheckChanged((InjuryReportActivity) obj);
                return;
            default:
                throw null;
        }
    }
}
