package app.staff.listing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import app.base.adapter.BaseFragment;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;
import au.com.dortelio.ui.mystats.MyStatsActivity;
import au.com.dortelio.ui.calvelix.CalveLixActivity;

import java.util.List;

/**
 * Handles picks in the fragment's options popup. Each entry's res1 holds a string resource id, and
 * that id chooses the destination.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final List items;
    public final ReportListingFragment fragment;

    public MenuItemClickListener(ReportListingFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        switch (((SettingEntity) this.items.get(position)).getRes1()) {
            case R.string.administrator_portal: {
                Uri uri = Uri.parse("https://portal.example/login.aspx");
                // Opens the administrator portal in whichever app handles web links.
                this.fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
            }
            case R.string.early_years_news: {
                BaseFragment baseFragment = this.fragment;
                int defaultPosition = ReportListingFragment.DEFAULT_POSITION;
                BaseActivity activity = baseFragment.requireBaseActivity();
                this.fragment.startActivity(new Intent(activity, CalveLixActivity.class));
                break;
            }
            case R.string.my_document: {
                BaseFragment baseFragment = this.fragment;
                int defaultPosition = ReportListingFragment.DEFAULT_POSITION;
                BaseActivity activity = baseFragment.requireBaseActivity();
                Intent intent = new Intent(activity, DocumentActivity.class);
                // Marks the document screen as opened for staff documents.
                intent.putExtra("intent_document_staff", 1);
                this.fragment.startActivity(intent);
                break;
            }
            case R.string.my_employee_details: {
                BaseFragment baseFragment = this.fragment;
                int defaultPosition = ReportListingFragment.DEFAULT_POSITION;
                BaseActivity activity = baseFragment.requireBaseActivity();
                this.fragment.startActivity(new Intent(activity, EmployeeDetailsActivity.class));
                break;
            }
            case R.string.my_stats: {
                BaseFragment baseFragment = this.fragment;
                int defaultPosition = ReportListingFragment.DEFAULT_POSITION;
                // This one is started from the activity context, not the fragment.
                Context context = baseFragment.requireBaseActivity();
                context.startActivity(new Intent(context, MyStatsActivity.class));
                break;
            }
            // Unknown ids start nothing, but the popup is still closed.
            default:
                break;
        }
        // Runs after every pick, so the popup always closes.
        ListPopupWindow optionPopup = this.fragment.mOptionPopup;
        optionPopup.dismiss();
    }
}
