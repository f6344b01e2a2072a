/*
 * Hosts StaffReflectionsFragment in the activity_staff_reflections layout, and keeps a
 * per-activity cache of views looked up by id.
 */
package au.com.dortelio.ui.reflections.staffreflections;

import android.os.Bundle;
import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.reflection.v1.detail.StaffReflectionsFragment;

import java.util.HashMap;

public final class StaffReflectionsActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_staff_reflections;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // super.initViews is not called here. savedInstanceState is not checked either, so every
        // call places a new fragment.
        replaceFragment(new StaffReflectionsFragment(), false);
    }
}
