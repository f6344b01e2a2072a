/*
 * View contract that receives whether an incident delete was acknowledged.
 */
package app.incident.delete;

import app.base.BaseView;

public interface DeleteView extends BaseView {

    void showDeleteResult(boolean deleteResult) ;

}
