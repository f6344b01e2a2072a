package app.diary2;

import au.com.dortelio.entity.DiaryEntity;

import app.network.BaseCallback;

import e0.a0_2;
import e0.d_2;

import java.util.List;
import java.util.Objects;

/**
 * Marks freshly loaded entries that match earlier selections. View calls are skipped whenever
 * presenter.view is null.
 */
public final class CheckedItemsCallback extends BaseCallback {

    public final List selectedItems;
    public final DiaryPresenter presenter;

    public CheckedItemsCallback(DiaryPresenter presenter, List selectedItems) {
        this.presenter = presenter;
        this.selectedItems = selectedItems;
    }

    @Override
    public void a(d_2 call, Throwable t) {
        super.a(call, t);
        if (presenter.view != null) presenter.view.showProgress();
    }

    /**
     * Marks the loaded entries that are already selected and passes them to the view.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void b(d_2 call, a0_2 response) {
        List entities = (List) response.b;
        // If either list is null nothing is marked, but entities are still passed on.
        if (selectedItems != null && entities != null) {
            for (DiaryEntity entity : (List<DiaryEntity>) entities) {
                for (DiaryEntity selectedEntity : (List<DiaryEntity>) selectedItems) {
                    // Matching uses ids, so different objects with equal ids count as selected.
                    if (Objects.equals(entity.getId(), selectedEntity.getId())) {
                        entity.setChecked(true);
                        break;
                    }
                }
            }
        }
        if (presenter.view != null) presenter.view.showItems(entities);
        if (presenter.view != null) presenter.view.showProgress();
    }
}
