/*
 * Wraps the single list Gson reads from the sytaliochanges key; getSytalioChanges returns null,
 * not an empty list, when that key is absent.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The day's sytalio change records of one child.
 */
public class SytalioChangePopupEntity extends BaseEntity {
    @SerializedName("sytaliochanges")
    private List<ReportEntity> sytalioChanges;

    public List<ReportEntity> getSytalioChanges() {
        return sytalioChanges;
    }
}
