/*
 * Contract for the collage screen: media pages arrive through showMedia, and gallery-save outcomes
 * arrive through onUploadResult.
 */
package app.collage;

import java.util.ArrayList;

import app.base.BaseView;
import au.com.dortelio.entity.MediaEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CollageView extends BaseView {

    void showMedia(@Nullable ArrayList<MediaEntity> res, boolean needRefresh);

    void onUploadResult(boolean res, @NotNull String msg);
}
