/*
 * Holds three lists parsed by Gson (children, staff and visitors), each made of UserEntity. A list
 * is null rather than empty when its key is missing, so callers must check before counting.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Who is in the centre, for an evacuation.
 */
public class EvacuationEntity extends BaseEntity {
    @SerializedName("children")
    private List<UserEntity> children;
    @SerializedName("staff")
    private List<UserEntity> staff;
    @SerializedName("visitors")
    private List<UserEntity> visitors;

    public List<UserEntity> getChildren() {
        return children;
    }

    public List<UserEntity> getStaff() {
        return staff;
    }

    public List<UserEntity> getVisitors() {
        return visitors;
    }
}
