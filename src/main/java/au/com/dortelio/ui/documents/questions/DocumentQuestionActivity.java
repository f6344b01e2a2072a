/*
 * Shows up to five yes/no questions for a document together with a free-text note, and on send
 * posts the answers to acknowledge the document as staff or as a centre user. setupToolbar reads
 * the SettingEntity from the intent and sets the title. initViews needs that entity: it finishes
 * the activity when the entity or its questions are missing, and otherwise inflates one row per
 * non-empty question. The send button collects each row's text and switch state into a JSON body
 * and enqueues it with the presenter's deleteCallback.
 */
package au.com.dortelio.ui.documents.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.core.ViewIds;
import app.base.BaseView;
import app.network.DataService;
import app.session.CentreConfig;
import app.session.SessionPrefs;
import app.session.UiHelper;
import app.incident.delete.DeleteView;
import app.incident.delete.IncidentDeletePresenter;

import retrofit2.Call;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentQuestionActivity extends BaseViewModelActivity<DeleteView, IncidentDeletePresenter> implements DeleteView {
    public DocumentQuestionActivity() {
    }

    /**
     * Taken from the "intent_document_staff" extra; the default 0 means a centre user, and any
     * other value means staff.
     */
    public int staffMode;
    /**
     * Set only in setupToolbar from the "INTENT_DOCUMENT_QUESTION" extra. initViews finishes the
     * activity if it is still null when initViews runs.
     */
    public SettingEntity settings;
    public LayoutInflater inflater;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.attachView(this);
        this.staffMode = this.getIntent().getIntExtra("intent_document_staff", 0);
        // The inflater has to be set here before any addQuestionView call, because that method
        // throws if it is missing.
        this.inflater = LayoutInflater.from(this);

        SettingEntity current = this.settings;
        if (current == null || current.getQuestions() == null) {
            this.finish();
            return;
        }

        if (UiHelper.INSTANCE.isTablet(this)) {
            CustomImageButton logo = (CustomImageButton) this.findCachedView(ViewIds.document_question_imv_logo);
            String logoUrl;
            // An empty feature logo is replaced by "-" before loading.
            if (CentreConfig.getFeatureLogo().length() == 0) {
                logoUrl = "-";
            } else {
                logoUrl = CentreConfig.getFeatureLogo();
            }

            UiHelper.INSTANCE.loadImage(this, logo, logoUrl, null, null);
        } else {
            CustomImageButton logo = (CustomImageButton) this.findCachedView(ViewIds.document_question_imv_logo);
            // View.GONE: phones show no logo and leave no space for it.
            logo.setVisibility(View.GONE);
        }

        LinearLayout questsLayout = (LinearLayout) this.findCachedView(ViewIds.document_question_ll_quests);
        // Clears existing rows first so the container holds only the rows added below, since the
        // send handler reads every child of this container.
        questsLayout.removeAllViews();
        SettingEntity.Question questions;
        String question;
        // Each of the five questions is re-read from settings with a null check. A null or empty
        // question adds no row, so with questions 1, 2 and 4 filled the container gets three rows
        // in that order.
        current = this.settings;
        if (current != null && (questions = current.getQuestions()) != null) {
            question = questions.getQuestion1();
        } else {
            question = null;
        }

        this.addQuestionView(question);
        current = this.settings;
        if (current != null && (questions = current.getQuestions()) != null) {
            question = questions.getQuestion2();
        } else {
            question = null;
        }

        this.addQuestionView(question);
        current = this.settings;
        if (current != null && (questions = current.getQuestions()) != null) {
            question = questions.getQuestion3();
        } else {
            question = null;
        }

        this.addQuestionView(question);
        current = this.settings;
        if (current != null && (questions = current.getQuestions()) != null) {
            question = questions.getQuestion4();
        } else {
            question = null;
        }

        this.addQuestionView(question);
        current = this.settings;
        if (current != null && (questions = current.getQuestions()) != null) {
            question = questions.getQuestion5();
        } else {
            question = null;
        }

        this.addQuestionView(question);
        ImageButton btnSend = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ConstraintLayout children are read as question rows. Each one gives an
                // object with "question" set to the row text and "answer" set to "yes" if its
                // switch is checked, otherwise "no".
                JsonArray answers = new JsonArray();
                LinearLayout questsLayout = (LinearLayout) DocumentQuestionActivity.this.findCachedView(ViewIds.document_question_ll_quests);
                int childCount = questsLayout.getChildCount();

                for (int index = 0; index < childCount; ++index) {
                    View child = ((LinearLayout) DocumentQuestionActivity.this.findCachedView(ViewIds.document_question_ll_quests)).getChildAt(index);
                    if (child instanceof ConstraintLayout) {
                        JsonObject answer = new JsonObject();
                        CustomTextView questionView = (CustomTextView) child.findViewById(ViewIds.item_document_question_quest);
                        String questionText = questionView.getText().toString();
                        SwitchCompat answerSwitch = (SwitchCompat) child.findViewById(ViewIds.item_document_question_ans);
                        String reply;
                        if (answerSwitch.isChecked()) {
                            reply = "yes";
                        } else {
                            reply = "no";
                        }

                        answer.addProperty("question", questionText);
                        answer.addProperty("answer", reply);
                        answers.add(answer);
                    }
                }
                // The free-text note is sent as one more answer.
                JsonObject comment = new JsonObject();
                // The note entry comes after all rows, so three question rows give a Responses
                // array of four objects, the fourth being
                // {"question":"Comments/Feedback","answer":<note text>}.
                comment.addProperty("question", "Comments/Feedback");
                CustomEditText noteView = (CustomEditText) DocumentQuestionActivity.this.findCachedView(ViewIds.document_question_edt_note);
                String note = String.valueOf(noteView.getText());
                comment.addProperty("answer", note);
                answers.add(comment);
                IncidentDeletePresenter presenter = DocumentQuestionActivity.this.getViewModel();
                DocumentQuestionActivity activity = DocumentQuestionActivity.this;
                boolean isStaff = false;
                if (activity.staffMode != 0) isStaff = true;

                String docId = null;
                SettingEntity it = activity.settings;
                if (it != null) docId = it.getDocId();
                // Throws NullPointerException if settings or its document id is null, before
                // progress is shown or any request is made.
                Intrinsics.checkNotNull(docId);

                BaseView baseView = presenter.view;
                if (baseView != null) {
                    baseView.showProgress();
                }
                // Both endpoints share one inner object with Id, Token, DocumentId, CentreId,
                // Surname, Firstname and Responses. Staff requests wrap it as {"staff": {...}};
                // centre requests add UserType and wrap it as {"user": {...}}.
                JsonObject user = new JsonObject();
                JsonObject body = new JsonObject();
                user.addProperty("Id", SessionPrefs.getUserId());
                user.addProperty("Token", SessionPrefs.getUserToken());
                user.addProperty("DocumentId", docId);
                user.addProperty("CentreId", SessionPrefs.getCentreId());
                user.addProperty("Surname", SessionPrefs.getSurname());
                user.addProperty("Firstname", SessionPrefs.getFirstName());
                user.add("Responses", answers);
                Call<BaseEntity> call;
                if (isStaff) {
                    body.add("staff", user);
                    call = new DataService().dataApi.acknowledgeStaffDocument(body);
                } else {
                    user.addProperty("UserType", SessionPrefs.getUserType());
                    body.add("user", user);
                    call = new DataService().dataApi.acknowledgeCentreDocument(body);
                }
                // The response is handled by the presenter's deleteCallback, not by this activity.
                call.enqueue(presenter.deleteCallback);
            }
        });
    }

    /**
     * Adds one question row to the container, or nothing for a null or empty question. The row is
     * inflated with the container as parent so that its layout parameters apply, but with
     * attachToRoot false, and is then attached once by addView.
     */
    public final void addQuestionView(String question) {
        boolean isEmpty = true;
        if (question != null && question.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }
        LayoutInflater layoutInflater = this.inflater;
        if (layoutInflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInflater");
            throw null;
        }
        View view = layoutInflater.inflate(R.layout.item_document_question, (LinearLayout) this.findCachedView(ViewIds.document_question_ll_quests), false);
        CustomTextView questionView = (CustomTextView) view.findViewById(ViewIds.item_document_question_quest);
        questionView.setText(question);

        LinearLayout questsLayout = (LinearLayout) this.findCachedView(ViewIds.document_question_ll_quests);
        questsLayout.addView(view);
    }

    @Override
    public void showDeleteResult(boolean isSuccess) {
        // On success returns -1, Activity.RESULT_OK, to the caller and closes; on failure the
        // screen stays open with the answers intact.
        if (isSuccess) {
            this.setResult(-1);
            this.finish();
        }
    }

    public HashMap viewCache;

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public int getLayoutResId() {
        // Mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard while the
        // note is being edited.
        this.getWindow().setSoftInputMode(16);
        return R.layout.activity_document_questions;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ImageButton button = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_left);
        button.setImageResource(R.drawable.ic_action_back);
        button = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        button.setImageResource(R.drawable.ic_action_send);
        // The settings have to be read here for initViews to find them; when the extra is missing,
        // the activity is finished and no title is set.
        this.settings = (SettingEntity) this.getIntent().getParcelableExtra("INTENT_DOCUMENT_QUESTION");
        if (this.settings == null) {
            this.finish();
        } else {
            CustomTextView titleView = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
            titleView.setText(this.settings.getTitle());
        }
    }

    @Override
    public Class<IncidentDeletePresenter> getViewModelClass() {
        return IncidentDeletePresenter.class;
    }
}
