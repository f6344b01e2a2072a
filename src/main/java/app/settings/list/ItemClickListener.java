/*
 * Click listener bound to one setting row: a click passes that row's entity and the clicked view,
 * with action code 0, to the adapter's clickHandler, which is the hosting activity.
 */
package app.settings.list;

import android.view.View;

import au.com.dortelio.entity.SettingEntity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {

    public final SettingAdapter adapter;
    public final SettingEntity entity;

    public ItemClickListener(SettingAdapter adapter, SettingEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        adapter.clickHandler.onRowAction(this.entity, view, 0);
    }
}
