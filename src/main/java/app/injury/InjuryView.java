package app.injury;

import au.com.dortelio.entity.InjuryEntity;

import app.base.BaseView;

/**
 * View contract for injury report screens.
 *
 * <p>Implementations should display injury data and show save results.
 */
public interface InjuryView extends BaseView {

    /**
     * Show the loaded injury.
     *
     * @param injuryEntity the injury entity to display
     */
    void showInjury(InjuryEntity injuryEntity);

    /**
     * Show result of a save operation.
     *
     * @param result true if save succeeded
     * @param fromServer second result flag
     * @param message result message
     */
    void showSaveResult(
            boolean result,
            boolean fromServer,
            String message
    );

}
