package au.com.dortelio.eu;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.session.CentreConfig;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

import static org.junit.Assert.assertEquals;

/**
 * Area A08: the child profile (J051-J053) and the screens its actions menu opens.
 */
public class ChildProfileTest extends CentreTest {

    static final String RUBY = "64a1f0c2e4b0a1c2d3e4f401";

    /**
     * The profile fragment's own view (it has its own toolbar).
     */
    static View profileView(ChildDetailActivity profile) {
        return profile.getSupportFragmentManager().findFragmentById(R.id.activity_container).requireView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the child profile as the side menu's child row does and waits for the child to load.
     */
    static ChildDetailActivity openProfile(String childId) throws InterruptedException {
        ChildDetailActivity profile = start(ChildDetailActivity.class, new Intent()
                .putExtra("intent_child_details", childId).putExtra("bundle_child_from_left_menu", true));
        awaitUntil(() -> text(profileView(profile), R.id.toolbar_txt_title).contains(" "));
        // the centre's feature flags, as the sign-in fetches them
        boolean[] loaded = new boolean[1];
        CentreConfig.fetchCentreConfig(profile, false, true, () -> loaded[0] = true);
        awaitUntil(() -> loaded[0]);
        return profile;
    }

    /**
     * Picks an item of the profile's actions menu and answers the screen it starts.
     */
    static Intent pick(ChildDetailActivity profile, int itemId) {
        profileView(profile).findViewById(R.id.child_detail_imv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(itemId);
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        return Shadows.shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void theProfileShowsTheChildAndItsDay() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);
        assertEquals("Ruby Harper", text(profileView(profile), R.id.toolbar_txt_title));
    }

    static int rows(android.app.Activity screen, int listId) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        awaitUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theChildsDocumentsGoalsAndPrivateNotesOpenFromItsMenu() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = openProfile(RUBY);

        Intent documents = pick(profile, R.id.item_menu_child_docs);
        assertEquals(2, rows(start(ChildDocumentActivity.class, documents), R.id.child_document_recycler_view));

        GarnoToActivity goals = start(GarnoToActivity.class, pick(profile, R.id.item_menu_child_goals));
        awaitUntil(() -> goals.mGoals != null);
        assertEquals("Term 4 goals", text(goals.getWindow().getDecorView(), R.id.toolbar_txt_title));

        Intent notes = pick(profile, R.id.child_detail_more_note_private);
        assertEquals(2, rows(start(PrivateNoteActivity.class, notes), R.id.private_note_recycler_view));
    }
}
