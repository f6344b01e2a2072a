/*
 * Drives the home tab of MainActivity, PostDetailActivity, RelatedPostsActivity,
 * ChildCollageActivity, PreviewActivity and TimelinePdfViewActivity against the base class's
 * server. It checks both what the screens show and what the server's store holds afterwards.
 * Helpers open the home tab with a filter, read post ids in adapter order and scroll to a row to
 * get its PostView. Buttons are reached by child index inside PostView, so these tests depend on
 * that view's child order. main keeps the last MainActivity opened, for toasts and started
 * intents.
 */
package au.com.dortelio.eu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.home.feed.HomeFeedAdapter;
import app.session.Prefs;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.childrencollage.ChildCollageActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.postdetails.PostDetailActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.relatedposts.RelatedPostsActivity;
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity;
import au.com.dortelio.ui.view.postview.PostView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home timeline and acting on its posts, a post's details and comments, related posts,
 * the child collage and the timeline's PDF viewer.
 */
public class TimelineTest extends CentreTest {

    /**
     * These are keys of the posts in the server's store and the values MediaEntity.getId returns.
     * The expected lists give them in feed order, which is not their id order.
     */
    private static final String RUBY_PAINTING = "64a1f0c2e4b0a1c2d3e4f501";
    private static final String EARLY_CLOSE = "64a1f0c2e4b0a1c2d3e4f502";
    private static final String ISLA_TOWER = "64a1f0c2e4b0a1c2d3e4f503";
    private static final String GARDEN = "64a1f0c2e4b0a1c2d3e4f504";
    private static final String NEWSLETTER = "64a1f0c2e4b0a1c2d3e4f505";
    private static final String PICNIC_POLL = "64a1f0c2e4b0a1c2d3e4f506";

    /**
     * Set only by openHome, so the tests that read it (the poll toast, the PDF intent) must open
     * the home tab first.
     */
    private MainActivity main;

    /** The home tab as sign-in or "view all posts" opens it, once its first page has arrived. */
    private RecyclerView openHome(String filter) throws InterruptedException {
        // The tests pass an empty filter for the whole timeline, or childid_ followed by a child's
        // id for that child's posts.
        Intent intent = new Intent().putExtra("intent_main_screen", 0).putExtra("intent_timeline_filter", filter);
        main = start(MainActivity.class, intent);
        RecyclerView list = main.findViewById(R.id.home_recycler_view);
        // The adapter is null until the feed is set, so it is checked before its count. Any first
        // item is enough to return.
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Every adapter item is listed, header rows included: a header's id comes out as the empty
        // string, as the staff test's leading entry shows.
        for (MediaEntity media : ((HomeFeedAdapter) list.getAdapter()).getItems()) {
            ids.add(media.getId());
        }
        return ids;
    }

    /** Signs the parent in with their children's ids, as the main screen's menu stores them. */
    private static void signInParent() throws InterruptedException {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // The two child ids are joined by a comma with no space. With these ids, the details tests
        // open RUBY_PAINTING but are sent away from ISLA_TOWER.
        Prefs.INSTANCE.putString("pref_child_ids", "64a1f0c2e4b0a1c2d3e4f401,64a1f0c2e4b0a1c2d3e4f402");
    }

    static PostView postAt(RecyclerView list, int position) throws InterruptedException {
        awaitUntil(() -> {
            // The scroll is inside the condition so each check scrolls again. A view holder exists
            // only once its row has been laid out, and findViewHolderForAdapterPosition gives null
            // before that.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_home_post_view);
    }

    @Test
    public void aParentsHomeTabShowsThePinnedPostFirstThenTheNewestOfTheirChildrensAndTheCentres() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        assertEquals(Arrays.asList(GARDEN, EARLY_CLOSE, RUBY_PAINTING, NEWSLETTER, PICNIC_POLL), ids(openHome("")));
    }

    @Test
    public void staffViewingAChildsPostsSeeOnlyThatChildsUnderTheHeaderRow() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The leading empty id is the header row. Only ISLA_TOWER follows it, so the centre's and
        // other children's posts are left out.
        assertEquals(Arrays.asList("", ISLA_TOWER), ids(openHome("childid_64a1f0c2e4b0a1c2d3e4f403")));
    }

    @Test
    public void likingAPostCountsTheParentsLikeOnItAndInTheTimeline() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        RecyclerView list = openHome("");
        PostView garden = postAt(list, 0);
        // The like control is the PostView's last child. The wait reads the adapter's copy, and
        // the lines after it check the like was stored on the server's record too.
        garden.getChildAt(garden.getChildCount() - 1).performClick();
        awaitUntil(() -> ((HomeFeedAdapter) list.getAdapter()).getItems().get(0).getLikes() == 1);
        JsonObject post = server.getStore().get("posts", GARDEN);
        assertEquals("64a1f0c2e4b0a1c2d3e4f201",
                post.getAsJsonArray("likedby").get(0).getAsJsonObject().get("userid").getAsString());
    }

    @Test
    public void aVoteTypedUnderAPollIsCountedOnceForTheParent() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // In the parent's order (GARDEN, EARLY_CLOSE, RUBY_PAINTING, NEWSLETTER, PICNIC_POLL),
        // position 4 is PICNIC_POLL. Its child 3 is the poll, and the poll's child 2 is the
        // free-text answer.
        ViewGroup poll = (ViewGroup) postAt(openHome(""), 4).getChildAt(3);
        EditText other = (EditText) poll.getChildAt(2);
        other.setText("Saturday");
        // Sending from the keyboard action submits the typed vote. The poll_voted toast marks the
        // server's reply.
        other.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitUntil(() -> main.getString(R.string.poll_voted).equals(ShadowToast.getTextOfLatestToast()));
        // The whole array is compared as text, so the existing Friday vote must stay first and the
        // parent may appear only once. A duplicate entry would fail.
        assertEquals("[{\"userid\":\"64a1f0c2e4b0a1c2d3e4f202\",\"vote\":\"Friday\"},"
                        + "{\"userid\":\"64a1f0c2e4b0a1c2d3e4f201\",\"vote\":\"Saturday\"}]",
                server.getStore().get("posts", PICNIC_POLL).get("votes").toString());
    }

    /** The menu that a tap on the post's options button shows, or null when none shows (the button then hidden). */
    private static Menu options(PostView post) {
        // The options button is child 1 of the PostView's first child. The assertion ties its
        // visibility to whether a menu showed: GONE when none did, VISIBLE when one did.
        View button = ((ViewGroup) post.getChildAt(0)).getChildAt(1);
        button.performClick();
        PopupMenu shown = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(shown == null ? View.GONE : View.VISIBLE, button.getVisibility());
        return shown == null ? null : shown.getMenu();
    }

    @Test
    public void aParentIsOfferedNoOptionsOnTheCentresPostAndStaffPinAndDeleteFromAPostsMenu() throws Exception {
        // Position 1 in the parent's order is EARLY_CLOSE.
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // the centre's early close notice
        assertNull(options(postAt(openHome(""), 1)));

        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        RecyclerView list = openHome("");
        // The painting's row is found by its id rather than a fixed position.
        Menu menu = options(postAt(list, ids(list).indexOf(RUBY_PAINTING)));
        assertEquals(4, menu.size());
        menu.performIdentifierAction(R.id.home_timeline_option_pin, 0);
        // After pinning, the painting is expected at index 1, so position 1 on the next line is
        // the painting's row.
        awaitUntil(() -> ids(list).indexOf(RUBY_PAINTING) == 1);

        // Delete opens an AlertDialog, which is confirmed through its positive button. The test
        // then waits for the id to leave the adapter and checks the store no longer has the
        // record.
        options(postAt(list, 1)).performIdentifierAction(R.id.home_timeline_option_delete, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitUntil(() -> !ids(list).contains(RUBY_PAINTING));
        assertEquals(null, server.getStore().get("posts", RUBY_PAINTING));
    }

    @Test
    public void aCommentSentFromAPostsDetailsShowsUnderItAndAnEmptyOneIsNotSent() throws Exception {
        signInParent();
        PostDetailActivity details = start(PostDetailActivity.class,
                new Intent().putExtra("intent_post_media", RUBY_PAINTING));
        RecyclerView comments = details.findViewById(R.id.details_recycler_view);
        awaitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        // the garden post leads on from this one
        awaitUntil(() -> GARDEN.equals(details.findViewById(R.id.post_detail_imv_right).getTag()));

        // This first send goes with an empty message. The post starts with one comment and one
        // typed comment follows, so the expected count of 2, in both the adapter and the store,
        // shows the empty send added nothing.
        details.findViewById(R.id.details_btn_send).performClick();
        ((EditText) details.findViewById(R.id.details_edt_message)).setText("Thank you for sharing");
        details.findViewById(R.id.details_btn_send).performClick();
        awaitUntil(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals(2, server.getStore().get("posts", RUBY_PAINTING).getAsJsonArray("messagecomments").size());
    }

    @Test
    public void aParentOpeningAnotherFamilysPostIsSentBackToTheTimeline() throws Exception {
        signInParent();
        PostDetailActivity details = start(PostDetailActivity.class,
                new Intent().putExtra("intent_post_media", ISLA_TOWER));
        // ISLA_TOWER is not a post of the two children stored by signInParent, so details starts
        // MainActivity instead of showing it.
        awaitUntil(() -> Shadows.shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theComposersRelatedPostsAreTheEarlierPostsOfTheTaggedChild() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        RelatedPostsActivity related = start(RelatedPostsActivity.class,
                new Intent().putExtra("intent_tag_people", "64a1f0c2e4b0a1c2d3e4f401"));
        RecyclerView list = related.findViewById(R.id.related_posts_recycler_view);
        awaitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theChildCollageShowsEachPictureOfTheParentsChildrensPosts() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        ChildCollageActivity collage = start(ChildCollageActivity.class, new Intent());
        RecyclerView list = collage.findViewById(R.id.collage_recycler_view);
        // the painting's picture and the garden post's two
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPostsPicturesPreviewAsPagesFromTheOneTapped() {
        // No sign-in is made: the preview is built from its extras alone. Paths are
        // comma-separated, and intent_preview_media_post is the zero-based index of the tapped
        // picture, so 1 opens the second of the two pages.
        PreviewActivity preview = start(PreviewActivity.class, new Intent()
                .putExtra("intent_preview_media", "sample-eu/image/garden-1.jpg,sample-eu/image/garden-2.jpg")
                .putExtra("intent_preview_media_post", 1));
        ViewPager pages = preview.findViewById(R.id.preview_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aPdfPostOpensInTheTimelinesPdfViewer() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        PostView newsletter = postAt(openHome(""), 3);
        // Child 2 of the NEWSLETTER row opens its file. The intent is only recorded on main, so
        // the test starts the viewer with it on the next lines.
        newsletter.getChildAt(2).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(TimelinePdfViewActivity.class.getName(), opened.getComponent().getClassName());
        TimelinePdfViewActivity viewer = start(TimelinePdfViewActivity.class, opened);
        String shown = Shadows.shadowOf((android.webkit.WebView) viewer.findViewById(R.id.pdf_view_wv)).getLastLoadedUrl();
        // Only the end of the loaded URL is compared, so whatever the viewer puts before the
        // storage URL is not checked.
        assertTrue(shown, shown.endsWith(server.getStorageUrl() + "sample-eu/pdf/wattlegrove/june-newsletter.pdf"));

        // Download saves the newsletter's file to the device's downloads
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Bytes written to the downloads collection's item 1 land in saved. This is the item the
        // download is expected to write.
        Shadows.shadowOf(viewer.getContentResolver())
                .registerOutputStream(Uri.parse(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL) + "/1"), saved);
        // The storage permission is granted up front so the save isn't held up by a permission
        // request.
        Shadows.shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.toolbar_btn_right).performClick();
        awaitUntil(() -> viewer.getString(R.string.msg_media_is_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Files in PDF format begin with %PDF, so this shows the file's bytes were saved rather
        // than an error body.
        assertTrue(saved.toString().startsWith("%PDF"));
    }
}
