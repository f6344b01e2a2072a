/*
 * Display contract for the menu screen: it takes an entity list, optionally with an expanded state
 * for its groups.
 */
package app.diary.load;

import au.com.dortelio.entity.BaseEntity;

import app.base.BaseView;

import java.util.List;

public interface MenuView extends BaseView {
    void setItems(List<? extends BaseEntity> list);

    void setItemsExpanded(List<? extends BaseEntity> list, boolean expanded);
}
