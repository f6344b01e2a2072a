/*
 * View contract: showInjuries gets the fetched list, which may be null; showUpdateResult gets an
 * update's outcome.
 */
package app.injury.detail;

import java.util.ArrayList;

import au.com.dortelio.entity.InjuryEntity;

import app.base.BaseView;

public interface InjuryListView extends BaseView {
    void showInjuries(ArrayList<InjuryEntity> injuries);

    void showUpdateResult(boolean result, boolean showFull);
}
