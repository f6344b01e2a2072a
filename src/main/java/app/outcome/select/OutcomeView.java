/*
 * Screen-side callbacks for showing group names, an upload tag, tag strings and outcome lists,
 * reached through the presenter's view field.
 */
package app.outcome.select;

import app.base.BaseView;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UploadTagEntity;

import java.util.List;

public interface OutcomeView extends BaseView {
    void showGroupNames(List<String> groupNames);

    void showUploadTag(UploadTagEntity uploadTag);

    void showTags(List<String> arrayList);

    void showOutcomes(List<OutcomeEntity> outcomeArray);
}
