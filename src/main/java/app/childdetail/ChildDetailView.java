package app.childdetail;

import app.base.BaseView;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.InfoEntity;

/**
 * These are the callbacks the child detail screen receives for loaded data, info and status
 * results.
 */
public interface ChildDetailView extends BaseView {

    public abstract void onDataLoaded();

    public abstract void showChildDetail(ChildDetailEntity child);

    public abstract void showInfo(InfoEntity noticeEntities);

    public abstract void showStatus(boolean success, String title, String message);
}
