/*
 * View contract for the diary list, with only BaseView's methods.
 */
package app.dalvelix.list;

import app.base.BaseView;

public interface DiaryListView extends BaseView {
}
