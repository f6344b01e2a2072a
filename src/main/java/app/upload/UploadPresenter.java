/*
 * Holds upload-screen state: a public uploading flag and a reset for the nine saved post draft
 * preferences.
 */
package app.upload;

import app.base.BaseViewModel;
import app.session.Prefs;

public final class UploadPresenter extends BaseViewModel<UploadView> {

    /**
     * Read and written by callers; nothing in this class changes it.
     */
    public boolean uploading;

    /**
     * Overwrites each draft key with an empty string rather than removing it.
     */
    public final void clearDrafts() {
        Prefs.INSTANCE.putString("pref_post_draft_text", "");
        Prefs.INSTANCE.putString("pref_post_draft_title", "");
        Prefs.INSTANCE.putString("pref_post_draft_portfolio", "");
        Prefs.INSTANCE.putString("pref_post_draft_start", "");
        Prefs.INSTANCE.putString("pref_post_draft_end", "");
        Prefs.INSTANCE.putString("pref_post_draft_evaluation", "");
        Prefs.INSTANCE.putString("pref_post_draft_where_to_next", "");
        Prefs.INSTANCE.putString("pref_post_draft_follow_up", "");
        Prefs.INSTANCE.putString("pref_post_draft_observation_date", "");
    }
}
