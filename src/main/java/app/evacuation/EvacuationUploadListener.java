/*
 * Runs when the media upload for an evacuation report finishes. Without a result bundle it shows a
 * failure message and stops; otherwise it gathers the report from EvacuationActivity and sends it.
 * The checked person entries come from the activity's adapter, six free-text fields are trimmed,
 * the drill type comes from a spinner and the appropriate-records answer from a checkbox. These
 * are combined with the session's token, user and centre into one JSON object whose Signature is
 * the uploaded media address. updateEvacuationPlan is then enqueued with a RecordedCallback
 * holding the activity's presenter.
 */
package app.evacuation;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Spinner;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.evacuation.EvacuationActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.base.adapter.BaseRecyclerAdapter;
import app.core.ViewIds;
import app.session.SessionPrefs;
import app.report.json.UserNameSerializer;
import app.service.UploadResultReceiver;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class EvacuationUploadListener implements UploadResultReceiver.UploadCallback {
    public final EvacuationActivity activity;

    public EvacuationUploadListener(EvacuationActivity evacuationActivity) {
        this.activity = evacuationActivity;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        // A null bundle is treated as a failed upload, and progress is hidden here because no
        // request follows.
        if (bundle == null) {
            activity.showMessageRes(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }
        // This is the uploaded file's address; the checkNotNull before the payload is built throws
        // if the bundle has no such entry.
        String mediaUrl = bundle.getString("intent_upload_service_media_url");
        EvacuationActivity evacuationActivity = activity;
        int position = EvacuationActivity.DEFAULT_POSITION;
        Objects.requireNonNull(evacuationActivity);
        ArrayList<UserEntity> arrayList = new ArrayList<>();
        // A missing adapter ends with UninitializedPropertyAccessException before anything is read
        // from the form.
        BaseRecyclerAdapter adapter = evacuationActivity.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }

        Iterator item = adapter.adapterItems.iterator();
        while (item.hasNext()) {
            UserEntity userItem = (UserEntity) item.next();
            // Room entries are only headers in the list, so only checked people are reported; with
            // none checked, EvacuationList is an empty array.
            if (!userItem.isRoomObject() && userItem.isChecked()) {
                arrayList.add(userItem);
            }
        }

        // Each field is trimmed of leading and trailing whitespace
        String whereText = JsonBuilder.textOf((CustomEditText) evacuationActivity.findCachedView(ViewIds.evacuation_edt_where_was_incident), "evacuation_edt_where_was_incident");
        // start moves right past leading characters with code 32 or below (space and control
        // characters), then end moves left past trailing ones. For "  Hall \n" (length 8), start
        // ends at 2 and end at 5, the indexes of H and the final l. For an all-blank text, start
        // passes end: "  " leaves start 2 and end 1, an empty range.
        int end = whereText.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(whereText.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String where = JsonBuilder.substring(end, 1, whereText, start);

        String obstacleText = JsonBuilder.textOf((CustomEditText) evacuationActivity.findCachedView(ViewIds.evacuation_edt_any_obstacle), "evacuation_edt_any_obstacle");
        end = obstacleText.length() - 1;
        start = 0;
        startFound = false;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(obstacleText.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String obstacle = JsonBuilder.substring(end, 1, obstacleText, start);

        String goodText = JsonBuilder.textOf((CustomEditText) evacuationActivity.findCachedView(ViewIds.evacuation_edt_what_went_well), "evacuation_edt_what_went_well");
        end = goodText.length() - 1;
        start = 0;
        startFound = false;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(goodText.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String good = JsonBuilder.substring(end, 1, goodText, start);

        String timeText = JsonBuilder.textOf((CustomEditText) evacuationActivity.findCachedView(ViewIds.evacuation_edt_time_taken), "evacuation_edt_time_taken");
        end = timeText.length() - 1;
        start = 0;
        startFound = false;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(timeText.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String time = JsonBuilder.substring(end, 1, timeText, start);

        String debriefText = JsonBuilder.textOf((CustomEditText) evacuationActivity.findCachedView(ViewIds.evacuation_edt_debrief), "evacuation_edt_debrief");
        end = debriefText.length() - 1;
        start = 0;
        startFound = false;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(debriefText.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String debrief = JsonBuilder.substring(end, 1, debriefText, start);

        String commentText = JsonBuilder.textOf((CustomEditText) evacuationActivity.findCachedView(ViewIds.evacuation_edt_comments), "evacuation_edt_comments");
        end = commentText.length() - 1;
        start = 0;
        startFound = false;
        while (start <= end) {
            boolean isSpace = Intrinsics.compare(commentText.charAt(!startFound ? start : end), 32) <= 0;
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        String comment = JsonBuilder.substring(end, 1, commentText, start);

        // The drill type is the spinner's selected entry as text, sent as DrillType.
        String drillType = JsonBuilder.selectedText((Spinner) evacuationActivity.findCachedView(ViewIds.evacuation_spn_report_for), "evacuation_spn_report_for");
        EvacuationPresenter viewModel = evacuationActivity.getViewModel();
        CheckBox opinionCheckBox = (CustomCheckbox) evacuationActivity.findCachedView(ViewIds.evacuation_cb_were_appropriate);
        Intrinsics.checkNotNullExpressionValue(opinionCheckBox, "evacuation_cb_were_appropriate");
        // Only the checkbox state is sent, as AppropriateRecords.
        boolean appropriate = opinionCheckBox.isChecked();
        Intrinsics.checkNotNull(mediaUrl);
        // The property lines below index into this array by position: 0 Location, 1 Obstacles, 2
        // WhatWentWell, 3 TimeTaken, 4 Debrief, 5 OtherComments, 6 Signature (the media address),
        // 7 DrillType. Changing the order moves values to the wrong keys.
        String[] objArr = new String[]{where, obstacle, good, time, debrief, comment, mediaUrl, drillType};
        Intrinsics.checkNotNullParameter(arrayList, "evacuations");
        Intrinsics.checkNotNullParameter(objArr, "params");

        // UserNameSerializer is registered for UserEntity, so each checked entry is written by
        // that serializer instead of Gson's default field mapping, and the list becomes a JSON
        // array.
        JsonElement jsonTree = new GsonBuilder().registerTypeAdapter(UserEntity.class, new UserNameSerializer()).create()
                .toJsonTree(arrayList, new UserListType().getType());
        JsonObject jsonObject = new JsonObject();
        // Token, user id, centre name and centre id come from SessionPrefs at send time, not from
        // the form.
        jsonObject.addProperty("Token", SessionPrefs.getUserToken());
        jsonObject.addProperty("UserId", SessionPrefs.getUserId());
        jsonObject.addProperty("Centre", SessionPrefs.getCentreName());
        jsonObject.addProperty("CentreId", SessionPrefs.getCentreId());
        jsonObject.addProperty("Location", objArr[0]);
        jsonObject.addProperty("AppropriateRecords", Boolean.valueOf(appropriate));
        jsonObject.addProperty("Obstacles", objArr[1]);
        jsonObject.addProperty("WhatWentWell", objArr[2]);
        jsonObject.addProperty("TimeTaken", objArr[3]);
        jsonObject.addProperty("Debrief", objArr[4]);
        jsonObject.addProperty("OtherComments", objArr[5]);
        jsonObject.addProperty("Signature", objArr[6]);
        jsonObject.addProperty("DrillType", objArr[7]);
        Intrinsics.checkNotNullExpressionValue(jsonTree, "element");
        jsonObject.add("EvacuationList", jsonTree.getAsJsonArray());
        JsonObject jsonObject2 = new JsonObject();
        // jsonObject2 receives the payload under the evacuation key through JsonBuilder.addJson
        // and is the body of updateEvacuationPlan; the response goes to RecordedCallback together
        // with the presenter read above.
        JsonBuilder.addJson(jsonObject2, "evacuation", jsonObject).dataApi.updateEvacuationPlan(jsonObject2).enqueue(new RecordedCallback(viewModel));
    }
}
