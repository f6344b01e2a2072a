/*
 * Shows one day's checklist and submits it. onViewReady wires the buttons through ClickHandler and
 * asks the server for the checklist by id and date, with the reply handled by
 * ChecklistEntityCallback on the presenter; showEntity then builds the ChecklistAdapter and sets
 * up the sign-off button and the toolbar. Every submit path ends in submitChecklist. It first
 * uploads the picked media through FileUploadService and posts the checklist items as JSON only
 * after the upload reports success. The adapter, checkListId, media and the dismissed flag are
 * shared across these steps, so showEntity must have built the adapter before a submit reaches it.
 */
package app.checklist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.base.BaseView;
import app.base.adapter.ViewModelFragment;
import app.network.DataService;
import app.service.UploadResultReceiver;
import app.session.SessionPrefsKt;
import app.notifications.decoration.dialog.LoadingDialog;

import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;
import au.com.dortelio.ui.view.MediaView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ChecklistFragment2 extends ViewModelFragment<ChecklistView, ChecklistPresenter> implements ChecklistView, ChecklistAdapter.ValueChangedListener {
    
    /**
     * Set only by showEntity; openReportListing and the upload callback throw if it is still null.
     */
    public ChecklistAdapter adapter;
    /**
     * Becomes true when the upload dialog is dismissed. submitChecklist resets it to false, and
     * the upload callback drops the report if it has turned true again by the time the upload
     * finishes.
     */
    public boolean dismissed;
    
    /**
     * Filled from the BUNDLE_CHECK_LIST_DATE argument by setupToolbarButtons. onViewReady sends it
     * with the fetch, so the fetch carries an empty date unless that setup ran first.
     */
    public String date = "";
    
    /**
     * Created in onViewReady; submitChecklist shows it and feeds it upload progress.
     */
    public LoadingDialog uploadDialog;
    /**
     * Set when the loaded checklist already has a sign-off entry; it then stops onValueChanged
     * from enabling the sign-off button again.
     */
    public boolean signedOff;
    
    /**
     * Server id of the loaded checklist, taken from the entity in showEntity and sent as Id in the
     * report; empty until then.
     */
    public String checkListId = "";
    /**
     * Media returned by the edit-media screen. It is passed back to that screen as the
     * preselection and handed to the upload service, and is null if nothing came back.
     */
    public List<MediaEntity> media;
    /**
     * Maps view ids to found views so repeated lookups skip findViewById; it is emptied in
     * onDestroyView so a new view hierarchy is searched again.
     */
    public HashMap viewCache;
    
    public static final int DEFAULT_MODE;
    
    public ChecklistFragment2() {
    }

    /**
     * Gives this fragment the checklist to show: its id, its type for the title and the day.
     */
    public final ChecklistFragment2 createInstance(final String checkListId, final String listType, final String date) {
        // Meant for a fresh instance. onViewReady reads the id back, setupToolbarButtons reads the
        // type and date, and both fall back to empty strings when a key is missing.
        final Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CHECK_LIST_ID", checkListId);
        bundle.putString("BUNDLE_CHECK_LIST_TYPE", listType);
        bundle.putString("BUNDLE_CHECK_LIST_DATE", date);
        this.setArguments(bundle);
        return this;
    }
    
    @Override
    public View findCachedView(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view;
        // A cached null counts as a miss, so an id that is absent from the view is looked up again
        // on every call.
        if ((view = (View) viewCache.get((Object) id)) == null) {
            final View j = getView();
            // Before the view exists, or after it is gone, nothing is cached and null is returned.
            if (j == null) {
                return null;
            }
            view = j.findViewById(id);
            viewCache.put((Object) id, (Object) view);
        }
        return view;
    }
    
    @Override
    public void dismissProgress() {
        // Any exception from dismiss is swallowed, including the one thrown when uploadDialog is
        // still null before onViewReady, so callers can use this in any state.
        try {
            this.uploadDialog.dismiss();
        } catch (Exception ex) {
        }
    }
    
    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        // Only a RESULT_OK (-1) reply to request 108, the edit-media screen that ClickHandler
        // starts, is handled; other results keep the current media.
        if (n2 == -1 && n == 108) {
            // A RESULT_OK reply with no Intent throws here.
            Intrinsics.checkNotNull((Object) intent);
            // Replaces the whole media list. The count label then shows its size, so three items
            // give "3", and a missing extra shows the zero string instead.
            this.media = (List<MediaEntity>) intent.getSerializableExtra("intent_injury_media");
            if (this.media != null) {
                final CustomClickTextView customClickTextView = (CustomClickTextView) this.findCachedView(ViewIds.checklist_tv_media);
                Intrinsics.checkNotNullExpressionValue((Object) customClickTextView, "checklist_tv_media");
                final List<MediaEntity> media = this.media;
                Intrinsics.checkNotNull((Object) media);
                customClickTextView.setText((CharSequence) String.valueOf(media.size()));
            }
            else {
                ((CustomClickTextView) this.findCachedView(ViewIds.checklist_tv_media)).setText(R.string.zero);
            }
        }
    }
    
    @Override
    public void onViewReady() {
        // In the ClickHandler codes wired below, 0 is sign-off, 1 is the media picker, and 2 and 3
        // both open the cannot-complete dialog.
        this.bindView(this);
        (this.uploadDialog = new LoadingDialog()).onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(final DialogInterface dialogInterface) {
                // Records the dismissal so a pending upload result stops before posting the
                // report.
                ChecklistFragment2.this.dismissed = true;
            }
        };
        ((CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off)).setOnClickListener((View.OnClickListener) new ClickHandler(0, (Object) this));
        ((RelativeLayout) this.findCachedView(ViewIds.checklist_rl_media)).setOnClickListener((View.OnClickListener) new ClickHandler(1, (Object) this));
        ((CustomTextView) this.findCachedView(ViewIds.toolbar_tv_portfolio)).setOnClickListener((View.OnClickListener) new ClickHandler(2, (Object) this));
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter)).setOnClickListener((View.OnClickListener) new ClickHandler(3, (Object) this));
        final BaseActivity requireBaseActivity = this.requireBaseActivity();
        final RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.checklist_recycler_view);
        Intrinsics.checkNotNullParameter((Object) requireBaseActivity, "ctx");
        Intrinsics.checkNotNullParameter((Object) requireBaseActivity, "ctx");
        // Vertical (1) and not reversed; setHasFixedSize(false) tells the recycler its size may
        // change with the content.
        final LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper((Context) requireBaseActivity, 1, false);
        // A missing recycler is tolerated here, but showEntity later requires it.
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) linearLayoutManagerWrapper);
        }
        // The checklist id argument becomes the filter of the fetch, alongside the date field.
        final String string = this.requireArguments().getString("BUNDLE_CHECK_LIST_ID", "");
        final ChecklistPresenter viewModel = this.getViewModel();
        Intrinsics.checkNotNullExpressionValue((Object) string, "checkListId");
        final String date = this.date;
        Intrinsics.checkNotNullParameter((Object) string, "filter");
        Intrinsics.checkNotNullParameter((Object) date, "date");
        // Progress is shown only when the presenter has a view attached.
        final BaseView view = viewModel.view;
        if (view != null) {
            view.showProgress();
        }
        // enqueue returns at once with the session's centre, user and token attached; the reply is
        // handled later by ChecklistEntityCallback on the presenter.
        new DataService().dataApi.getChecklistByDate(SessionPrefsKt.getCentreId(), SessionPrefsKt.getUserId(), SessionPrefsKt.getUserToken(), string, date).enqueue((retrofit2.Callback<List<ChecklistEntity>>) (retrofit2.Callback) new ChecklistEntityCallback(viewModel));
    }
    
    @Override
    public void openReportListing() {
        // Throws if showEntity has not yet built the adapter.
        final ChecklistAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        final Collection items = adapter.adapterItems;
        // Submits without a sign-off or a note, and only when the adapter holds at least one item;
        // a null or empty list does nothing.
        if (items != null && !items.isEmpty()) {
            this.submitChecklist(false, null);
        }
    }
    
    @Override
    public void showChecklists(final List<ChecklistEntity> list) {
    }
    
    /**
     * Static so ClickHandler can call it with the fragment. It reuses the child-note layout with
     * the cannot-complete title and hint, and its OK button goes to ChildNoteClickListener.
     */
    public static final void showCannotCompleteDialog(final ChecklistFragment2 fragment) {
        final AlertDialog.Builder builder = new AlertDialog.Builder((Context) fragment.requireBaseActivity());
        final View inflate = LayoutInflater.from((Context) fragment.requireBaseActivity()).inflate(R.layout.dialog_edit_child_note, null);
        builder.setCancelable(true);
        builder.setView(inflate);
        Intrinsics.checkNotNullExpressionValue((Object) inflate, "view");
        ((CustomTextView) inflate.findViewById(ViewIds.dialog_child_note_lb_title)).setText(R.string.cannot_complete);
        ((CustomEditText) inflate.findViewById(ViewIds.dialog_child_note_edt)).setHint(R.string.cannot_complete_hint);
        // Built before the OK listener so that the listener can dismiss this dialog.
        final AlertDialog show = builder.create();
        ((CustomClickTextView) inflate.findViewById(ViewIds.dialog_child_note_btn_ok)).setOnClickListener((View.OnClickListener) new ChildNoteClickListener(fragment, inflate, show));
        show.show();
    }
    
    @Override
    public void onSaveResult(final boolean enabled) {
        // True locks the screen after a sign-off by disabling the button, hiding the toolbar
        // actions and stopping the refresh; false only confirms that the checklist was updated.
        if (enabled) {
            final CustomClickTextView t = (CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off);
            Intrinsics.checkNotNullExpressionValue((Object) t, "checklist_btn_sign_off");
            t.setEnabled(false);
            ((CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off)).invalidate();
            this.showMessageRes(R.string.checklist_signed_off);
            this.updateToolbar(false);
            this.setRefreshing2(false);
        }
        else {
            this.showMessageRes(R.string.checklist_updated);
        }
    }
    
    @Override
    public void showEntity(final ChecklistEntity entity) {
        // A null entity leaves the screen unchanged, and no adapter is built.
        if (entity == null) {
            return;
        }
        this.checkListId = entity.getId();
        // Only status "SignedOff" with at least one sign-off entry locks the screen. Any other
        // case, including "SignedOff" with an empty list, shows the toolbar actions so the
        // checklist can still be completed.
        final boolean b = Intrinsics.areEqual((Object) entity.getStatus(), (Object) "SignedOff");
        if (b) {
            final List<ChecklistEntity> signOff = entity.getSignOff();
            if (signOff != null && !signOff.isEmpty()) {
                this.signedOff = true;
                final CustomClickTextView t = (CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off);
                Intrinsics.checkNotNullExpressionValue((Object) t, "checklist_btn_sign_off");
                t.setEnabled(false);
                // The name and the time come from the first sign-off entry; the time is formatted
                // on a 12-hour clock with an AM/PM marker in the US locale.
                final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US);
                final Calendar instance = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue((Object)instance, "cal");
                // getDateAdded().getDate() is used as epoch milliseconds.
                instance.setTimeInMillis(signOff.get(0).getDateAdded().getDate());
                final CustomClickTextView t2 = (CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off);
                Intrinsics.checkNotNullExpressionValue((Object)t2, "checklist_btn_sign_off");
                // The result replaces the button label: the first entry's staff name followed by
                // the formatted time in parentheses.
                final String format = "Sign Off: %s (%s)";
                final Object[] array = { signOff.get(0).getStaffName(), dateFormat.format(instance.getTime()) };
                final String format2 = String.format(format, Arrays.copyOf(array, array.length));
                Intrinsics.checkNotNullExpressionValue((Object)format2, "java.lang.String.format(format, *args)");
                t2.setText((CharSequence)format2);
            }
            else {
                this.updateToolbar(true);
            }
        }
        else {
            this.updateToolbar(true);
        }
        final CharSequence mediaUrl = entity.getMediaUrl();
        // A null or empty URL leaves the media view in its layout state; this code only ever makes
        // it visible.
        if (mediaUrl != null && mediaUrl.length() != 0) {
            final MediaView mediaView = (MediaView) this.findCachedView(ViewIds.checklist_media_view);
            Intrinsics.checkNotNullExpressionValue((Object)mediaView, "checklist_media_view");
            mediaView.setVisibility(View.VISIBLE);
            ((MediaView) this.findCachedView(ViewIds.checklist_media_view)).setMedia(this.requireBaseActivity(), entity.getMediaUrl());
        }
        // A new adapter is made on each load; submitChecklist serialises its items, and it reports
        // edits through onValueChanged.
        this.adapter = new ChecklistAdapter(entity.getChecklist(), this);
        final RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.checklist_recycler_view);
        Intrinsics.checkNotNullExpressionValue((Object) recyclerView, "checklist_recycler_view");
        recyclerView.setAdapter(this.adapter);
        // Sign-off starts off (the layout) and comes on here when the list loads complete.
        ChecklistAdapter.checkAllComplete(this.adapter);
    }
    
    /**
     * true shows the check button and one cannot-complete control; false hides all three toolbar
     * controls.
     */
    public final void updateToolbar(final boolean b) {
        if (b) {
            final ImageButton imageButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
            Intrinsics.checkNotNullExpressionValue((Object) imageButton, "toolbar_btn_right");
            imageButton.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullParameter((Object) this.requireBaseActivity(), "ctx");
            // Inflates the tablet layout and checks whether it contains layout_tablet. If it does,
            // the text label is shown; otherwise the close-icon button is shown. Both open the
            // cannot-complete dialog through ClickHandler codes 2 and 3.
            if (LayoutInflater.from((Context) this.requireBaseActivity()).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) != null) {
                final CustomTextView customTextView = (CustomTextView) this.findCachedView(ViewIds.toolbar_tv_portfolio);
                Intrinsics.checkNotNullExpressionValue((Object) customTextView, "toolbar_tv_portfolio");
                customTextView.setVisibility(View.VISIBLE);
                ((CustomTextView) this.findCachedView(ViewIds.toolbar_tv_portfolio)).setText(R.string.cannot_complete);
            }
            else {
                final ImageButton imageButton2 = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter);
                Intrinsics.checkNotNullExpressionValue((Object) imageButton2, "toolbar_btn_filter");
                imageButton2.setVisibility(View.VISIBLE);
                ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter)).setImageResource(R.drawable.ic_action_close);
            }
        }
        else {
            final ImageButton imageButton3 = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
            Intrinsics.checkNotNullExpressionValue((Object) imageButton3, "toolbar_btn_right");
            // The right button becomes INVISIBLE and keeps its space, while the other two become
            // GONE.
            imageButton3.setVisibility(View.INVISIBLE);
            final ImageButton imageButton4 = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_filter);
            Intrinsics.checkNotNullExpressionValue((Object) imageButton4, "toolbar_btn_filter");
            imageButton4.setVisibility(View.GONE);
            final CustomTextView customTextView2 = (CustomTextView) this.findCachedView(ViewIds.toolbar_tv_portfolio);
            Intrinsics.checkNotNullExpressionValue((Object) customTextView2, "toolbar_tv_portfolio");
            customTextView2.setVisibility(View.GONE);
        }
    }
    
    /**
     * b requests a sign-off, which adds SignOffName to the report; s is the cannot-complete note,
     * added only when non-empty. Nothing is posted until the media upload succeeds.
     */
    public final void submitChecklist(final boolean b, final String s) {
        final LoadingDialog uploadDialog = this.uploadDialog;
        Intrinsics.checkNotNull((Object) uploadDialog);
        // Shows the dialog only when it is not already added, so a repeated submit reuses it.
        if (!uploadDialog.isAdded()) {
            final LoadingDialog uploadDialog2 = this.uploadDialog;
            Intrinsics.checkNotNull((Object) uploadDialog2);
            uploadDialog2.show(this.getChildFragmentManager(), "");
        }
        // Reset after showing so an earlier dismissal does not cancel this submit.
        this.dismissed = false;
        final UploadResultReceiver.UploadCallback resultCallback = new UploadResultReceiver.UploadCallback() {
            @Override
            public void onResult(final int resultCode, final Bundle bundle) {
                // A null bundle counts as a failed upload.
                if (bundle == null) {
                    ChecklistFragment2.this.showMessageRes(R.string.injury_report_media_fails);
                    ChecklistFragment2.this.dismissProgress();
                    return;
                }
                // 200 is a progress update and 201 the final result; any other code is ignored and
                // leaves the dialog open.
                if (resultCode != 200) {
                    if (resultCode == 201) {
                        if (bundle.getBoolean("intent_upload_service_success")) {
                            // The dialog was dismissed during the upload, so the report is dropped
                            // and the progress is closed.
                            if (ChecklistFragment2.this.dismissed) {
                                ChecklistFragment2.this.dismissProgress();
                                return;
                            }
                            final String mediaUrl = bundle.getString("intent_upload_service_media_url");
                            final boolean signOff = b;
                            final String cannotComplete = s;
                            final ChecklistPresenter presenter = ChecklistFragment2.this.getViewModel();
                            final ChecklistAdapter adapter = ChecklistFragment2.this.adapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            final List items = adapter.adapterItems;
                            final String id = ChecklistFragment2.this.checkListId;
                            Intrinsics.checkNotNullParameter((Object) id, "id");
                            // The posted body nests this object, as {checklistReport: {Id, Token,
                            // UserId, CentreId, MediaUrl?, CannotComplete?, Checklist: [...],
                            // SignOffName?}}.
                            final JsonObject report = new JsonObject();
                            report.addProperty("Id", id);
                            report.addProperty("Token", SessionPrefsKt.getUserToken());
                            report.addProperty("UserId", SessionPrefsKt.getUserId());
                            report.addProperty("CentreId", SessionPrefsKt.getCentreId());
                            if (mediaUrl != null && mediaUrl.length() != 0) {
                                report.addProperty("MediaUrl", mediaUrl);
                            }
                            if (cannotComplete != null && cannotComplete.length() != 0) {
                                report.addProperty("CannotComplete", cannotComplete);
                            }
                            // Gson serialises the adapter's current item list, so edits made in
                            // the list are included.
                            report.add("Checklist", new Gson().toJsonTree(items));
                            if (signOff) {
                                report.addProperty("SignOffName", SessionPrefsKt.getUsername());
                            }
                            final JsonObject body = new JsonObject();
                            body.add("checklistReport", report);
                            // This path does not close the dialog itself; SaveChecklistCallback
                            // receives the presenter and the sign-off flag.
                            new DataService().dataApi.updateChecklist(body).enqueue(new SaveChecklistCallback(presenter, signOff));
                            return;
                        }
                        // The upload finished but did not succeed.
                        ChecklistFragment2.this.showMessageRes(R.string.injury_report_media_fails);
                        ChecklistFragment2.this.dismissProgress();
                    }
                }
                else {
                    // The service's progress value is passed straight to the dialog.
                    final int progress = bundle.getInt("intent_upload_service_progress");
                    final LoadingDialog dialog = ChecklistFragment2.this.uploadDialog;
                    Intrinsics.checkNotNull((Object) dialog);
                    dialog.setProgress(progress);
                }
            }
        };
        final DecimalFormat decimalFormat = new DecimalFormat("#.##");
        final Context context = this.requireBaseActivity();
        final List<MediaEntity> media = this.media;
        Intrinsics.checkNotNullParameter((Object) context, "ctx");
        Intrinsics.checkNotNullParameter((Object) resultCallback, "receiver");
        // Clears the service's shared static cancel flag before a new upload starts.
        FileUploadService.cancelled = false;
        // The Handler binds to the calling thread's looper, so results arrive on the UI thread
        // when submit is called from it.
        final UploadResultReceiver receiver = new UploadResultReceiver(new Handler());
        receiver.callback = resultCallback;
        final Intent intent = new Intent(context, FileUploadService.class);
        intent.putExtra("intent_upload_service_ids", "");
        intent.putExtra("intent_upload_service_sub_folder", "");
        intent.putExtra("intent_upload_service_receiver", receiver);
        // media may be null when nothing was picked; the service is still started, and its result
        // decides whether the report is sent.
        intent.putExtra("intent_upload_service_medias", (Serializable) media);
        intent.putExtra("intent_upload_service_need_alias", true);
        context.startService(intent);
    }
    
    @Override
    public void onValueChanged(final boolean enabled) {
        // Once the checklist is signed off, list edits never re-enable the button.
        if (this.signedOff) {
            return;
        }
        final CustomClickTextView t = (CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off);
        Intrinsics.checkNotNullExpressionValue((Object) t, "checklist_btn_sign_off");
        t.setEnabled(enabled);
        ((CustomClickTextView) this.findCachedView(ViewIds.checklist_btn_sign_off)).invalidate();
    }
    
    @Override
    public void clearViewCache() {
        final HashMap viewCache = this.viewCache;
        // Only empties the map; findCachedView fills it again from the next view.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    @Override
    public Class<ChecklistPresenter> getViewModelClass() {
        return ChecklistPresenter.class;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_checklist;
    }
    
    @Override
    public void onBackClicked() {
        super.onBackClicked();
        // Stops the refresh indicator after the base back handling.
        this.setRefreshing2(false);
    }
    
    @Override
    public void setupToolbarButtons() {
        super.setupToolbarButtons();
        final ImageButton imageButton = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue((Object) imageButton, "toolbar_btn_right");
        // Stays INVISIBLE until showEntity calls updateToolbar(true).
        imageButton.setVisibility(View.INVISIBLE);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_check);
        final String string = this.requireArguments().getString("BUNDLE_CHECK_LIST_DATE", "");
        Intrinsics.checkNotNullExpressionValue((Object) string, "requireArguments().getSt\u2026NDLE_CHECK_LIST_DATE, \"\")");
        // This is the only place date is set, and onViewReady's fetch reads it.
        this.date = string;
        // The title is "type - date"; missing arguments leave empty parts, giving " - ".
        final String format = "%s - %s";
        final String string2 = this.requireArguments().getString("BUNDLE_CHECK_LIST_TYPE", "");
        final Object[] array = {string2, this.date};
        final String format2 = String.format(format, Arrays.copyOf(array, array.length));
        Intrinsics.checkNotNullExpressionValue((Object)format2, "java.lang.String.format(format, *args)");
        final CustomTextView customTextView = (CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title);
        Intrinsics.checkNotNullExpressionValue((Object)customTextView, "toolbar_txt_title");
        customTextView.setText((CharSequence)format2);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so no views from the old hierarchy are returned later.
        this.clearViewCache();
    }
    
    static {
        DEFAULT_MODE = 0;
    }
}
