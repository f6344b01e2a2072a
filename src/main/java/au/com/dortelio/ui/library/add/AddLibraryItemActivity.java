/*
 * Adds a book to the centre library after a barcode scan. initViews starts the scanner at once.
 * onActivityResult takes the scanned code and asks a book-info endpoint about "ISBN:<code>",
 * passing the presenter and the code to the result consumers. showBook either fills the form or
 * clears it and disables submit. It also stores the thumbnail and ISBN as tags on the image view
 * and the submit button. The submit handler reads those tags back, checks the title and author,
 * and posts everything under "item" with the session ids. The tags carry the state from the lookup
 * through to the submission. showAddResult closes the screen after a successful add.
 */
package au.com.dortelio.ui.library.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.core.ViewIds;
import app.base.BaseView;
import app.library.add.mvp.BookDetailsConsumer;
import app.library.add.mvp.ItemAddFailedConsumer;
import app.library.add.mvp.ItemAddedConsumer;
import app.library.add.mvp.LibraryPresenter;
import app.library.add.mvp.LibraryView;
import app.library.add.mvp.LoadFailedConsumer;
import app.network.ApiClient;
import app.network.DataService;
import app.session.SessionPrefs;
import app.session.UiHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class AddLibraryItemActivity extends BaseViewModelActivity<LibraryView, LibraryPresenter>
        implements LibraryView {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Maps view ids to found Views. findCachedView creates it on first use.
     */
    public HashMap viewCache52;

    @Override
    public Class<LibraryPresenter> getViewModelClass() {
        return LibraryPresenter.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_library_item;
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        attachView(this);
        // The screen opens straight into the barcode scanner, and the form only fills once a scan
        // returns.
        openReports();

        findCachedView(ViewIds.add_library_item_btn_submit).setOnClickListener(view -> {
            UiHelper uiHelper = UiHelper.INSTANCE;
            // && stops at the first failure, so the author field is not checked when the title
            // field is empty.
            if (uiHelper.validateNotEmpty((CustomEditText) findCachedView(ViewIds.add_library_item_edt_title))
                    && uiHelper.validateNotEmpty((CustomEditText) findCachedView(ViewIds.add_library_item_edt_author))) {
                // The ISBN comes from the tag that showBook set on the submit button after a
                // successful lookup, not from any field the user edits.
                String isbn = ((CustomClickTextView) findCachedView(ViewIds.add_library_item_btn_submit)).getTag().toString();
                // An empty ISBN tag means no book was identified, so nothing is sent.
                if (isbn.isEmpty()) {
                    showMessageRes(R.string.library_item_not_found);
                } else {
                    String title = String.valueOf(((CustomEditText) findCachedView(ViewIds.add_library_item_edt_title)).getText());
                    String author = String.valueOf(((CustomEditText) findCachedView(ViewIds.add_library_item_edt_author)).getText());
                    String description = String.valueOf(((CustomEditText) findCachedView(ViewIds.add_library_item_edt_des)).getText());
                    // Picture is the thumbnail value that showBook stored as the image view's tag,
                    // not the loaded image itself.
                    String picture = ((ScalingImageView) findCachedView(ViewIds.add_library_item_imv_thumb)).getTag().toString();

                    LibraryPresenter presenter = getViewModel();
                    // Progress is shown only if the presenter currently has a view attached.
                    BaseView baseView = presenter.view;
                    if (baseView != null) {
                        baseView.showProgress();
                    }
                    // The payload names both the centre name and the centre id from the session,
                    // plus the user id and token. It is nested under "item" in the body.
                    JsonObject item = new JsonObject();
                    item.addProperty("UserId", SessionPrefs.getUserId());
                    item.addProperty("Token", SessionPrefs.getUserToken());
                    item.addProperty("Centre", SessionPrefs.getCentreName());
                    item.addProperty("CentreId", SessionPrefs.getCentreId());
                    item.addProperty("Title", title);
                    item.addProperty("Picture", picture);
                    item.addProperty("Author", author);
                    item.addProperty("Description", description);
                    item.addProperty("Isbn", isbn);
                    JsonObject body = new JsonObject();
                    body.add("item", item);
                    // The request runs on the io scheduler, and the added and failed consumers run
                    // on the main thread.
                    new DataService().rxDataApi.addLibraryItem(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ItemAddedConsumer<>(presenter), new ItemAddFailedConsumer<>(presenter));
                }
            }
        });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((ImageButton) findCachedView(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_barcode);
        ((CustomTextView) findCachedView(ViewIds.toolbar_txt_title)).setText(R.string.add_library_item);
    }

    // Starts the barcode scanner
    @Override
    public void openReports() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        // Leaving orientation unlocked lets the scanner screen rotate with the device.
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // parseActivityResult returns null for request codes that are not the scanner's, and a
        // cancelled scan gives a result with null contents. Neither case starts a lookup.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(i, i1, intent);
        if (intentResult != null && intentResult.getContents() != null) {
            LibraryPresenter presenter = getViewModel();
            String isbnNumber = intentResult.getContents();
            BaseView baseView = presenter.view;
            if (baseView != null) {
                baseView.showProgress();
            }
            // Look up the scanned ISBN
            String query = "ISBN:" + isbnNumber;
            // Scanning 9780000000000, for example, sends the query "ISBN:9780000000000". The base
            // URL comes from the system property named by ApiClient.BOOK_API_URL_PROPERTY, or a
            // built-in default when it is unset, and "details" and "json" go along as the
            // remaining arguments.
            new DataService().rxDataApi.getBookInfo(System.getProperty(ApiClient.BOOK_API_URL_PROPERTY, "https://openlibrary.org/api/books"), query, "details", "json").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BookDetailsConsumer<>(presenter, isbnNumber), new LoadFailedConsumer<>(presenter));
        } else {
            super.onActivityResult(i, i1, intent);
        }
    }

    @Override
    public void showBook(LibraryEntity entity) {
        // A null entity or an empty bib key counts as not found. The form is then cleared and
        // submit is disabled.
        if (entity == null || entity.getBibKey().isEmpty()) {
            ((CustomClickTextView) findCachedView(ViewIds.add_library_item_btn_submit)).setEnabled(false);
            showMessageRes(R.string.library_item_not_found);
            ((CustomEditText) findCachedView(ViewIds.add_library_item_edt_title)).setText("");
            ((CustomEditText) findCachedView(ViewIds.add_library_item_edt_des)).setText("");
            ((CustomEditText) findCachedView(ViewIds.add_library_item_edt_author)).setText("");
            ((ScalingImageView) findCachedView(ViewIds.add_library_item_imv_thumb)).setImageDrawable(null);
        } else {
            ((CustomEditText) findCachedView(ViewIds.add_library_item_edt_title)).setText(entity.getTitle());
            ((CustomEditText) findCachedView(ViewIds.add_library_item_edt_des)).setText(entity.getDescription());
            ((CustomEditText) findCachedView(ViewIds.add_library_item_edt_author)).setText(entity.getAuthor());
            // After loading the thumbnail, the same thumbnail value and the ISBN are stored as
            // tags so the submit handler can send them. Submit is enabled only on this path.
            UiHelper.INSTANCE.loadImageResized(this, (ScalingImageView) findCachedView(ViewIds.add_library_item_imv_thumb),
                    entity.getThumbnail(), 0, 0);
            ((ScalingImageView) findCachedView(ViewIds.add_library_item_imv_thumb)).setTag(entity.getThumbnail());
            ((CustomClickTextView) findCachedView(ViewIds.add_library_item_btn_submit)).setTag(entity.getIsbnNumber());
            ((CustomClickTextView) findCachedView(ViewIds.add_library_item_btn_submit)).setEnabled(true);
        }
    }

    @Override
    public void showAddResult(boolean isSuccess) {
        // Only success is handled here; on failure the form stays open unchanged.
        if (isSuccess) {
            showMessageRes(R.string.library_item_added);
            finish();
        }
    }

    @Override
    public View findCachedView(int i) {
        // This works like the invite screen's cache: a found View is returned from the map, and a
        // miss calls findViewById and stores the result.
        if (viewCache52 == null) viewCache52 = new HashMap();
        View view = (View)viewCache52.get(i);
        if (view != null) return view;
        view = this.findViewById(i);
        viewCache52.put(i, view);
        return view;

    }
}
