/*
 * View contract that receives the posts to show, along with an `isEdit` flag.
 */
package app.camera.media;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;

import app.base.BaseView;

public interface RelatedPostView extends BaseView {

    void showPosts(ArrayList<MediaEntity> entities, boolean isEdit);

}
