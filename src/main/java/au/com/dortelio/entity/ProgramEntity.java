/*
 * Holds one curriculum program as read from JSON through Gson, which maps each lower-case key onto
 * a field by @SerializedName: a title, an evaluation text, a list of reflections and a list of
 * Program items. Only the evaluation has a setter, so it is the one value code can change after
 * reading.
 */
package au.com.dortelio.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A curriculum program and its evaluation and reflection.
 */
public class ProgramEntity extends BaseEntity {
    @SerializedName("programevaluation")
    private String programEvaluation;
    @SerializedName("programreflection")
    private List<ReflectionEntity> programReflection;
    @SerializedName("title")
    private String title;
    @SerializedName("programs")
    private List<Program> programs;

    /**
     * Program is a non-static inner class, so each item keeps a reference to an enclosing
     * ProgramEntity, and creating one in code needs an outer instance. A missing "completed" key
     * leaves completed false.
     */
    public class Program extends BaseEntity {
        @SerializedName("category")
        private String category;
        @SerializedName("completed")
        private boolean completed;
        @SerializedName("evaluation")
        private String evaluation;
        @SerializedName("learningexperience")
        private String learningExperience;

        public String getCategory() {
            return category;
        }

        public boolean getCompleted() {
            return completed;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public String getLearningExperience() {
            return learningExperience;
        }
    }

    public String getProgramEvaluation() {
        return programEvaluation;
    }

    public void setProgramEvaluation(String programEvaluation) {
        this.programEvaluation = programEvaluation;
    }

    public List<ReflectionEntity> getProgramReflection() {
        return programReflection;
    }

    public String getTitle() {
        return title;
    }

    public List<Program> getPrograms() {
        return programs;
    }
}
