/*
 * Receives whether the server recorded a saved note, through onNoteSaved.
 */
package d.a.a.a.r1.notes;

import app.base.BaseView;

public interface NoteView extends BaseView {
    void onNoteSaved(boolean z);
}
