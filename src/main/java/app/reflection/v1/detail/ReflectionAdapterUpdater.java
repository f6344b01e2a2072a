/*
 * A Runnable that, when run, builds a ReflectionMembersAdapter over the given reflections list for
 * the fragment held by a DetailFragmentHolder. It stores that adapter in the fragment's adapter
 * field and attaches it to the member RecyclerView, replacing any adapter set before.
 */
package app.reflection.v1.detail;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.mvvm.base.BaseActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import d.a.a.a.v1.reflection.ReflectionMembersAdapter;

public final class ReflectionAdapterUpdater implements Runnable {
    public final DetailFragmentHolder owner;

    public final ArrayList reflections;

    @Override
    public final void run() {
        final ReflectionDetailFragment fragment = this.owner.fragment;
        final int defaultFlag = ReflectionDetailFragment.DEFAULT_FLAG;
        final BaseActivity requireBaseActivity = fragment.requireBaseActivity();
        final ArrayList arrayList = this.reflections;
        fragment.adapter = new ReflectionMembersAdapter(requireBaseActivity, false, arrayList);
        // Touches views, so run() belongs on the main thread; findCachedView must find the member
        // list here, or the null check throws.
        final RecyclerView recyclerView = (RecyclerView)fragment.findCachedView(ViewIds.reflection_detail_rv_member);
        Intrinsics.checkNotNullExpressionValue((Object)recyclerView, "reflection_detail_rv_member");
        final ReflectionMembersAdapter memberAdapter = fragment.adapter;
        if (memberAdapter != null) {
            recyclerView.setAdapter(memberAdapter);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMemberAdapter");
        throw null;
    }

    public ReflectionAdapterUpdater(final DetailFragmentHolder owner, final ArrayList reflections) {
        this.owner = owner;
        this.reflections = reflections;
    }
}
