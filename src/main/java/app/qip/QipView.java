/*
 * View contract that receives the loaded QIP record and, for each item index, whether its update
 * succeeded.
 */
package app.qip;

import au.com.dortelio.entity.QipEntity;

import app.base.BaseView;

@SuppressWarnings("WeakerAccess")
public interface QipView extends BaseView {

    void showQip(QipEntity qipEntity);

    void showUpdateResult(int position, boolean isSuccess);
}
