/*
 * Handles the result of one signature upload for MedicationDetailFragment and stores the returned
 * media URL according to mediaType. When enough uploads have succeeded, it submits the
 * administration record. The fragment's selectedIndex is state shared across callbacks and counts
 * successful results, so the two-signature flow needs one callback per upload on the same
 * fragment. A null result bundle shows a failure message and hides progress instead, and leaves
 * the counter unchanged.
 */
package app.medication.admin;

import android.os.Bundle;

import app.service.UploadResultReceiver.UploadCallback;

import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.eu.R;

import kotlin.jvm.internal.Intrinsics;

public final class MediaUploadCallback implements UploadCallback {
    public final MedicationDetailFragment fragment;
    public final int mediaType;

    public MediaUploadCallback(MedicationDetailFragment fragment, int mediaType) {
        this.fragment = fragment;
        this.mediaType = mediaType;
    }

    @Override
    public void onResult(int code, Bundle data) {
        if (data != null) {
            // The counter is raised before the switch, so mediaType 12 results are counted too,
            // even though that branch returns early.
            fragment.selectedIndex += 1;

            // Bundle.getString returns null when the key is absent, and that null is stored or
            // submitted as is.
            String url = data.getString("intent_upload_service_media_url");

            switch (this.mediaType) {
                case 10: {
                    MedicationDetailFragment.getAdminRecord(fragment).setWitnessSignature(url);
                    break;
                }
                case 11: {
                    MedicationDetailFragment.getAdminRecord(fragment).setStaffSignature(url);
                    break;
                }
                case 12: {
                    MedicationEntity.Administered admin = new MedicationEntity().new Administered();
                    admin.setStaffSignature(url);
                    // Builds a fresh record holding only the staff signature and submits it with
                    // true, bypassing the two-upload count.
                    MedicationDetailFragment.submitAdministration(fragment, true, admin);
                    return;
                }
            }

            // Submit once both signatures have been uploaded
            if (fragment.selectedIndex == 2) {
                // Only the count matters. Starting from 0, a witness upload makes it 1 and a staff
                // upload makes it 2, which submits the fragment's record with false.
                MedicationEntity.Administered adminRecord = fragment.adminRecord;
                if (adminRecord == null) {
                    // The fragment's record must be set before the second upload completes, or an
                    // UninitializedPropertyAccessException is raised; the throw after it is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mAdmin");
                    throw null;
                }

                MedicationDetailFragment.submitAdministration(fragment, false, adminRecord);
            }
        } else {
            fragment.showMessageRes(R.string.injury_report_media_fails);
            fragment.hideProgress();
        }
    }
}
