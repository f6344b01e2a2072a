/*
 * Handles a pick in the settings language spinner. When the chosen language passes both checks, it
 * is stored on the fragment and applied through LanguageHelper. MainActivity is then started in a
 * fresh task.
 */
package app.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import au.com.dortelio.ui.main.MainActivity;

import app.core.ViewIds;
import app.session.LanguageHelper;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;
import z.s.f;

public final class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SettingFragment owner;

    public LanguageSpinnerListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String lang = JsonBuilder.selectedText(
                (Spinner) this.owner._$_findCachedViewById(ViewIds.setting_spn_language), "setting_spn_language");
        // currentLang is null when uninitialized; reading it then throws through the Kotlin
        // helper, naming mCurrentLang.
        String current = this.owner.currentLang;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCurrentLang");
            throw null;
        }
        // Nothing changes when f.d returns true for the selected text and the current language.
        if (f.d(lang, current, true)) {
            return;
        }
        current = this.owner.currentLang;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCurrentLang");
            throw null;
        }
        // An empty current language also stops here, so this listener never replaces an empty
        // stored value.
        if (current.length() == 0) {
            return;
        }
        this.owner.currentLang = lang;
        new LanguageHelper().updateLocale(this.owner.requireContext(), lang);
        Context context = this.owner.requireContext();
        String filter = "";
        // New task, clearing the existing one.
        int flags = 268468224;
        Intent intent = new Intent(context, MainActivity.class);
        // The restart opens main screen 1, marked as not opened from a push, with an empty
        // timeline filter.
        intent.putExtra("intent_main_screen", 1);
        intent.putExtra("intent_open_from_push", false);
        intent.putExtra("intent_timeline_filter", filter);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
