/*
 * Presenter for the program screen: it sends three network requests and routes their results back
 * to the attached ProgramView. Each public method calls showProgress first and then sends its
 * request; the matching callback class ends the progress. The completion update and the evaluation
 * save share one JSON shape built by programJson and wrapped under a curriculum key. They differ
 * only in the added field and in using a Retrofit callback or an RxJava subscription.
 */
package app.program.list;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;

import app.network.DataService;
import app.session.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base.BaseViewModel;

public final class ProgramPresenterHolder extends BaseViewModel<ProgramView>  {
    
    /**
     * Loads the program with its learning experiences; ProgramListCallback shows the first one.
     */
    public final void loadProgram(String programId) {
        ProgramView programView = this.view;
        if (programView != null) {
            programView.showProgress();
        }
        // Centre id, user id and token are read from the stored session at call time, and a new
        // DataService is created for each call.
        new DataService().dataApi.getProgramDetails(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), programId)
                .enqueue(new ProgramListCallback(this));
    }

    /**
     * Ticks a learning experience of the program off, or back on.
     */
    public final void updateCompleted(String programId, String experienceId, boolean completed) {
        ProgramView programView = this.view;
        if (programView != null) {
            programView.showProgress();
        }
        // Example body:
        // {"curriculum":{"UserId":u,"Token":t,"CentreId":c,"ProgramId":p,"Id":e,"Completed":true}}.
        JsonObject curriculum = programJson(programId, experienceId);
        curriculum.addProperty("Completed", completed);
        JsonObject body = new JsonObject();
        body.add("curriculum", curriculum);
        new DataService().dataApi.updateCurriculumCompleted(body).enqueue(new ProgramCallback(this));
    }

    /**
     * Saves the staff evaluation of one learning experience; the server answers "updated".
     */
    @SuppressLint("CheckResult")
    public final void saveEvaluation(String programId, String experienceId, String evaluation) {
        ProgramView programView = this.view;
        if (programView != null) {
            programView.showProgress();
        }
        JsonObject curriculum = programJson(programId, experienceId);
        curriculum.addProperty("Evaluation", evaluation);
        JsonObject body = new JsonObject();
        body.add("curriculum", curriculum);
        // The request runs on the io scheduler and the results are observed on the main thread, so
        // both consumers can touch the view.
        new DataService().rxDataApi.submitExperienceEvaluation(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgramSaveCallback<>(this), new ProgramSaveErrorCallback<>(this));
    }

    /**
     * Fills the identity fields shared by both request bodies, reading the session values fresh on
     * each call. The experience id goes under the key Id.
     */
    private JsonObject programJson(String programId, String experienceId) {
        JsonObject curriculum = new JsonObject();
        curriculum.addProperty("UserId", SessionPrefsKt.getUserId());
        curriculum.addProperty("Token", SessionPrefsKt.getUserToken());
        curriculum.addProperty("CentreId", SessionPrefsKt.getCentreId());
        curriculum.addProperty("ProgramId", programId);
        curriculum.addProperty("Id", experienceId);
        return curriculum;
    }
}
