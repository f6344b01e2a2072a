/*
 * Hosts the stats screen. The activity inflates its layout, sets the toolbar title and places a
 * MyStatsFragment in its container, and that fragment does all the loading and display.
 */
package au.com.dortelio.ui.mystats;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.ViewIds;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;

import java.util.HashMap;

public final class MyStatsActivity extends BaseActivity {
    /**
     * Per-id cache of looked-up views. It is created on the first lookup and never cleared in this
     * class.
     */
    public HashMap viewCache60;

    /**
     * A null result from findViewById is stored too, but get reads it back as a miss, so the
     * search is repeated on each call for that id.
     */
    @Override
    public View findCachedView(int resId) {
        if (this.viewCache60 == null) {
            this.viewCache60 = new HashMap();
        }
        View view60 = (View) this.viewCache60.get(Integer.valueOf(resId));
        if (view60 != null) {
            return view60;
        }
        View view2 = findViewById(resId);
        this.viewCache60.put(Integer.valueOf(resId), view2);
        return view2;
    }

    /**
     * Hosts the stats screen in the activity container, under the "My stats" title.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ((TextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.my_stats);
        replaceFragment(new MyStatsFragment(), false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_stats;
    }
}
