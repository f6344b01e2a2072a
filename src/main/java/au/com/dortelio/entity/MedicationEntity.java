/*
 * Holds one medication request parsed by Gson, with the request-level fields filled only from JSON
 * and read through getters. Its doses appear in two lists of the inner Administered type,
 * tobeAdministered and medicationAdministered, under separate keys. Nothing in this class moves an
 * entry from one list to the other. Administered has setters for every field except staffName, so
 * a dose record can also be filled in code.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A medication request for a child, with the doses to give and the doses given.
 */
public class MedicationEntity extends BaseEntity {
    @SerializedName("acknowledgement")
    private String acknowledgement;
    @SerializedName("acknowledgementdate")
    private BaseEntity.DateEntity acknowledgementDate;
    @SerializedName("comments")
    private String comments;
    @SerializedName("completed")
    private boolean isCompleted;
    @SerializedName("dateadded")
    private BaseEntity.DateEntity dateAdded;
    @SerializedName("expirydate")
    private String expiryDate;
    @SerializedName("lastadministered")
    private String lastAdministered;
    @SerializedName("mediaurl")
    private String mediaUrl;
    @SerializedName("medicationadministered")
    private List<Administered> medicationAdministered;
    @SerializedName("medicationname")
    private String medicationName;
    @SerializedName("parent")
    private String parent;
    @SerializedName("parentsignature")
    private String parentSignature;
    @SerializedName("tobeadministered")
    private List<Administered> tobeAdministered;

    /**
     * A non-static inner class, so creating one with new from outside needs an enclosing
     * MedicationEntity, as in medication.new Administered(); it extends BaseEntity like the outer
     * type.
     */
    public class Administered extends BaseEntity {
        /**
         * dateTime and time are separate strings from different keys, each with its own setter;
         * setting one does not update the other.
         */
        @SerializedName("datetime")
        private String dateTime;
        @SerializedName("dosage")
        private String dosage;
        @SerializedName("method")
        private String method;
        @SerializedName("staffname")
        private String staffName;
        @SerializedName("staffsignature")
        private String staffSignature;
        @SerializedName("time")
        private String time;
        @SerializedName("witness")
        private String witness;
        @SerializedName("witnesssignature")
        private String witnessSignature;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getStaffSignature() {
            return staffSignature;
        }

        public void setStaffSignature(String staffSignature) {
            this.staffSignature = staffSignature;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWitness() {
            return witness;
        }

        public void setWitness(String witness) {
            this.witness = witness;
        }

        public String getWitnessSignature() {
            return witnessSignature;
        }

        public void setWitnessSignature(String witnessSignature) {
            this.witnessSignature = witnessSignature;
        }
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }

    public BaseEntity.DateEntity getAcknowledgementDate() {
        return acknowledgementDate;
    }

    public String getComments() {
        return comments;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public BaseEntity.DateEntity getDateAdded() {
        return dateAdded;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getLastAdministered() {
        return lastAdministered;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public List<Administered> getMedicationAdministered() {
        return medicationAdministered;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public String getParent() {
        return parent;
    }

    public String getParentSignature() {
        return parentSignature;
    }

    public List<Administered> getTobeAdministered() {
        return tobeAdministered;
    }
}
