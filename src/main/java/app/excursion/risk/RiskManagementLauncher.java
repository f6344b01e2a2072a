/*
 * On click, opens the excursion's risk-management web page in a custom tab, with the user id,
 * token, centre id and excursion id filled into a fixed address pattern.
 */
package app.excursion.risk;

import android.view.View;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.ui.excursion.ExcursionActivity;

import app.session.NavigationHolder;
import app.session.SessionPrefs;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class RiskManagementLauncher implements View.OnClickListener {
    public final ExcursionActivity activity;

    public RiskManagementLauncher(ExcursionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The four %s placeholders are filled in array order, so the values below must stay in
        // that order.
        String stringPattern = "https://portal.example/app/excursion-riskmgmt.aspx?uid=%s&tkn=%s&centreId=%s&excursionId=%s";
        Object[] arrayOfObject = new Object[4];
        arrayOfObject[0] = SessionPrefs.getUserId();
        arrayOfObject[1] = SessionPrefs.getUserToken();
        arrayOfObject[2] = SessionPrefs.getCentreId();
        BaseEntity excursion = activity.mExcursion;
        // A click before the activity's excursion is set throws
        // UninitializedPropertyAccessException instead of opening a page.
        if (excursion == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExcursion");
            throw null;
        }
        arrayOfObject[3] = excursion.getId();
        String url = JsonBuilder.format(arrayOfObject, 4, stringPattern, "java.lang.String.format(format, *args)");
        NavigationHolder.NavigationHelper.openInCustomTab(activity, url);
    }
}
