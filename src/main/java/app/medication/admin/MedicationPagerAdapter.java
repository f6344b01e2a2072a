/*
 * ViewPager adapter that shows one MedicationDetailFragment per medication and passes the entity
 * as a serializable argument under BUNDLE_MEDICATION. It keeps a position-indexed SparseArray of
 * attached fragments: instantiateItem records each one and destroyItem removes it before
 * delegating, so the map holds only pages currently live.
 */
package app.medication.admin;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.adapter.BaseFragment;

import au.com.dortelio.entity.MedicationEntity;

import java.util.List;

import v.o.d.x_2;

import kotlin.jvm.internal.Intrinsics;

public final class MedicationPagerAdapter extends x_2 {
    public final List<MedicationEntity> medications;
    public final SparseArray<BaseFragment> fragments;

    public MedicationPagerAdapter(FragmentManager fm, List<MedicationEntity> mMedication) {
        super(fm, 1);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(mMedication, "mMedication");

        // The list is held by reference, not copied, so getCount reflects the caller's list as it
        // stands.
        medications = mMedication;

        this.fragments = new SparseArray<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles are provided.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");

        // The cast throws ClassCastException if the superclass returns a fragment that is not a
        // BaseFragment.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");

        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return medications.size();
    }

    @Override
    public Fragment getItem(int position) {
        MedicationEntity entity = medications.get(position);
        // Builds a new fragment on each call and never consults the fragments map.
        Fragment fragment = new MedicationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_MEDICATION", entity);
        fragment.setArguments(bundle);
        return fragment;
    }
}
