/*
 * Handles a child's popup menu by matching the clicked item's title against localized strings and
 * opening the screen that title names. The first matching branch wins. Most branches build an
 * Intent carrying the child, or its id and name, and hand it to the fragment's launchIntent.
 * Adding a note opens an input dialog instead, and the ongoing-medication and sign branches open
 * WebViewActivity directly with a page address built from session and child ids.
 */
package app.childdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import au.com.dortelio.eu.R;
import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.childrencollage.ChildCollageActivity;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.immunisationrecord.BelvelixRecordActivity;
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

import app.session.SessionPrefs;

import outline.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Objects;

public final class ChildMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The fragment supplies the context, the child (mChild) and launchIntent for every branch.
     */
    public final ChildDetailFragment fragment;

    public ChildMenuItemListener(ChildDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullExpressionValue(item, "item");
        Intent intent;
        // Titles are compared as text, so matching follows the current locale's resources; two
        // menu strings with identical text would always resolve to the earlier branch.
        if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.create_injury_report))) {
            intent = new Intent(fragment.requireBaseActivity(), InjuryReportActivity.class);
            // Under this key some screens receive the whole child object and others only its id,
            // so the extra's type depends on the target activity.
            intent.putExtra("intent_injury_child", fragment.mChild);
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.add_note_parent))) {
            // This local shadows the field for the rest of the branch; requireNonNull throws
            // NullPointerException if the fragment is null.
            ChildDetailFragment fragment = this.fragment;
            Objects.requireNonNull(fragment);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireBaseActivity());
            // Inflated without a parent; setView on the builder supplies its container.
            View view = LayoutInflater.from(fragment.requireBaseActivity()).inflate(R.layout.dialog_edit_child_note, null);
            builder.setCancelable(true);
            builder.setView(view);
            EditText text = (EditText) view.findViewById(R.id.dialog_child_note_edt);
            TextView okButton = (TextView) view.findViewById(R.id.dialog_child_note_btn_ok);
            ((TextView) view.findViewById(R.id.dialog_child_note_lb_title)).setText(R.string.add_note_parent);
            // Title and hint are set on the inflated layout before create, so the dialog shows
            // them as soon as it opens.
            text.setHint(R.string.write_comment);
            AlertDialog dialog = builder.create();
            // The OK button validates, submits and dismisses through NoteSubmitListener; apart
            // from that, setCancelable lets a back press close the dialog.
            okButton.setOnClickListener(new NoteSubmitListener(fragment, text, dialog));
            dialog.show();
            // Returns before launchIntent because no screen is opened; the dialog is the result.
            return false;
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.manage_staff_private_notes))) {
            intent = new Intent(fragment.requireBaseActivity(), PrivateNoteActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild);
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.child_goal))) {
            intent = new Intent(fragment.requireBaseActivity(), GarnoToActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild.getId());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.create_medication_record))) {
            intent = new Intent(fragment.requireBaseActivity(), MedicationFormActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild);
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.view_medication_record))) {
            intent = new Intent(fragment.requireBaseActivity(), MedicationDetailActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild.getId());
            // The name travels separately under its own key for screens that receive only the id.
            intent.putExtra("intent_injury_child_name", fragment.mChild.getName());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.filter_view_document))) {
            intent = new Intent(fragment.requireBaseActivity(), ChildDocumentActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild.getId());
            intent.putExtra("intent_injury_child_name", fragment.mChild.getName());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.filter_child_collage))) {
            // No child extras are added for the collage screen.
            intent = new Intent(fragment.requireBaseActivity(), ChildCollageActivity.class);
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.belvelix_record))) {
            intent = new Intent(fragment.requireBaseActivity(), BelvelixRecordActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild.getId());
            intent.putExtra("intent_injury_child_name", fragment.mChild.getName());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.attendance_history))) {
            intent = new Intent(fragment.requireBaseActivity(), UpcomingDaysActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild.getId());
            intent.putExtra("intent_injury_child_name", fragment.mChild.getName());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.view_incident_report))) {
            intent = new Intent(fragment.requireBaseActivity(), InjuryDetailActivity.class);
            intent.putExtra("intent_injury_child", fragment.mChild.getId());
            intent.putExtra("intent_injury_child_name", fragment.mChild.getName());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.child_view_all_post))) {
            // Builds a timeline filter of the form childid_ followed by the id, for example
            // childid_42, passed to MainActivity with the child's name as title.
            String s = JsonBuilder.newStringBuilder("childid_").append(fragment.mChild.getId()).toString();
            intent = new Intent(fragment.requireBaseActivity(), MainActivity.class);
            intent.putExtra("intent_timeline_filter", s);
            intent.putExtra("intent_timeline_title", fragment.mChild.getName());
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.on_going_medication))) {
            // The array order must match the three %s placeholders: centre id first, then child
            // id, then user id.
            String string = String.format("https://eu.portal.example/app/ongoing-medication.aspx?cId=%s&q=%s&pId=%s",
                    Arrays.copyOf(new Object[]{SessionPrefs.getCentreId(), this.fragment.mChild.getId(), SessionPrefs.getUserId()}, 3));
            Intrinsics.checkNotNullExpressionValue(string, "java.lang.String.format(format, *args)");
            Activity activity = fragment.requireBaseActivity();
            // The web page title is the menu item's own text.
            String s1 = item.getTitle().toString();
            Intrinsics.checkNotNullParameter(activity, "act");
            Intrinsics.checkNotNullParameter(string, "url");
            Intrinsics.checkNotNullParameter(s1, "title");
            Intent intent1 = new Intent(activity, WebViewActivity.class);
            intent1.putExtra("intent_web_url", string);
            intent1.putExtra("intent_web_title", s1);
            // Web extras: an empty custom-program value, with printing turned off.
            intent1.putExtra("intent_web_custom_program", "");
            intent1.putExtra("intent_web_print", false);
            // Started directly on the activity instead of through launchIntent, and the branch
            // then returns early.
            activity.startActivity(intent1);
            return false;
        } else if (Intrinsics.areEqual(item.getTitle().toString(), fragment.getString(R.string.sign_cwa))) {
            String string = String.format("https://eu.portal.example/app/cwa.aspx?q=%s&cId=%s&pId=%s",
                    Arrays.copyOf(new Object[]{this.fragment.mChild.getId(), SessionPrefs.getCentreId(), SessionPrefs.getUserId()}, 3));
            Intrinsics.checkNotNullExpressionValue(string, "java.lang.String.format(format, *args)");
            Activity activity = fragment.requireBaseActivity();
            // The title comes from the same resource the branch matched on, so it equals the
            // item's text.
            String s = fragment.getString(R.string.sign_cwa);
            Intrinsics.checkNotNullExpressionValue(s, "getString(R.string.sign_cwa)");
            Intrinsics.checkNotNullParameter(activity, "act");
            Intrinsics.checkNotNullParameter(string, "url");
            Intrinsics.checkNotNullParameter(s, "title");
            Intent intent1 = new Intent(activity, WebViewActivity.class);
            intent1.putExtra("intent_web_url", string);
            intent1.putExtra("intent_web_title", s);
            intent1.putExtra("intent_web_custom_program", "");
            intent1.putExtra("intent_web_print", false);
            activity.startActivity(intent1);
            return false;
        } else {
            // An unmatched title leaves intent null, which is still passed to launchIntent.
            intent = null;
        }
        fragment.launchIntent(intent);
        // Returns false in every case, so the click is reported as not consumed.
        return false;
    }
}
