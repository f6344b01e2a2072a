/*
 * Screen contract for adding a card: it receives the built staff list and the outcomes of saving
 * or deleting a card.
 */
package app.board.card.mvp;

import au.com.dortelio.entity.UserEntity;

import app.base.BaseView;

import java.util.List;

public interface AddCardView extends BaseView {


    void showStaff(List<UserEntity> staff);

    void showCardSaved(boolean success);

    void showCardDeleted(boolean success);
}
