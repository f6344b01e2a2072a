/*
 * Defines the screen contract that receives the loaded goal list.
 */
package app.garnoto.ui;

import au.com.dortelio.entity.GarnoToEntity;

import app.base.BaseView;

import java.util.List;

public interface GarnoToView extends BaseView {

    void showGoals(List<GarnoToEntity> list);
}
