/*
 * Builds the staff picker for a card. populateStaff copies each board staff member into a new
 * UserEntity, taking the name from getStaff and the id from getStaffId. It marks the copy checked
 * when any selected entry matches it, then hands the list to the view between showProgress and
 * hideProgress. Each view call re-reads this.view and is skipped when it is null.
 */
package app.board.card.mvp;

import au.com.dortelio.entity.BoardEntity;
import au.com.dortelio.entity.UserEntity;

import app.base.BaseViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AddCardPresenter extends BaseViewModel<AddCardView> {

    public final void populateStaff(BoardEntity boardEntity, List<UserEntity> list) {
        Intrinsics.checkNotNullParameter(boardEntity, "board");
        Intrinsics.checkNotNullParameter(list, "selected");

        AddCardView addCardView = this.view;
        if (addCardView != null) {
            addCardView.showProgress();
        }
        // A null or empty board staff list still reaches showStaff, as an empty list.
        ArrayList<UserEntity> arrayList = new ArrayList<>();
        Collection staff = boardEntity.getStaff();
        if (!(staff == null || staff.isEmpty())) {
            for (UserEntity staffEntity : boardEntity.getStaff()) {
                UserEntity userEntity = new UserEntity();
                userEntity.setName(staffEntity.getStaff());
                userEntity.setId(staffEntity.getStaffId());
                // A selected entry matches by staff id or by id. The loop stops at the first
                // match, so later selected entries are not compared.
                for (UserEntity selected : list) {
                    if (Intrinsics.areEqual(selected.getStaffId(), userEntity.getId()) || Intrinsics.areEqual(selected.getId(), userEntity.getId())) {
                        userEntity.setChecked(true);
                        break;
                    }
                }
                arrayList.add(userEntity);
            }
        }
        AddCardView addCardView2 = this.view;
        if (addCardView2 != null) {
            addCardView2.showStaff(arrayList);
        }
        AddCardView addCardView3 = this.view;
        if (addCardView3 != null) {
            addCardView3.hideProgress();
        }
    }
}
