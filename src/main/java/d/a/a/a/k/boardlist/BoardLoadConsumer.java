/*
 * Turns a loaded board into its columns. Each card is numbered by its position and placed in the
 * bucket named by its list field. Then one column entity is built for each of list1 to list4 whose
 * title is non-empty, carrying that title, its cards, the board id and the list key. The view
 * receives the columns together with the original board, and progress is hidden. An invalid_board
 * result instead shows an empty column list with a null board.
 */
package d.a.a.a.k.boardlist;

import au.com.dortelio.entity.BoardEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class BoardLoadConsumer<T> implements Consumer {

    public final BoardPresenter presenter;

    public BoardLoadConsumer(BoardPresenter boardPresenter) {
        this.presenter = boardPresenter;
    }

    @Override
    public final void accept(Object o) {
        BoardEntity boardEntity = (BoardEntity) o;

        BoardView2 i;

        if (Intrinsics.areEqual(boardEntity.getResult(), "invalid_board")) {
            i = presenter.view;
            if (i != null) {
                i.showBoards(new ArrayList<>(), null);
            }
            BoardView2 i2 = presenter.view;
            if (i2 != null) {
                i2.hideProgress();
            }
            return;
        }

        // arrayList collects the columns, and arrayList2 to arrayList5 hold the cards of list1 to
        // list4.
        List<BoardEntity> arrayList = new ArrayList<>();
        List arrayList2 = new ArrayList();
        List arrayList3 = new ArrayList();
        List arrayList4 = new ArrayList();
        List arrayList5 = new ArrayList();
        Collection cards = boardEntity.getCards();

        // sort the cards into their lists, numbering them in order
        int i3 = 0;
        if (!(cards == null ||
                cards.isEmpty())) {
            for (BoardEntity userEntity : boardEntity.getCards()) {
                userEntity.setLongId(i3);
                String list = userEntity.getList();
                // Cards with a null list, or a key other than list1 to list4, are left out of
                // every column.
                if (list != null) {
                    switch (list) {
                        case "list1":
                            arrayList2.add(userEntity);
                            break;
                        case "list2":
                            arrayList3.add(userEntity);
                            break;
                        case "list3":
                            arrayList4.add(userEntity);
                            break;
                        case "list4":
                            arrayList5.add(userEntity);
                            break;
                    }
                }
                i3++;
            }
        }

        // A column with an empty title is skipped even when cards name it, so those cards are not
        // shown.
        String list1 = boardEntity.getList1();
        if (!(list1 == null || list1.length() == 0)) {
            arrayList.add(new BoardEntity(boardEntity.getList1(), arrayList2, boardEntity.getId(), "list1"));
        }
        String list2 = boardEntity.getList2();
        if (!(list2 == null || list2.length() == 0)) {
            arrayList.add(new BoardEntity(boardEntity.getList2(), arrayList3, boardEntity.getId(), "list2"));
        }
        String list3 = boardEntity.getList3();
        if (!(list3 == null || list3.length() == 0)) {
            arrayList.add(new BoardEntity(boardEntity.getList3(), arrayList4, boardEntity.getId(), "list3"));
        }
        String list4 = boardEntity.getList4();
        if (!(list4 == null || list4.length() == 0)) {
            arrayList.add(new BoardEntity(boardEntity.getList4(), arrayList5, boardEntity.getId(), "list4"));
        }

        BoardView2 i4 = presenter.view;
        if (i4 != null) {
            i4.showBoards(arrayList, boardEntity);
        }

        i = presenter.view;
        if (i != null) {
            i.hideProgress();
        }
    }
}
