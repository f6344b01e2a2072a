/*
 * Implemented by the screen; CasualBookingPresenter calls it on the main thread with the loaded
 * list and with each cancel outcome.
 */
package app.casualbooking;

import app.base.BaseView;

import au.com.dortelio.entity.CasualEntity;

import java.util.List;

/**
 * The booked casual days screen: the list of bookings and the outcome of a cancellation.
 */
public interface CasualBookingView extends BaseView {

    void showBookings(List<CasualEntity> casuals);

    void showCancelResult(boolean result, String attendanceDate);
}
