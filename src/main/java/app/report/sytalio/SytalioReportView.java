/*
 * Sytalio screen callbacks: one child's change history and the user list, which receives null when
 * loading fails.
 */
package app.report.sytalio;

import app.base.BaseView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface SytalioReportView extends BaseView {
    void showSytalioChanges(List<ReportEntity> list);

    void showUsers(List<UserEntity> list);
}
