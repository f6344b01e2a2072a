/*
 * Screen contract for the info list; showInfo may receive null when a response has no body.
 */
package app.diary.info;

import app.base.BaseView;

import au.com.dortelio.entity.InfoEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface InfoView extends BaseView {
    void showInfo(@Nullable List<InfoEntity> infoEntities);
}
