/*
 * Click handler for the save button of the signature dialog. An empty pad is refused with a
 * message. Otherwise it shows progress, reads the note text and the drawn bitmap, and starts the
 * image upload. SignatureUploadListener handles the upload's result, using the same activity,
 * report and comment. The dialog is dismissed as soon as the upload starts, so progress stays
 * visible until the attendance reply hides it.
 */
package upcoming.days;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import app.session.UserRequests;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.eu.R;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.SignatureView;

public final class SignatureSaveListener implements View.OnClickListener {

    private final UpcomingDaysActivity activity;
    private final SignatureView signatureView;
    private final ReportEntity entity;
    private final CustomEditText noteInput;
    private final AlertDialog dialog;

    public SignatureSaveListener(UpcomingDaysActivity activity,
                          SignatureView signatureView,
                          ReportEntity entity,
                          CustomEditText noteInput,
                          AlertDialog dialog) {
        this.activity = activity;
        this.signatureView = signatureView;
        this.entity = entity;
        this.noteInput = noteInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (signatureView.isEmpty()) {
            activity.showMessageRes(R.string.must_sign_signature);
            return;
        }
        activity.showProgress();
        // The note is turned into a plain String now, because it is sent only later, after the
        // upload finishes.
        final String comment = String.valueOf(noteInput.getText());
        final Bitmap bitmap = signatureView.getSignaturePad().getSignatureBitmap();
        UserRequests.uploadSignatureImage(activity, bitmap, new SignatureUploadListener(activity, entity, comment));
        dialog.dismiss();
    }
}
