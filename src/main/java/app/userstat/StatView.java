/*
 * Receives loaded statistics; it is only called when the response had a body.
 */
package app.userstat;

import app.base.BaseView;
import au.com.dortelio.entity.StatEntity;

import org.jetbrains.annotations.NotNull;

public interface StatView extends BaseView {
    void showStat(@NotNull StatEntity entity);
}
