/*
 * Shows a screen that requests the current user's entitlements for the current centre and passes
 * the result to a DiaryListPresenter. initViews attaches the activity as the view and shows
 * progress. It then starts an RxJava request whose success and error paths both go to consumers
 * built around that presenter. setupToolbar finds its buttons through findCachedView.
 */
package au.com.dortelio.ui.ccsentitlements;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import au.com.dortelio.eu.R;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;

import app.core.ViewIds;
import app.base.BaseView;
import app.network.DataService;
import app.session.SessionPrefsKt;
import app.dalvelix.list.DiaryListConsumer;
import app.dalvelix.list.DiaryListErrorConsumer;
import app.dalvelix.list.DiaryListPresenter;
import app.dalvelix.list.DiaryListView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CcsActivity extends BaseViewModelActivity<DiaryListView, DiaryListPresenter> implements
        DiaryListView {
    public HashMap viewCache19;

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);

        attachView(this);
        DiaryListPresenter whichCc = this.getViewModel();
        BaseView view = whichCc.view;
        // The presenter's view field can be null, so progress is shown only when a view is set.
        if (view != null) {
            view.showProgress();
        }
        DataService service = new DataService();
        String userId = SessionPrefsKt.getUserId();
        String token = SessionPrefsKt.getUserToken();
        String centreId = SessionPrefsKt.getCentreId();

        // The request runs on the io scheduler and is observed on the Android main thread, so both
        // consumers may touch views; the arguments go centre, user, token.
        io.reactivex.disposables.Disposable disposable = service.rxDataApi.getEntitlements(centreId, userId, token).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DiaryListConsumer<>(whichCc), new DiaryListErrorConsumer<>(whichCc));
        new x.a.q.h.c<>().a(disposable);

    }

    @Override
    public Class<DiaryListPresenter> getViewModelClass() {
        return DiaryListPresenter.class;
    }

    @Override
    public View findCachedView(int viewIds) {
        // The cache is created on the first lookup. An id that findViewById cannot resolve is
        // stored as null, so the next call misses again and repeats the search.
        if (this.viewCache19 == null) {
            this.viewCache19 = new HashMap();
        }
        View view = (View) this.viewCache19.get(viewIds);
        if (view == null) {
            view = this.findViewById(viewIds);
            this.viewCache19.put(viewIds, view);
        }
        return view;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_ccs_entitlements;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        ImageButton toolbar_btn_right = (ImageButton) this.findCachedView(ViewIds.toolbar_btn_right);
        Intrinsics.checkNotNullExpressionValue(toolbar_btn_right, "toolbar_btn_right");
        // INVISIBLE hides the right button but keeps its layout space, unlike GONE.
        toolbar_btn_right.setVisibility(View.INVISIBLE);

        ((ImageButton) this.findCachedView(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);

    }
}
