/*
 * Shows one excursion diary entry and lets the logged-in parent sign permission for it. initViews
 * checks the intent id, shows progress and fetches the excursion on an IO thread, passing the
 * result and any error to handler objects built around the presenter. showDiaryEntry stores the
 * entry in mExcursion, fills the screen, and switches to the signed state when a parent-permission
 * entry belongs to the stored user; onPermissionSubmitted switches to that state after a
 * successful submission. Every view lookup goes through findCachedView, and each read of the
 * stored user id or child name first reloads the static Prefs fields.
 */
package au.com.dortelio.ui.excursion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import app.excursion.risk.DiaryErrorHandler;
import app.excursion.risk.DiaryResultHandler;
import app.excursion.risk.ExcursionPresenter;
import app.excursion.risk.ExcursionSubmitListener;
import app.excursion.risk.ExcursionView;
import app.excursion.risk.RiskManagementLauncher;
import app.base.BaseView;
import app.session.CentreConfig;
import app.session.Prefs;
import app.session.SessionPrefs;
import app.session.UiHelper;
import app.core.ViewIds;
import app.network.DataService;
import outline.JsonBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class ExcursionActivity extends
	BaseViewModelActivity<ExcursionView, ExcursionPresenter> implements
	ExcursionView {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set only by showDiaryEntry with a non-null entry; showSignedState(true) dereferences it, so
     * it must be filled before that call.
     */
    public DiaryEntity mExcursion;
    /**
     * Raw map from Integer view id to View, created on first lookup; a null lookup result is
     * stored but returns null again, so it is looked up afresh next time.
     */
    public HashMap viewCache38;

    /**
     * Locks the form: hides the submit button and signature pad, shows the signature image and the
     * signed label, and makes all six text fields non-focusable. With signed true it also fills
     * the fields from the current user's permission entry; with false the fields keep what the
     * user typed.
     */
    public final void showSignedState(boolean signed) {
	ImageButton toolbar_btn_right =
		(ImageButton) findCachedView(ViewIds.toolbar_btn_right);
	// The right toolbar button is removed here, where
	// setupToolbar only made it invisible.
	toolbar_btn_right.setVisibility(View.GONE);
	((CustomTextView) findCachedView(ViewIds.toolbar_tv_portfolio))
		.setText(R.string.signed);
	CustomClickTextView excursion_btn_submit =
		(CustomClickTextView) findCachedView(ViewIds.excursion_btn_submit);
	excursion_btn_submit.setVisibility(View.GONE);
	ImageView excursion_imv_sign =
		(ImageView) findCachedView(ViewIds.excursion_imv_sign);
	excursion_imv_sign.setVisibility(View.VISIBLE);
	CustomTextView toolbar_tv_portfolio =
		(CustomTextView) findCachedView(ViewIds.toolbar_tv_portfolio);
	toolbar_tv_portfolio.setVisibility(View.VISIBLE);
	SignatureView excursion_signature_view_parent =
		(SignatureView) findCachedView(ViewIds.excursion_signature_view_parent);
	excursion_signature_view_parent.setVisibility(View.GONE);
	CustomEditText excursion_edt_child_name =
		(CustomEditText) findCachedView(ViewIds.excursion_edt_child_name);
	excursion_edt_child_name.setFocusable(false);
	CustomEditText excursion_edt_parent_name =
		(CustomEditText) findCachedView(ViewIds.excursion_edt_parent_name);
	excursion_edt_parent_name.setFocusable(false);
	CustomEditText excursion_edt_parent_phone =
		(CustomEditText) findCachedView(ViewIds.excursion_edt_parent_phone);
	excursion_edt_parent_phone.setFocusable(false);
	CustomEditText excursion_edt_emergency_rel =
		(CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_rel);
	excursion_edt_emergency_rel.setFocusable(false);
	CustomEditText excursion_edt_emergency_name =
		(CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_name);
	excursion_edt_emergency_name.setFocusable(false);
	CustomEditText excursion_edt_emergency_phone =
		(CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_phone);
	excursion_edt_emergency_phone.setFocusable(false);
	// A null entry or null permission list makes requireNonNull throw a NullPointerException here.
	if (signed) {
	    DiaryEntity entity = this.mExcursion;
	    List<DiaryEntity> localList =
		    Objects.requireNonNull(entity.getParentPermission());
	    for (DiaryEntity it : localList) {
		String parentId = it.getParentId();
		String userId = "";
		// reload the shared preferences before reading the stored user id
		Context context = Prefs.context;
		// Without a context the static Prefs fields are cleared, so userId keeps its default.
		if (context != null) {
		    SharedPreferences sharedPreferences = context
			    .getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
		    Prefs.preferences = sharedPreferences;
		    Prefs.editor = sharedPreferences.edit();
		} else {
		    Prefs.editor = null;
		    Prefs.preferences = null;
		}
		SharedPreferences preferences = Prefs.preferences;
		if (preferences != null) {
		    String string = preferences.getString("pref_user_id", "");
		    if (string != null) {
			userId = string;
		    }
		}
		// userId is never null, so an entry with a null parent id never matches.
		if (Objects.equals(parentId, userId)) {
		    // number of emergency contact fields that have a value
		    int emergencyCount;
		    CharSequence emergencyContact = it.getEmergencyContact();
		    if (emergencyContact == null || emergencyContact.length() == 0) {
			CustomEditText excursion_edt_emergency_name2 =
				(CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_name);
			excursion_edt_emergency_name2.setVisibility(View.GONE);
			emergencyCount = 0;
		    } else {
			((CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_name))
				.setText(it.getEmergencyContact());
			emergencyCount = 1;
		    }
		    CharSequence emergencyContactNo = it.getEmergencyContactNo();
		    if (emergencyContactNo == null || emergencyContactNo.length() == 0) {
			CustomEditText excursion_edt_emergency_phone2 =
				(CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_phone);
			excursion_edt_emergency_phone2.setVisibility(View.GONE);
		    } else {
			++emergencyCount;
			((CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_phone))
				.setText(it.getEmergencyContactNo());
		    }
		    CharSequence relationship = it.getRelationship();
		    if (relationship == null || relationship.length() == 0) {
			CustomEditText excursion_edt_emergency_rel2 =
				(CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_rel);
			excursion_edt_emergency_rel2.setVisibility(View.GONE);
		    } else {
			++emergencyCount;
			((CustomEditText) findCachedView(ViewIds.excursion_edt_emergency_rel))
				.setText(it.getRelationship());
		    }
		    if (emergencyCount == 0) {
			CustomTextView excursion_tv_emergency_title =
				(CustomTextView) findCachedView(ViewIds.excursion_tv_emergency_title);
			excursion_tv_emergency_title.setVisibility(View.GONE);
		    }
		    // An empty parent phone hides its field rather than showing a blank one.
		    CharSequence parentContactNo = it.getParentContactNo();
		    boolean noParentContact =
			    parentContactNo == null || parentContactNo.length() == 0;
		    CustomEditText excursion_edt_parent_phone2 =
			    (CustomEditText) findCachedView(ViewIds.excursion_edt_parent_phone);
		    if (noParentContact) {
			excursion_edt_parent_phone2.setVisibility(View.GONE);
		    } else {
			excursion_edt_parent_phone2.setText(it.getParentContactNo());
		    }
		    ((CustomEditText) findCachedView(ViewIds.excursion_edt_child_name))
			    .setText(it.getChildren());
		    ((CustomEditText) findCachedView(ViewIds.excursion_edt_parent_name))
			    .setText(it.getParentName());
		    // Width and height of 0 are passed to the image loader together with the stored
		    // signature.
		    UiHelper.INSTANCE
			    .loadImageResized(this, (ImageView) findCachedView(ViewIds
						    .excursion_imv_sign),
				    it.getSignature(), 0, 0);
		    // Only the first matching entry is used; if none matches, the fields stay locked with
		    // whatever text they already had.
		    return;
		}
	    }
	}
    }

    @Override
    public void showDiaryEntry(DiaryEntity excursion) {
	// A null entry leaves the screen unchanged, including no click listeners being attached.
	if (excursion != null) {
	    this.mExcursion = excursion;
	    CustomTextView excursion_tv_title =
		    (CustomTextView) findCachedView(ViewIds.excursion_tv_title);
	    DiaryEntity diaryEntity = this.mExcursion;
	    // A missing title, description or date throws here rather than showing blanks.
	    excursion_tv_title.setText(
		    Objects.requireNonNull(diaryEntity.getExcursionTitle()));
	    CustomTextView excursion_tv_description =
		    (CustomTextView) findCachedView(ViewIds.excursion_tv_description);
	    DiaryEntity diaryEntity2 = this.mExcursion;
	    String description =
		    Objects.requireNonNull(diaryEntity2.getDescription());
	    // The two-argument fromHtml exists from API 24; flag 0 is the legacy mode, matching the
	    // older single-argument call.
	    Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html
		    .fromHtml(description, 0) : Html.fromHtml(description);
	    excursion_tv_description.setText(spanned);
	    ((SignatureView) findCachedView(ViewIds.excursion_signature_view_parent))
		    .setHint(R.string.signature);
	    CustomTextView excursion_tv_date =
		    (CustomTextView) findCachedView(ViewIds.excursion_tv_date);
	    DiaryEntity diaryEntity3 = this.mExcursion;
	    BaseEntity.DateEntity dateAdded =
		    Objects.requireNonNull(diaryEntity3.getDateAdded());
	    excursion_tv_date.setText(dateAdded.getDateString("MMM dd, yyyy"));
	    CustomClickTextView excursion_tv_risk_plan =
		    (CustomClickTextView) findCachedView(ViewIds.excursion_tv_risk_plan);
	    CustomClickTextView excursion_tv_risk_plan2 =
		    (CustomClickTextView) findCachedView(ViewIds.excursion_tv_risk_plan);
	    int paintFlags = excursion_tv_risk_plan2.getPaintFlags();
	    // Both lookups return the same cached view; OR-ing in 8, Paint.UNDERLINE_TEXT_FLAG,
	    // underlines the risk-plan link while keeping its other paint flags.
	    excursion_tv_risk_plan.setPaintFlags(paintFlags | 8);
	    CircularImageView excursion_imv_logo =
		    (CircularImageView) findCachedView(ViewIds.excursion_imv_logo);
	    // An empty feature logo is replaced by "-" before being handed to the image loader.
	    String featureLogo = CentreConfig.getFeatureLogo().length() == 0
		    ? "-" : CentreConfig.getFeatureLogo();
	    UiHelper.INSTANCE.loadImage(this, excursion_imv_logo,
		    featureLogo, null, null);
	    DiaryEntity diaryEntity4 = this.mExcursion;
	    String cost = diaryEntity4.getCost();
	    // The cost row is filled only for a non-empty cost, using the $%s pattern with the cost as
	    // its single argument; otherwise the view keeps its layout text.
	    if (cost != null && cost.length() != 0) {
		CustomTextView excursion_tv_cost =
			(CustomTextView) findCachedView(ViewIds.excursion_tv_cost);
		Object[] args = new Object[1];
		DiaryEntity diaryEntity5 = this.mExcursion;
		args[0] = diaryEntity5.getCost();
		JsonBuilder.setFormattedText(args, 1, "$%s",
			"java.lang.String.format(format, *args)", excursion_tv_cost);
	    }

	    // reload the shared preferences before reading the stored child name
	    Context context = Prefs.context;
	    if (context != null) {
		SharedPreferences sharedPreferences = context
			.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
		Prefs.preferences = sharedPreferences;
		Prefs.editor = sharedPreferences.edit();
	    } else {
		Prefs.editor = null;
		Prefs.preferences = null;
	    }
	    SharedPreferences preferences = Prefs.preferences;
	    String childName;
	    // A missing preferences object or null value both fall back to an empty child name.
	    if (preferences == null
		    || (childName = preferences.getString("pref_child_name", "")) == null) {
		childName = "";
	    }
	    // These defaults are overwritten by showSignedState(true) when the user has already
	    // signed.
	    String fullName = SessionPrefs.getFullName();
	    ((CustomEditText) findCachedView(ViewIds.excursion_edt_parent_name))
		    .setText(fullName);
	    ((CustomEditText) findCachedView(ViewIds.excursion_edt_child_name))
		    .setText(childName);
	    DiaryEntity diaryEntity6 = this.mExcursion;
	    Collection<DiaryEntity> parentPermission =
		    diaryEntity6.getParentPermission();
	    // A null or empty permission list skips the signed check, leaving the form editable.
	    if (parentPermission != null && !parentPermission.isEmpty()) {
		List<DiaryEntity> permissions = Objects
			.requireNonNull(this.mExcursion.getParentPermission());
		for (DiaryEntity it : permissions) {
		    String parentId = it.getParentId();
		    // Preferences are reloaded for every entry in the loop, not once before it.
		    Context userContext = Prefs.context;
		    if (userContext != null) {
			SharedPreferences sharedPreferences = userContext
				.getSharedPreferences(Prefs.CUSTOM_SHARED_PREFERENCES, 0);
			Prefs.preferences = sharedPreferences;
			Prefs.editor = sharedPreferences.edit();
		    } else {
			Prefs.editor = null;
			Prefs.preferences = null;
		    }
		    SharedPreferences userPreferences = Prefs.preferences;
		    String userId;
		    if (userPreferences == null
			    || (userId = userPreferences.getString("pref_user_id", "")) == null) {
			userId = "";
		    }
		    if (Objects.equals(parentId, userId)) {
			showSignedState(true);
			// Stops at the first entry belonging to this user, so showSignedState runs at most
			// once here.
			break;
		    }
		}
	    }

	    DiaryEntity diaryEntity7 = this.mExcursion;
	    String mediaUrl = diaryEntity7.getMediaUrl();
	    // The media label and player are made visible only for a non-empty URL; otherwise their
	    // layout visibility is kept.
	    if (mediaUrl != null && mediaUrl.length() != 0) {
		CustomTextView excursion_lb_media =
			(CustomTextView) findCachedView(ViewIds.excursion_lb_media);
		excursion_lb_media.setVisibility(View.VISIBLE);
		MediaView excursion_media_view =
			(MediaView) findCachedView(ViewIds.excursion_media_view);
		excursion_media_view.setVisibility(View.VISIBLE);
		MediaView mediaView =
			(MediaView) findCachedView(ViewIds.excursion_media_view);
		DiaryEntity diaryEntity8 = this.mExcursion;
		String url = Objects.requireNonNull(diaryEntity8.getMediaUrl());
		mediaView.setMedia(this, url, null);
	    }

	    // Listeners are attached even in the signed state, where the submit button is already
	    // hidden.
	    CustomClickTextView excursion_tv_risk_plan3 =
		    (CustomClickTextView) findCachedView(ViewIds.excursion_tv_risk_plan);
	    excursion_tv_risk_plan3
		    .setOnClickListener(new RiskManagementLauncher(this));
	    CustomClickTextView excursion_btn_submit2 =
		    (CustomClickTextView) findCachedView(ViewIds.excursion_btn_submit);
	    excursion_btn_submit2
		    .setOnClickListener(new ExcursionSubmitListener(this));
	}
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void initViews(Bundle savedInstanceState) {
	// The base setup and attaching this view come first, so the presenter can reach the view
	// before the request starts.
	super.initViews(savedInstanceState);
	this.attachView(this);
	String excursionId =
		this.getIntent().getStringExtra("intent_program_detail");
	// A missing or empty excursion id closes the screen before any request is made.
	if (excursionId == null || excursionId.length() == 0) {
	    this.finish();
	    return;
	}
	ExcursionPresenter presenter = this.getViewModel();
	BaseView view = presenter.view;
	// Progress is shown only when the presenter has a view attached.
	if (view != null) {
	    view.showProgress();
	}
	// The request uses the centre id, user id and token from SessionPrefs, runs on the IO
	// scheduler and delivers results on the main thread, where the handlers can touch views.
	new DataService().rxDataApi.getExcursion(SessionPrefs.getCentreId(),
			excursionId, SessionPrefs.getUserId(),
			SessionPrefs.getUserToken()).toObservable()
		.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		.subscribe(new DiaryResultHandler<>(presenter),
			new DiaryErrorHandler<>(presenter), x.a.q.b.a.b,
			x.a.q.b.a.c);
    }

    @Override
    public Class<ExcursionPresenter> getViewModelClass() {
	return ExcursionPresenter.class;
    }

    @Override
    public void onPermissionSubmitted(boolean success, String signature) {
	// A failed submission does nothing here.
	if (success) {
	    UiHelper.INSTANCE.loadImageResized(this,
		    (ImageView) this.findCachedView(ViewIds.excursion_imv_sign),
		    signature, 0, 0);
	    this.showMessageRes(R.string.permission_submitted);
	    // Passing false keeps the text the user entered instead of reloading fields from
	    // mExcursion, which may not yet hold the new permission.
	    this.showSignedState(false);
	}

    }

    @Override
    public View findCachedView(int id) {
	if (this.viewCache38 == null) {
	    this.viewCache38 = new HashMap();
	}

	// The int id is autoboxed to an Integer key for the raw map.
	View view = (View) this.viewCache38.get(id);
	if (view == null) {
	    view = this.findViewById(id);
	    this.viewCache38.put(id, view);
	}

	return view;
    }

    @Override
    public int getLayoutResId() {
	return R.layout.activity_excursion;
    }

    @Override
    public void setupToolbar() {
	super.setupToolbar();
	((CustomTextView) this.findCachedView(ViewIds.toolbar_txt_title))
		.setText(R.string.excursion);
	((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left))
		.setImageResource(R.drawable.ic_action_back);
	// Invisible rather than gone, so the button still takes its place in the toolbar layout.
	ImageButton toolbar_btn_right =
		(ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
	// View.INVISIBLE, which keeps the button's space so the title stays in place.
	toolbar_btn_right.setVisibility(View.INVISIBLE);
    }
}
