/*
 * Shows the add-goal screen by inflating activity_add_child_goal, naming GarnoToBaseFragment as
 * its view model class and setting the toolbar title. Beyond that it keeps only the base
 * activity's behaviour. Views are found through findCachedView, which keeps each findViewById
 * result in viewCache24.
 */
package au.com.dortelio.ui.garnoto.addgoal;

import android.view.View;

import app.base.BaseView;
import app.garnoto.base.GarnoToBaseFragment;
import app.core.ViewIds;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.HashMap;

public final class AddGarnoToActivity extends BaseViewModelActivity<BaseView, GarnoToBaseFragment> implements BaseView {

    public HashMap viewCache24;

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache24 == null) {
            this.viewCache24 = new HashMap();
        }
        // A null result is stored as well, so an id with no view is looked up again on each call.
        View view =(View) this.viewCache24.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache24.put(viewId, view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_child_goal;
    }

    @Override
    public Class<GarnoToBaseFragment> getViewModelClass() {
        return GarnoToBaseFragment.class;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.add_child_goal);
    }

}
