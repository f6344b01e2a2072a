/*
 * Created with everything a post needs, it waits for the upload service's results and reports them
 * to the presenter's view. Progress results pass their value straight on. A finished upload
 * supplies the media URL and type, which are combined with the session values, the postFields
 * array and the tag lists into one JSON body. That body goes through Retrofit to the create or the
 * update call, depending on whether caption holds a post id, and the answer goes to
 * PostCreateCallback or PostUpdateCallback with the same presenter.
 */
package app.core.common.ui.upload;

import android.os.Bundle;

import app.network.BaseCallback;
import app.network.DataService;
import app.upload.PostCreateCallback;
import app.upload.PostUpdateCallback;
import app.upload.UploadPresenter;
import app.upload.UploadView;
import app.service.UploadResultReceiver.UploadCallback;
import app.session.SessionPrefsKt;
import app.session.UiHelper;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.entity.OutcomeEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * Handles results from the media upload service: code 200 forwards progress, and code 201 either
 * reports failure or, once the media is uploaded, builds the post JSON and creates or updates the
 * post.
 */
public final class UploadResultCallback implements UploadCallback {

    /**
     * Supplies both the view that hears every result and the uploading flag checked before a post
     * is sent; the view is read fresh each time and may be null.
     */
    public final UploadPresenter presenter;
    /**
     * Used as the post's id: a non-empty value is sent as Id and selects the update call, while
     * null or empty makes a new post.
     */
    public final String caption;
    public final boolean privatePost;
    public final boolean announcement;
    /**
     * Also decides whether a new post carries a Draft key at all.
     */
    public final boolean draft;
    public final boolean noCommenting;
    /**
     * These raw lists are read only when the finished upload arrives; each entry becomes one
     * string in its JSON array, in list order.
     */
    public final List aboriginalOutcomes;
    public final List customTags;
    public final List sevenPillars;
    public final List koolKidz;
    public final List staffIds;
    public final List programs;
    /**
     * Positional post text: 0 Post, 1 Children, 2 ChildrenIds, 3 LearningOutcomes, 4 Portfolio, 5
     * Nqs, 6 to 13 the observation fields, 14 to 18 the Theorists, DevelopmentalMilestones,
     * PrinciplesPractices, Mtop and KindyOutcomes values, 19 the Title and 20 LinkTo.
     */
    public final String[] postFields;

    @Override
    public void onResult(int resultCode, @Nullable Bundle resultData) {
        // Reused as the failure message and as the value sent for a missing media URL.
        String empty = "";

        // A missing bundle is reported as a failed post whatever the result code.
        if (resultData == null) {
            // Without a bundle there is no progress or media URL to read, so the failure is
            // reported before the code is looked at.
            UploadView view = presenter.view;
            if (view != null) {
                view.onPostResult(false, empty);
            }
            return;
        }

        // Result codes other than 200 and 201 are ignored.
        switch(resultCode) {
            case 200:
                // Bundle.getInt gives 0 when the key is absent, so a progress result without a
                // value reports 0.
                int progress = resultData.getInt("intent_upload_service_progress");
                // Progress reaches the view even while uploading is true; only the finished upload
                // is gated by that flag.
                UploadView view = presenter.view;
                if (view != null) {
                    view.onUploadProgress(progress);
                }
                break;
            case 201:
                // A missing success flag reads as false and takes the failure branch.
                if (resultData.getBoolean("intent_upload_service_success") ) {
                    // While presenter.uploading is true, a completed upload is dropped: no post is
                    // sent and no result is reported.
                    if(!presenter.uploading ) {

                        String mediaUrl = resultData.getString("intent_upload_service_media_url");
                        // Unlike the URL, a missing media type is not replaced: Gson's addProperty
                        // stores a null string as JSON null.
                        String mediaType = resultData.getString("intent_upload_service_media_type");

                        List programs1 = programs;

                        // An existing post id means the post is being edited
                        boolean editMode = true ^ (caption == null || caption.length() == 0);
                        // postFields needs at least 21 entries, indexes 0 to 20; a shorter array
                        // throws ArrayIndexOutOfBoundsException.
                        String[] post_fields_copy = Arrays.copyOf(postFields, postFields.length);
                        // Indexes 0 to 5 are sent for every post, whatever the portfolio.
                        String postField = post_fields_copy[0];
                        String children = post_fields_copy[1];
                        String childrenIds = post_fields_copy[2];
                        String learningOutcome = post_fields_copy[3];

                        String portfolio = post_fields_copy[4];
                        String nqs = post_fields_copy[5];

                        // Indexes 6 to 13 reach the JSON only for the Observation and Follow Up
                        // portfolios.
                        String title = post_fields_copy[6];
                        String obDate = post_fields_copy[7];
                        String start = post_fields_copy[8];
                        String end = post_fields_copy[9];
                        String observation = post_fields_copy[10];
                        String evaluation = post_fields_copy[11];
                        String whereToNext = post_fields_copy[12];
                        String followUpDate = post_fields_copy[13];

                        // Indexes 14 to 18 are sent for every post, like 0 to 5.
                        String theorist = post_fields_copy[14];
                        String developmentMilestone = post_fields_copy[15];
                        String principlePractice = post_fields_copy[16];
                        String mTop = post_fields_copy[17];
                        String kindyOutComes = post_fields_copy[18];
                        String postTitle = post_fields_copy[19];

                        JsonObject postJson = new JsonObject();
                        Iterator iterator;

                        // Session values are read when the upload finishes, not when this callback
                        // was built.
                        postJson.addProperty("UserId", SessionPrefsKt.getUserId());
                        postJson.addProperty("Token", SessionPrefsKt.getUserToken());
                        postJson.addProperty("Post", postField);
                        postJson.addProperty("Children", children);
                        postJson.addProperty("ChildrenIds", childrenIds);
                        postJson.addProperty("Portfolio", portfolio);
                        postJson.addProperty("LearningOutcomes", learningOutcome);
                        postJson.addProperty("Nqs", nqs);
                        postJson.addProperty("CentreId", SessionPrefsKt.getCentreId());
                        // Sent as a JSON boolean, unlike NoCommenting and Draft, which are sent as
                        // strings.
                        postJson.addProperty("PrivatePost", this.privatePost);
                        // Index 19 is the default title; for the Observation and Follow Up
                        // portfolios it is replaced by index 6 below.
                        postJson.addProperty("Title", postTitle);
                        postJson.addProperty("Theorists", theorist);
                        postJson.addProperty("DevelopmentalMilestones", developmentMilestone);
                        postJson.addProperty("PrinciplesPractices", principlePractice);
                        postJson.addProperty("Mtop", mTop);
                        postJson.addProperty("KindyOutcomes", kindyOutComes);

                        // Ids and titles are comma-joined in the same order, so the nth id matches
                        // the nth title; two programs with ids a and b give "a,b". A null or empty
                        // list sends both as empty strings.
                        if (!(programs1 == null || programs1.isEmpty())) {
                            StringBuilder programIds = new StringBuilder();
                            StringBuilder programNAmes = new StringBuilder();
                            // programStr is empty before the first program and "," after it, so
                            // the separator only ever goes between entries: ids 4 then 9 append
                            // "4" and then ",9".
                            String programStr = "";
                            iterator = programs1.iterator();
                            while(iterator.hasNext()) {
                                DiaryEntity program = (DiaryEntity)iterator.next();
                                programIds.append(programStr);
                                programIds.append(program.getId());
                                programNAmes.append(programStr);
                                programNAmes.append(program.getTitle());
                                programStr = ",";
                            }

                            postJson.addProperty("ProgramId", programIds.toString());
                            postJson.addProperty("Program", programNAmes.toString());
                        } else {
                            postJson.addProperty("ProgramId", "");
                            postJson.addProperty("Program", "");
                        }

                        // Holds the ids in the order of staffIds; an empty list also sends [].
                        List staff = new ArrayList();
                        // The list must hold UserEntity items; only their ids are sent, as a JSON
                        // array, and a null list sends [].
                        if (staffIds != null) {
                            iterator = staffIds.iterator();
                            while(iterator.hasNext()) {
                                UserEntity usr = (UserEntity)iterator.next();
                                staff.add(usr.getId());
                            }
                        }

                        // Gson turns each list into a JSON array of its entries; the same call
                        // builds the four tag arrays below.
                        postJson.add("StaffId", (new Gson()).toJsonTree(staff));

                        List aboriginalOutcomesList = new ArrayList();
                        if (aboriginalOutcomes != null) {
                            iterator = aboriginalOutcomes.iterator();
                            while(iterator.hasNext()) {
                                OutcomeEntity outcome = (OutcomeEntity)iterator.next();
                                // Only each outcome's getOutcome text is added; the entity itself
                                // is not sent.
                                String outcomeText = outcome.getOutcome();
                                // An outcome without text throws NullPointerException and stops
                                // the post from being sent; the same holds for seven pillars, Kool
                                // Kidz and custom tags.
                                Intrinsics.checkNotNull(outcomeText);
                                aboriginalOutcomesList.add(outcomeText);
                            }
                        }

                        postJson.add("AboriginalWay", (new Gson()).toJsonTree(aboriginalOutcomesList));

                        List sevenPillarsList = new ArrayList();
                        if (sevenPillars != null) {
                            iterator = sevenPillars.iterator();
                            while(iterator.hasNext()) {
                                OutcomeEntity pillar = (OutcomeEntity)iterator.next();
                                String pillarText = pillar.getOutcome();
                                Intrinsics.checkNotNull(pillarText);
                                sevenPillarsList.add(pillarText);
                            }
                        }

                        // An empty sevenPillars list and a null one both send [].
                        postJson.add("SevenPillars", (new Gson()).toJsonTree(sevenPillarsList));

                        List koolKidzList = new ArrayList();
                        if (koolKidz != null) {
                            iterator = koolKidz.iterator();
                            while(iterator.hasNext()) {
                                OutcomeEntity koolKid = (OutcomeEntity)iterator.next();
                                String koolKidText = koolKid.getOutcome();
                                Intrinsics.checkNotNull(koolKidText);
                                koolKidzList.add(koolKidText);
                            }
                        }

                        postJson.add("KoolKidz", (new Gson()).toJsonTree(koolKidzList));

                        List customTagList = new ArrayList();
                        if (customTags != null) {
                            iterator = customTags.iterator();
                            while(iterator.hasNext()) {
                                OutcomeEntity tag = (OutcomeEntity)iterator.next();
                                // Custom tags are read with getTag, not getOutcome.
                                String tagText = tag.getTag();
                                Intrinsics.checkNotNull(tagText);
                                customTagList.add(tagText);
                            }
                        }

                        postJson.add("CustomTags", (new Gson()).toJsonTree(customTagList));

                        // Intrinsics.areEqual is null-safe and exact: a null portfolio, or
                        // "observation" in lower case, skips this block and leaves index 19 as the
                        // title.
                        if (Intrinsics.areEqual(portfolio, "Observation") || Intrinsics.areEqual(portfolio, "Follow Up")) {
                            // addProperty replaces the earlier "Title" value.
                            postJson.addProperty("Title", title);
                            // ObDate, ObStart and ObEnd come from indexes 7, 8 and 9 as the
                            // strings given; no date format is checked here.
                            postJson.addProperty("ObDate", obDate);
                            postJson.addProperty("ObStart", start);
                            postJson.addProperty("ObEnd", end);
                            postJson.addProperty("Observation", observation);
                            postJson.addProperty("Evaluation", evaluation);
                            postJson.addProperty("WhereToNext", whereToNext);
                            postJson.addProperty("FollowUpDate", followUpDate);
                        }

                        // Edits always send LinkTo and Announcement, even when empty or false; new
                        // posts leave them out in that case.
                        if (editMode) {
                            postJson.addProperty("Id", caption);
                            // A null index 20 is sent here as JSON null.
                            postJson.addProperty("LinkTo", post_fields_copy[20]);
                            postJson.addProperty("Announcement", this.announcement);
                        } else {
                            // Here index 20 must not be null: length() on null throws
                            // NullPointerException and no post is sent.
                            if (post_fields_copy[20].length() > 0) {
                                postJson.addProperty("LinkTo", post_fields_copy[20]);
                            }
                            if (this.announcement) {
                                postJson.addProperty("Announcement", true);
                            }
                        }

                        if (this.noCommenting) {
                            // Sent as the string "yes"; when the option is off the key is left
                            // out.
                            postJson.addProperty("NoCommenting", "yes");
                        }

                        postJson.addProperty("MediaType", mediaType);
                        // Sent as a JSON boolean; the same isParentUser call also chooses the
                        // Username below.
                        postJson.addProperty("IsParent", UiHelper.INSTANCE.isParentUser());
                        // The centre's name, sent next to the CentreId added above.
                        postJson.addProperty("Centre", SessionPrefsKt.getCentreName());

                        // A missing media URL is sent as an empty string.
                        postJson.addProperty("MediaUrl", mediaUrl != null ? mediaUrl : empty);
                        // Parent users post under their full name, other users under their
                        // username.
                        postJson.addProperty("Username", UiHelper.INSTANCE.isParentUser() ? SessionPrefsKt.getFullName() : SessionPrefsKt.getUsername());

                        // Edit or draft
                        if (editMode || this.draft) {
                            // A new non-draft post carries no Draft key; an edit that is not a
                            // draft sends "no".
                            postJson.addProperty("Draft", !this.draft ? "no" : "yes");
                        }

                        JsonObject finalJson = new JsonObject();
                        // The server receives the post wrapped under a "posts" key.
                        finalJson.add("posts", postJson);
                        finalJson.toString();
                        // Both are assigned only inside the uploading check below, and used only
                        // there.
                        Call post;
                        BaseCallback<BaseEntity> queue;

                        final UploadPresenter presenter = this.presenter;
                        // Checked again just before the request is built; when true, nothing is
                        // sent.
                        if (!presenter.uploading) {
                            // A new DataService is made for each post, and the Call it returns is
                            // used once, since a Retrofit Call can be enqueued only once.
                            DataService dataService = new DataService();
                            // Edits go to updateMediaPost with PostUpdateCallback, new posts to
                            // addMediaPost with PostCreateCallback.
                            if (editMode) {
                                // updateMediaPost and addMediaPost take the same wrapped body;
                                // only the endpoint and the callback differ.
                                post = dataService.dataApi.updateMediaPost(finalJson);
                                queue = new PostUpdateCallback(presenter);
                            } else {
                                post = dataService.dataApi.addMediaPost(finalJson);
                                queue = new PostCreateCallback(presenter);
                            }

                            // The chosen callback is built with the same presenter, so its answer
                            // reaches the same view.
                            post.enqueue(queue);
                        }

                        // Returns straight after enqueuing; the outcome arrives through the
                        // callback.
                        return;
                    }

                } else {
                    // A failed upload reports failure with an empty message.
                    UploadView postView = this.presenter.view;
                    // When the view is detached, the failure is not shown anywhere.
                    if (postView != null) {
                        postView.onPostResult(false, empty);
                    }
                }
                // Reached after a failure report, or when a finished upload was dropped because
                // uploading was true.
                break;
            default:
                break;
        }


    }

    /**
     * The lists are raw: programs must hold DiaryEntity, staff_ids UserEntity, and the outcome and
     * tag lists OutcomeEntity, or the casts in onReceiveResult throw ClassCastException.
     */
    public UploadResultCallback(UploadPresenter presenter, String caption, boolean privatePost, boolean announcement, boolean draft, boolean noCommenting, List aboriginalOutcomes, List customTags, List sevenPillars, List koolKidz, List staff_ids, List programs, String[] post_fields) {
        // Stores the references as given, without copying; the lists and the array are read only
        // when the upload finishes, so changes made to them before then are what gets sent.
        this.presenter = presenter;
        this.caption = caption;
        this.privatePost = privatePost;
        this.announcement = announcement;
        this.draft = draft;
        this.noCommenting = noCommenting;
        this.aboriginalOutcomes = aboriginalOutcomes;
        this.customTags = customTags;
        this.sevenPillars = sevenPillars;
        this.koolKidz = koolKidz;
        this.staffIds = staff_ids;
        this.programs = programs;
        this.postFields = post_fields;
    }
}
