package d.a.a.a.r1.notes;

import app.base.BaseViewModel;

/**
 * Holds the NoteView that NoteSaveCallback reports to. That view may be null.
 */
public final class NotePresenter extends BaseViewModel<NoteView> {
}
