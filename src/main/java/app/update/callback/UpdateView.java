package app.update.callback;

import app.base.BaseView;

public interface UpdateView extends BaseView  {

    /**
     * UpdatedConsumer and MessagePostCallback always pass an empty message here.
     */
    public abstract void showUpdateResult(boolean success, String message);
}
