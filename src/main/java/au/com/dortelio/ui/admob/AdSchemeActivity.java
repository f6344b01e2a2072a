/*
 * Trampoline activity that inflates the auth layout and then opens MainActivity straight away as
 * the root of a fresh task.
 */
package au.com.dortelio.ui.admob;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.main.MainActivity;

import java.util.HashMap;

/**
 * Silences lint's warning about an activity missing from the manifest.
 */
@SuppressLint({"Registered"})
public final class AdSchemeActivity extends BaseActivity {
    public HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_auth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK only works together with NEW_TASK; combined, they finish the activities
        // already in MainActivity's task before it starts, so Back does not return here when both
        // share that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
