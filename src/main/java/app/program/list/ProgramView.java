/*
 * Screen contract that the program presenter and its callbacks call back into.
 */
package app.program.list;

import au.com.dortelio.entity.ProgramEntity;

import app.base.BaseView;

public interface ProgramView extends BaseView {

    /**
     * Receives null when the server returns no program.
     */
    void showProgram(ProgramEntity curriculum);

    void showUpdateResult(boolean saved);
}
