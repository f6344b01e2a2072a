package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A child's day: the child, the daily information and the day's notes, sleeps, sytalio changes,
 * sunscreen and temperatures.
 */
public class ChildDetailEntity extends BaseEntity {
    @SerializedName("attendance")
    private ReportEntity attendance;
    @SerializedName("calvotor")
    private List<UserEntity> calvoTor;
    @SerializedName("child")
    private UserEntity child;
    @SerializedName("dailyinformation")
    private ReportEntity dailyInformation;
    @SerializedName("menu")
    private MealEntity menu;
    @SerializedName("notes")
    private List<ReportEntity> notes;
    @SerializedName("parents")
    private List<UserEntity> parents;
    @SerializedName("sunscreens")
    private List<ReportEntity> sunscreens;
    @SerializedName("sytaliochanges")
    private List<ReportEntity> sytalioChanges;
    @SerializedName("temperature")
    private List<ReportEntity> temperature;

    /**
     * Kotlin callers write the inherited checked flag as the property "checked".
     */
    public boolean getChecked() {
        return isChecked();
    }

    public ReportEntity getAttendance() {
        return attendance;
    }

    public List<UserEntity> getCalvoTor() {
        return calvoTor;
    }

    public UserEntity getChild() {
        return child;
    }

    public ReportEntity getDailyInformation() {
        return dailyInformation;
    }

    public void setDailyInformation(ReportEntity dailyInformation) {
        this.dailyInformation = dailyInformation;
    }

    public MealEntity getMenu() {
        return menu;
    }

    public List<ReportEntity> getNotes() {
        return notes;
    }

    public List<UserEntity> getParents() {
        return parents;
    }

    public List<ReportEntity> getSunscreens() {
        return sunscreens;
    }

    public List<ReportEntity> getSytalioChanges() {
        return sytalioChanges;
    }

    public List<ReportEntity> getTemperature() {
        return temperature;
    }
}
