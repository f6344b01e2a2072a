/*
 * Routes clicks on the checklist screen by a type code given at construction. Code 0 submits with
 * a sign-off and no note, 1 opens the media editor with the current media preselected, and 2 and 3
 * both open the cannot-complete dialog.
 */
package app.checklist;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    /**
     * Held as Object and cast to ChecklistFragment2 in every case, so any other object makes a
     * click throw.
     */
    public final Object fragment;
    
    @Override
    public final void onClick(final View view) {
        // Codes outside 0 to 3 throw a NullPointerException.
        switch (this.type) {
            default: {
                throw null;
            }
            case 3: {
                ChecklistFragment2.showCannotCompleteDialog((ChecklistFragment2) this.fragment);
                return;
            }
            case 2: {
                ChecklistFragment2.showCannotCompleteDialog((ChecklistFragment2) this.fragment);
                return;
            }
            case 1: {
                final ChecklistFragment2 checklistFragment2 = (ChecklistFragment2) this.fragment;
                final int default_MODE = ChecklistFragment2.DEFAULT_MODE;
                final FragmentActivity requireBaseActivity = checklistFragment2.requireBaseActivity();
                final List<MediaEntity> media = ((ChecklistFragment2) this.fragment).media;
                Intrinsics.checkNotNullParameter((Object) requireBaseActivity, "act");
                final Intent intent = new Intent(requireBaseActivity, EditMediaActivity.class);
                // Video is allowed, and the current list, possibly null, goes in as the
                // preselection.
                intent.putExtra("intent_camera_show_video", true);
                intent.putExtra("intent_camera_media_selected", (Serializable) media);
                // Request code 108 is the one ChecklistFragment2.onActivityResult accepts.
                requireBaseActivity.startActivityForResult(intent, 108);
                return;
            }
            case 0: {
                ((ChecklistFragment2) this.fragment).submitChecklist(true, null);
                return;
            }
        }
    }
    
    public ClickHandler(final int type, final Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }
}
