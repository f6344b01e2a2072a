/*
 * Exercises the post composer and the screens it opens for a result: media review, child tagging
 * and learning outcomes. It also covers the staff, not-tagged and outcome lists, picking from the
 * camera's gallery, a child's profile photo and a visitor's sign-in at the kiosk. Two helpers hand
 * results back to the composer. answer clicks a composer row and injects a result without ever
 * building the opened screen. finish builds nothing itself but lets an already built screen set
 * its real result and delivers that back. Uploads happen in started services, so tests call
 * runStartedServices before they poll the server's records. UserCache.users is static state that
 * the first test fills and forgetTaggedChildren clears after every test.
 */
package au.com.dortelio.eu;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.base.adapter.BaseRecyclerAdapter;
import app.notifications.decoration.listener.PostMenuItemListener;
import app.session.MediaFileHelper;
import app.session.Prefs;
import app.session.UserCache;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.learningoutcome.LearningOutcomeActivity;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.nottagged.NotTaggedActivity;
import au.com.dortelio.ui.privitix.PriviTixActivity;
import au.com.dortelio.ui.tagstaff.TagStaffActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import au.com.dortelio.ui.view.postview.PostView;
import server.RecordStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The post composer with its media upload, tagging and outcomes, and the lists it tags from;
 * capture from the gallery, reviewing media, and the background uploads of signatures and avatars.
 */
public class ComposerTest extends CentreTest {

    /**
     * The same id as ChildProfileTest.RUBY, so helpers borrowed from that class address the same
     * child.
     */
    private static final String RUBY = "64a1f0c2e4b0a1c2d3e4f401";

    @After
    public void forgetTaggedChildren() {
        // UserCache.users is static and survives between tests in the same JVM. Without clearing
        // it, the child added by the first test would already be tagged in later ones.
        UserCache.users.clear();
    }

    /** Clicks a composer row and answers the screen it opens as that screen answers. */
    private static void answer(Activity composer, int row, Intent result) {
        // The row must start an activity for a result, or the next line throws
        // NullPointerException. The opened screen is never built, and RESULT_OK with the given
        // extras is delivered straight to the composer.
        composer.findViewById(row).performClick();
        Intent request = Shadows.shadowOf(composer).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(composer).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The row of the child of that id, laid out and ticked. */
    private static void tick(RecyclerView list, String childId) throws InterruptedException {
        // The adapter's items include room headers as well as children, and positions count both
        // kinds.
        List<UserEntity> rows = ((BaseRecyclerAdapter<UserEntity, ?>) list.getAdapter()).getItems();
        int row = 0;
        while (rows.get(row).isRoomObject() || !childId.equals(rows.get(row).getId())) row++;
        list.scrollToPosition(row);
        // Scrolling and then settling lays the row out, so that a view holder exists at that
        // position for the click.
        settle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_people_ll).performClick();
    }

    /** Hands what a screen opened for a result set back to the screen that opened it. */
    private static void finish(Activity opener, Intent request, Activity opened) {
        // The opened screen's right toolbar button sets its result. The shadow then reads that
        // code and intent and delivers them to the opener against the original request.
        opened.findViewById(R.id.toolbar_btn_right).performClick();
        Shadows.shadowOf(opener).receiveResult(request, Shadows.shadowOf(opened).getResultCode(),
                Shadows.shadowOf(opened).getResultIntent());
    }

    private static void send(UploadActivity composer, String text) {
        ((EditText) composer.findViewById(R.id.upload_edt_text)).setText(text);
        // The right toolbar button sends. An empty text starts no service, as
        // aPostWithoutTextIsNotSent checks.
        composer.findViewById(R.id.toolbar_btn_right).performClick();
    }

    @Test
    public void aNewPostsPictureTagAndOutcomeAreUploadedPostedAndShownOnTheParentsTimeline() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        UploadActivity composer = start(UploadActivity.class, new Intent());
        File picture = File.createTempFile("sandpit", ".jpg");
        // The picture's bytes are copied from a real image in the server's stub storage into a
        // temp file, so the upload and the parent's timeline handle a decodable image.
        Files.write(picture.toPath(), Files.readAllBytes(Paths.get("stubs/server/storage/image/wattlegrove/garden-1.jpg")));
        MediaEntity media = new MediaEntity();
        media.setData(picture.getPath());
        media.setThumbnail(Uri.fromFile(picture).toString());
        ArrayList<MediaEntity> medias = new ArrayList<>();
        medias.add(media);
        answer(composer, R.id.upload_ll_media, new Intent().putExtra("intent_injury_media", medias));
        UserEntity ruby = new UserEntity();
        ruby.setId(RUBY);
        ruby.setName("Ruby Harper");
        // The tag screen's answer below carries no extras. The child that later appears in
        // childrenids therefore comes from this entry in UserCache.users.
        UserCache.users.add(ruby);
        answer(composer, R.id.upload_rl_tag, new Intent());
        // The composer receives only the outcome code. The assertion on outcomes shows that the
        // post stores the outcome's text instead.
        answer(composer, R.id.upload_rl_tagging, new Intent().putExtra("intent_upload_tagging_learning", "LO1.1"));

        send(composer, "Ruby dug a moat in the sandpit.");
        // Runs the media upload service; the post itself is awaited on the server afterwards.
        runStartedServices();
        awaitUntil(() -> record("posts", "post", "Ruby dug a moat in the sandpit.") != null);
        JsonObject post = record("posts", "post", "Ruby dug a moat in the sandpit.");
        assertEquals("[\"" + RUBY + "\"]", post.get("childrenids").toString());
        assertEquals("[\"Children feel safe, secure and supported\"]", post.get("outcomes").toString());
        // The post's mediaurl is a server storage URL, so the picture was uploaded before the post
        // was written.
        assertTrue(post.get("mediaurl").getAsString().startsWith(server.getStorageUrl()));

        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        // An empty filter extra opens the parent's timeline unfiltered.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_timeline_filter", ""));
        RecyclerView list = main.findViewById(R.id.home_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // under the pinned garden post, as the newest, with the picture that the upload stored
        assertEquals(RecordStore.id(post), TimelineTest.ids(list).get(1));
        // The third child of the post's view is taken as its picture. The wait ends once a decoded
        // bitmap has been set on it.
        ImageView shown = (ImageView) TimelineTest.postAt(list, 1).getChildAt(2);
        awaitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editingAPostFromItsMenuRewritesItsTextAndKeepsItsTagsAndPicture() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // The filter value childid_ followed by the child's id narrows the timeline to that
        // child's three posts.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_timeline_filter", "childid_" + RUBY));
        RecyclerView list = main.findViewById(R.id.home_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        // The row at position 2 must be laid out before its PostView can be found.
        awaitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        PostView painting = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_home_post_view);
        // Calls the post's menu listener directly with the edit item's id, as choosing Edit from
        // its menu would. The listener starts the composer, whose intent is read next.
        new PostMenuItemListener(painting).onMenuItemClick(new RoboMenuItem(R.id.home_timeline_option_edit));
        UploadActivity composer = start(UploadActivity.class, Shadows.shadowOf(main).getNextStartedActivity());

        send(composer, "Ruby painted a rainbow of handprints.");
        runStartedServices();
        // The object is fetched once and then polled, so the wait relies on the store updating
        // this same object when the edit arrives.
        JsonObject post = server.getStore().get("posts", "64a1f0c2e4b0a1c2d3e4f501");
        awaitUntil(() -> post.get("post").getAsString().equals("Ruby painted a rainbow of handprints."));
        assertEquals("[\"" + RUBY + "\"]", post.get("childrenids").toString());
        // The picture is unchanged: the edit keeps the stored media path rather than uploading
        // again.
        assertEquals(server.getStorageUrl() + "sample-eu/image/wattlegrove/ruby-handprints.jpg", post.get("mediaurl").getAsString());
    }

    @Test
    public void aPostWithoutTextIsNotSent() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        send(start(UploadActivity.class, new Intent()), "");
        settle();
        // The application-wide queue of started services stays empty when the text is empty.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void tagStaffListsTheCentresStaff() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        TagStaffActivity tagStaff = start(TagStaffActivity.class, new Intent());
        RecyclerView list = tagStaff.findViewById(R.id.tag_staff_recycler_view);
        // Ends only when the list holds exactly three staff rows.
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theLearningOutcomesOfTheCentreAreOfferedForAPost() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // as the centre's config sets it on the way in
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", true);
        LearningOutcomeActivity outcomes = start(LearningOutcomeActivity.class,
                new Intent().putExtra("intent_upload_type", 1).putExtra("intent_upload_tagging_learning", "LO4.1"));
        RecyclerView list = outcomes.findViewById(R.id.learning_outcome_recycler_view);
        // each outcome under its heading
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void notTaggedListsTheChildrenInNoPostUnderTheirRoom() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        NotTaggedActivity notTagged = start(NotTaggedActivity.class, new Intent());
        RecyclerView list = notTagged.findViewById(R.id.not_tagged_recycler_view);
        // Kookaburras, then Oscar
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aChildTaggedFromTheComposerIsCountedOnThePost() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        UploadActivity composer = start(UploadActivity.class, new Intent());
        composer.findViewById(R.id.upload_rl_tag).performClick();
        Intent request = Shadows.shadowOf(composer).getNextStartedActivityForResult().intent;
        // The tagging screen is built from the composer's own request, so its result can be
        // delivered back with finish.
        PriviTixActivity tagging = start(PriviTixActivity.class, request);
        RecyclerView list = tagging.findViewById(R.id.tag_people_recycler_view);
        // the centre's four children under their three rooms
        awaitUntil(() -> list.getAdapter().getItemCount() == 7);
        tick(list, RUBY);
        finish(composer, request, tagging);
        // After one child is ticked, the tag row's text shows the count 1 and its view tag holds
        // the child's id.
        assertEquals("1", ((TextView) composer.findViewById(R.id.upload_tv_tag)).getText().toString());
        assertEquals(RUBY, composer.findViewById(R.id.upload_tv_tag).getTag());
    }

    @Test
    public void theComposersChosenPictureIsReviewedWithAChildTaggedOnIt() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        UploadActivity composer = start(UploadActivity.class, new Intent());
        MediaEntity picture = new MediaEntity();
        // Only a thumbnail is set; the review needs nothing more to show the picture.
        picture.setThumbnail("file:///sandpit.jpg");
        ArrayList<MediaEntity> medias = new ArrayList<>();
        medias.add(picture);
        // a first pick, then the review opened again
        answer(composer, R.id.upload_ll_media, new Intent().putExtra("intent_injury_media", medias));
        // With media already chosen, clicking the media row again opens the review screen instead
        // of the camera.
        composer.findViewById(R.id.upload_ll_media).performClick();
        Intent request = Shadows.shadowOf(composer).getNextStartedActivityForResult().intent;
        EditMediaActivity review = start(EditMediaActivity.class, request);
        RecyclerView people = review.findViewById(R.id.edit_media_recycler_view_people);
        // The review's people list holds the same seven rows as the tagging screen: four children
        // and three room headers.
        awaitUntil(() -> people.getAdapter().getItemCount() == 7);
        tick(people, RUBY);
        finish(composer, request, review);
        // The picture count stays 1, and the child ticked in the review becomes the composer's
        // tag.
        assertEquals("1", ((TextView) composer.findViewById(R.id.upload_tv_pic)).getText().toString());
        assertEquals(RUBY, composer.findViewById(R.id.upload_tv_tag).getTag());
    }

    /** The device's media store as the gallery queries it, holding one picture. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order, and returns one row for whatever columns are asked
         * for.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The seven values fill columns by position. MatrixCursor throws
            // IllegalArgumentException unless exactly seven columns were requested.
            cursor.addRow(new Object[]{7, "/sdcard/DCIM/sandpit.jpg", 1700000000L, 1, "image/jpeg", "sandpit", 3L});
            return cursor;
        }
        /** Files the camera is asked to write are scanned in under this picture. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Returns the same content URI for every method and argument.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/7"));
            return out;
        }
        /**
         * Unused operations answer null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aPicturePickedFromTheGalleryComesBackToTheComposer() throws Exception {
        // Registered under the media authority, so the gallery's content queries reach
        // MediaStoreProvider instead of the real media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granting these permissions up front lets the camera screen open without asking for them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        UploadActivity composer = start(UploadActivity.class, new Intent());
        composer.findViewById(R.id.upload_ll_media).performClick();
        Intent review = Shadows.shadowOf(composer).getNextStartedActivityForResult().intent;
        EditMediaActivity edit = start(EditMediaActivity.class, review);
        // nothing chosen yet, so the review goes straight on to the camera
        Intent capture = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        CameraActivity camera = start(CameraActivity.class, capture);
        // Lets the camera screen finish its posted start-up work before the gallery button is
        // tapped.
        settle();
        camera.findViewById(R.id.camera_btn_gallery).performClick();
        RecyclerView grid = camera.findViewById(R.id.gallery_recycler_view);
        // The grid holds exactly the one row that MediaStoreProvider returns.
        awaitUntil(() -> grid.getAdapter().getItemCount() == 1);
        grid.scrollToPosition(0);
        settle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_gallery_imv_thumb).performClick();
        // The camera's result goes to the review first, and the review's result then goes to the
        // composer; the nesting requires this order.
        finish(edit, capture, camera);
        finish(composer, review, edit);
        assertEquals("1", ((TextView) composer.findViewById(R.id.upload_tv_pic)).getText().toString());
    }

    @Test
    public void aPhotoPickedOnAChildsProfileIsCroppedAndUploadedAsHerPicture() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ChildDetailActivity profile = ChildProfileTest.openProfile(RUBY);
        ChildProfileTest.profileView(profile).findViewById(R.id.child_detail_btn_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image_options_tv_gallery).performClick();
        // The dialog's gallery option starts a picker for a result on the profile activity.
        Intent gallery = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        // The answer is a content URI for the picked image; delivering it starts a crop for a
        // result.
        Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // the crop writes the photo where it was asked to
        Files.write(new File(new MediaFileHelper().getMediaDirectory(false, profile), "image.jpg").toPath(),
                new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent crop = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Runs the avatar upload service.
        runStartedServices();
        JsonObject ruby = server.getStore().get("children", RUBY);
        // The child record is fetched once and polled; the wait ends when its picture is a PNG
        // path named after the child's id.
        awaitUntil(() -> ruby.has("picture") && ruby.get("picture").getAsString().endsWith("/children/" + RUBY + ".png"));
        assertTrue(ruby.get("picture").getAsString().startsWith(server.getStorageUrl()));
    }

    @Test
    public void aVisitorsPhotoAndSignatureAreUploadedWithHerSignIn() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        // a visitor new to a centre that keeps no regular visitors
        server.getStore().list("regularvisitors").clear();
        // Attendance mode is turned on before the kiosk activity is built.
        Prefs.INSTANCE.putBoolean("pref_is_attendance_mode_enabled", true);
        AttendanceModeActivity kiosk = start(AttendanceModeActivity.class, new Intent());
        settle();
        // as the centre's config sets it when it has the visitors' photo feature
        Prefs.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", true);
        // The first row of the kiosk's home list opens the visitor sign-in form.
        AttendanceTest.row(kiosk.findViewById(R.id.attendance_mode_recycler_home), 0)
                .findViewById(R.id.item_listing_ll).performClick();
        settle();
        ((EditText) kiosk.findViewById(R.id.signature_edt_name)).setText("Mia Brooks");
        ((EditText) kiosk.findViewById(R.id.signature_edt_comment)).setText("Plumbing");
        AttendanceTest.sign(kiosk.findViewById(R.id.attendance_signature_view));
        // With the photo feature on, signing in first starts the camera for a result.
        kiosk.findViewById(R.id.signature_btn_sign_in).performClick();
        Intent camera = Shadows.shadowOf(kiosk).getNextStartedActivityForResult().intent;
        // the camera writes the photo where it was asked to, and the crop keeps it there
        Files.write(new File(new MediaFileHelper().getMediaDirectory(false, kiosk), "image.jpg").toPath(),
                new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The camera's result carries no data; the photo is read from the file written just above.
        Shadows.shadowOf(kiosk).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = Shadows.shadowOf(kiosk).getNextStartedActivityForResult().intent;
        // The crop's result is empty too, and after it the photo's upload service is started.
        Shadows.shadowOf(kiosk).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // the signature's upload starts once the photo's has answered, which may be while the
        // photo's service is still being run
        awaitUntil(() -> {
            // Services are drained on every poll, because the signature's upload starts only after
            // the photo's upload has answered.
            runStartedServices();
            return record("visitors", "name", "Mia Brooks") != null;
        });
        JsonObject visitor = record("visitors", "name", "Mia Brooks");
        // the photo's file first, then the signature's bytes, each stored apart
        assertTrue(visitor.get("visitorpicture").getAsString().startsWith(server.getStorageUrl()));
        assertTrue(visitor.get("signaturein").getAsString().startsWith(server.getStorageUrl()));
        // The two URLs must differ, because the photo and the signature are stored as separate
        // files.
        assertNotEquals(visitor.get("visitorpicture"), visitor.get("signaturein"));
    }
}
