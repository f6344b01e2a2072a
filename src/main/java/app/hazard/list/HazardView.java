/*
 * Receives the loaded hazard list from HazardPresenter.
 */
package app.hazard.list;

import au.com.dortelio.entity.HazardEntity;

import app.base.BaseView;

import java.util.List;

public interface HazardView extends BaseView {
    void showHazards(List<HazardEntity> list);
}
