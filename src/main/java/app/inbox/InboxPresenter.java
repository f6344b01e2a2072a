package app.inbox;

import app.base.BaseViewModel;

/**
 * Holds the InboxView that the inbox consumers read, which they treat as possibly null.
 */
public final class InboxPresenter extends BaseViewModel<InboxView> {

}
