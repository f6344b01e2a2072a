/*
 * Handles the result of the curriculum request. It marks each returned entry whose id matches a
 * previously selected entry as checked, then hands the list to the presenter's view. Progress is
 * hidden on both success and failure.
 */
package app.diary2;

import au.com.dortelio.entity.DiaryEntity;

import app.network.BaseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;
import java.util.Objects;

public final class CheckedItemsCallback extends BaseCallback {

    /**
     * A raw list expected to hold `DiaryEntity` items; when it is null, nothing gets ticked.
     */
    public final List selectedItems;
    public final DiaryPresenter presenter;

    public CheckedItemsCallback(DiaryPresenter presenter, List selectedItems) {
        this.presenter = presenter;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        if (presenter.view != null) presenter.view.hideProgress();
    }

    /**
     * Marks the loaded entries that are already selected and passes them to the view.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onResponse(Call call, Response response) {
        List entities = (List) response.body();
        if (selectedItems != null && entities != null) {
            // Nested scan, returned × selected comparisons; the break stops at the first matching
            // id.
            for (DiaryEntity entity : (List<DiaryEntity>) entities) {
                for (DiaryEntity selectedEntity : (List<DiaryEntity>) selectedItems) {
                    if (Objects.equals(entity.getId(), selectedEntity.getId())) {
                        entity.setChecked(true);
                        break;
                    }
                }
            }
        }
        // The view is checked before each call because it may be detached while the request runs.
        if (presenter.view != null) presenter.view.showItems(entities);
        if (presenter.view != null) presenter.view.hideProgress();
    }
}
