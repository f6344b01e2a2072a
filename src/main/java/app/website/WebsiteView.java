/*
 * Screen callback that receives the website settings list loaded by WebsiteCallback.
 */
package app.website;

import app.base.BaseView;

import au.com.dortelio.entity.SettingEntity;

import java.util.List;

public interface WebsiteView extends BaseView {

    void showWebsites(final List<? extends SettingEntity> p0);
}
