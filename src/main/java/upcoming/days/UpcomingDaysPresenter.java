/*
 * View model for the upcoming-days screen. The callbacks in this package deliver their results
 * through its view field, which they check for null first.
 */
package upcoming.days;

import app.base.BaseViewModel;

public final class UpcomingDaysPresenter extends BaseViewModel<UpcomingDaysView> {

}
