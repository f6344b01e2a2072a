package app.incidents;

import au.com.dortelio.entity.InjuryEntity;

import java.util.List;

import app.base.BaseView;

public interface IncidentListView extends BaseView {
    /**
     * IncidentListCallback never passes null here, because it skips a null body.
     */
    void showIncidents(List<InjuryEntity> injuryEntityList);
}
