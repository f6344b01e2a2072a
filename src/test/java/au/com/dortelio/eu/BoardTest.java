/*
 * Robolectric tests that drive the board, swap-shop and library screens as a signed-in user
 * against the test server inherited from CentreTest, then check what that server's record store
 * holds. Each test signs in, starts a screen with start, and waits with awaitUntil for the
 * asynchronous load to show in a RecyclerView or BoardView. It then acts on views directly and
 * reads the result back from the store or from the next started Intent. The static helpers lay
 * lists out by hand so rows exist without drawing, count adapter items, open the three-list board
 * and build popup menu items to feed menu listeners. Seeded record ids are shared across tests, so
 * every expected count and order rests on the seeded data.
 */
package au.com.dortelio.eu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.woxthebox.draglistview.BoardView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.core.ViewIds;
import app.library.menu.SortMenuListener;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.board.addboard.AddBoardActivity;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import au.com.dortelio.ui.board.listboard.ListBoardActivity;
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity;
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity;
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;
import au.com.dortelio.ui.library.add.AddLibraryItemActivity;
import au.com.dortelio.ui.library.details.LibraryDetailsActivity;
import au.com.dortelio.ui.library.listing.LibraryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The kanban boards, the swap shop and the
 * library.
 */
public class BoardTest extends CentreTest {

    /**
     * Id of the signed-in staff account; the stored creator, borrower and comment author ids are
     * checked against it.
     */
    private static final String LIAM = "64a1f0c2e4b0a1c2d3e4f302";
    /**
     * Id of the seeded board with three lists, passed in the intent_curriculum_program_id extra by
     * openTermBoard and the board tests.
     */
    private static final String TERM_BOARD = "64a1f0c2e4b0a1c2d3e4f741";

    /**
     * Measures and lays the list out at 1080 by 20000 pixels so that, with no frames drawn, the
     * RecyclerView binds holders for every position that fits; findViewHolderForAdapterPosition
     * only returns laid-out holders, so the position must fall within that height.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns -1 while no adapter is attached, so a wait for any count, even 0, keeps polling
     * until the list is bound instead of passing on an unloaded list.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Opens the details screen for TERM_BOARD and returns only once all three columns are built,
     * since cards and list footers can't be reached before that.
     */
    private static BoardDetailsActivity openTermBoard() throws InterruptedException {
        BoardDetailsActivity details = start(BoardDetailsActivity.class,
                new Intent().putExtra("intent_curriculum_program_id", TERM_BOARD));
        BoardView board = details.findViewById(R.id.board_details_board_view);
        awaitUntil(() -> board.getColumnCount() == 3);
        return details;
    }

    /**
     * The item of the screen's popup menu that a tap picks: by id, or by place when it has none.
     */
    private static MenuItem menuItem(Activity screen, int menu, int item) {
        // The popup is anchored to the toolbar filter button only so it can inflate the menu; it
        // is never shown.
        PopupMenu popup = new PopupMenu(screen, screen.findViewById(ViewIds.toolbar_btn_filter));
        popup.inflate(menu);
        // findItem looks the number up as an id; when nothing matches, the same number is taken as
        // an index, so the sort test can pass 1 to pick the second entry.
        return popup.getMenu().findItem(item) != null ? popup.getMenu().findItem(item) : popup.getMenu().getItem(item);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void staffSeeTheBoardsTheyBelongToAndOpenOne() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        ListBoardActivity boards = start(ListBoardActivity.class, new Intent());
        RecyclerView list = boards.findViewById(ViewIds.list_board_recycler_view);
        // Two boards are expected for this staff member; tapping the second opens
        // BoardDetailsActivity with TERM_BOARD as its id extra.
        awaitUntil(() -> count(list) == 2);

        row(list, 1).performClick();
        Intent details = Shadows.shadowOf(boards).getNextStartedActivity();
        assertEquals(BoardDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(TERM_BOARD, details.getStringExtra("intent_curriculum_program_id"));
    }

    @Test
    public void aBoardIsCreatedWithTheStaffTicked() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        AddBoardActivity add = start(AddBoardActivity.class, new Intent());
        RecyclerView staff = add.findViewById(R.id.add_board_recycler_view);
        awaitUntil(() -> count(staff) == 3);
        // Ticking the first of the three staff rows and saving must store a board that names the
        // signed-in user as creator and that staff member first in its staff array.
        row(staff, 0).performClick();
        ((EditText) add.findViewById(R.id.add_board_tv_title)).setText("Excursions");
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        // The screen finishes only after the save completes, so waiting on isFinishing orders the
        // store lookup after the write.
        awaitUntil(add::isFinishing);

        JsonObject board = record("boards", "name", "Excursions");
        assertEquals(LIAM, board.get("creatorid").getAsString());
        assertEquals("Liam Carter", board.get("creator").getAsString());
        assertEquals("Grace Mitchell", board.getAsJsonArray("staff").get(0).getAsJsonObject().get("staff").getAsString());
    }

    @Test
    public void aCardDraggedToAnotherListKeepsItsListAndPlace() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        BoardDetailsActivity details = openTermBoard();
        BoardView board = details.findViewById(R.id.board_details_board_view);
        assertEquals("Term 1 projects", text(details, ViewIds.toolbar_txt_title));
        // The first list starts with two cards.
        assertEquals(2, board.getAdapter(0).getItemCount());

        // moveItem moves the first card of the first list to the top of the second list on screen;
        // the test then fires the board's drag-ended callback itself, reached through the private
        // mBoardListener field, and that callback is what saves the move.
        board.moveItem(0, 0, 1, 0, false);
        Field listener = BoardView.class.getDeclaredField("mBoardListener");
        listener.setAccessible(true);
        ((BoardView.BoardListener) listener.get(board)).onItemDragEnded(0, 0, 1, 0);
        // Waiting on the moved card's list field makes sure the save reached the store before any
        // order is read.
        awaitUntil(() -> server.getStore().get("boardcards", "64a1f0c2e4b0a1c2d3e4f751").get("list").getAsString().equals("list2"));

        // Orders are renumbered per list: the moved card takes order 0 in list2, the card already
        // there shifts from 0 to 1, and the card left in the first list closes the gap to 0.
        assertEquals(0, server.getStore().get("boardcards", "64a1f0c2e4b0a1c2d3e4f751").get("order").getAsInt());
        assertEquals(1, server.getStore().get("boardcards", "64a1f0c2e4b0a1c2d3e4f753").get("order").getAsInt());
        assertEquals(0, server.getStore().get("boardcards", "64a1f0c2e4b0a1c2d3e4f752").get("order").getAsInt());
    }

    @Test
    public void aCardIsAddedToAListAndDeleted() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        BoardDetailsActivity details = openTermBoard();
        BoardView board = details.findViewById(R.id.board_details_board_view);
        // The footer of column index 2 is the add button of the third list, so the new card must
        // land in list3 carrying the board's id.
        board.getFooterView(2).performClick();
        // The click only records an intent; starting it by hand runs the add screen with the
        // extras the board passed.
        AddBoardCardActivity add = start(AddBoardCardActivity.class, Shadows.shadowOf(details).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.add_card_edt_description)).setText("Laminate the name tags");
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        awaitUntil(add::isFinishing);
        JsonObject card = record("boardcards", "description", "Laminate the name tags");
        assertEquals("list3", card.get("list").getAsString());
        assertEquals(TERM_BOARD, card.get("boardid").getAsString());

        // Tapping the first card of the second list opens the same screen in edit mode, where
        // delete removes that card's record from the store.
        row(board.getRecyclerView(1), 0).performClick();
        AddBoardCardActivity edit = start(AddBoardCardActivity.class, Shadows.shadowOf(details).getNextStartedActivity());
        edit.findViewById(R.id.add_card_btn_delete).performClick();
        awaitUntil(edit::isFinishing);
        assertNull(server.getStore().get("boardcards", "64a1f0c2e4b0a1c2d3e4f753"));
    }

    @Test
    public void theSwapShopListsNewestFirstAndFiltersFreeItemsAndTheUsersOwn() throws Exception {
        signIn("amelia.nguyen@example.com", "Nguyen#2024");
        MarketListingActivity market = start(MarketListingActivity.class, new Intent());
        RecyclerView list = market.findViewById(R.id.buy_swap_sell_recycler_view);
        // The three listings are sorted newest first, which puts the picture-book bundle on top.
        awaitUntil(() -> count(list) == 3);
        assertEquals("Picture books bundle", market.getItems().get(0).getTitle());

        // Menu clicks go straight to the activity's listener with items built by menuItem; the
        // free filter leaves one listing.
        market.onMenuItemClick(menuItem(market, R.menu.market_filter, R.id.market_filter_free_item));
        awaitUntil(() -> count(list) == 1);
        // Amelia lists nothing
        market.onMenuItemClick(menuItem(market, R.menu.market_filter, R.id.market_filter_my_items));
        awaitUntil(() -> count(list) == 0);
    }

    @Test
    public void anItemShowsItsCommentsAndTakesANewOne() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        MarketItemDetailActivity item = start(MarketItemDetailActivity.class,
                new Intent().putExtra("intent_curriculum_program_id", "64a1f0c2e4b0a1c2d3e4f761"));
        RecyclerView comments = item.findViewById(ViewIds.details_recycler_view);
        // The item opens with two seeded comments, its title and a view count of 2.
        awaitUntil(() -> count(comments) == 2);
        assertEquals("Pram", text(item, ViewIds.market_detail_tv_title));
        assertEquals("2", text(item, ViewIds.market_detail_tv_viewed));

        ((EditText) item.findViewById(ViewIds.market_detail_edt_message)).setText("Could I pick it up Friday?");
        // Sending adds a third row and a swapshopcomments record that points at the item.
        item.findViewById(ViewIds.market_detail_btn_send).performClick();
        awaitUntil(() -> count(comments) == 3);
        JsonObject comment = record("swapshopcomments", "comment", "Could I pick it up Friday?");
        assertEquals("64a1f0c2e4b0a1c2d3e4f761", comment.get("itemid").getAsString());

        // the first comment on an item with none shows too
        MarketItemDetailActivity books = start(MarketItemDetailActivity.class,
                new Intent().putExtra("intent_curriculum_program_id", "64a1f0c2e4b0a1c2d3e4f762"));
        RecyclerView none = books.findViewById(ViewIds.details_recycler_view);
        // A list with no comments still gets an adapter, so count reaches 0 rather than -1, and
        // the first comment sent makes it 1.
        awaitUntil(() -> count(none) == 0);
        ((EditText) books.findViewById(ViewIds.market_detail_edt_message)).setText("Are they board books?");
        books.findViewById(ViewIds.market_detail_btn_send).performClick();
        awaitUntil(() -> count(none) == 1);
        assertEquals(LIAM, comment.get("userid").getAsString());
    }

    @Test
    public void anItemIsListedOnlyWithAPicture() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        AddSellItemActivity sell = start(AddSellItemActivity.class, new Intent());
        ((EditText) sell.findViewById(R.id.add_market_item_tv_title)).setText("High chair");
        ((EditText) sell.findViewById(R.id.add_market_item_tv_des)).setText("Wooden high chair");
        ((EditText) sell.findViewById(R.id.add_market_item_tv_price)).setText("30");
        // Saving with no picture is refused with the require-at-least-one-image toast.
        sell.findViewById(ViewIds.toolbar_btn_right).performClick();
        assertEquals(sell.getString(R.string.require_at_least_one_image), ShadowToast.getTextOfLatestToast());

        // The picked image's thumbnail and uploaded URL both point at the test server's storage,
        // so the stored mediaurl can be compared with it.
        MediaEntity picture = new MediaEntity();
        String url = server.getStorageUrl() + "swapshopitems/chair.jpg";
        picture.setThumbnail(url);
        picture.setUploadedUrl(url);
        picture.setMediaType("image");
        ArrayList<MediaEntity> picked = new ArrayList<>(List.of(picture));
        // Hands the picture back as the picker's result under request code 108, in the
        // intent_injury_media extra.
        sell.onActivityResult(108, Activity.RESULT_OK, new Intent().putExtra("intent_injury_media", picked));
        sell.findViewById(ViewIds.toolbar_btn_right).performClick();
        // The screen does not finish the save on its own; started services are run before the wait
        // on isFinishing.
        runStartedServices();
        awaitUntil(sell::isFinishing);

        JsonObject item = record("swapshop", "title", "High chair");
        assertEquals(url, item.get("mediaurl").getAsString());
        assertEquals("Liam Carter", item.get("username").getAsString());
    }

    @Test
    public void theLibraryListsSearchesAndSorts() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        LibraryActivity library = start(LibraryActivity.class, new Intent());
        // Three books load, with Possum Magic first in the default order.
        awaitUntil(() -> library.getAdapter().getItemCount() == 3);
        assertEquals("Possum Magic", library.getLibraryItems().get(0).getTitle());

        EditText search = library.findViewById(ViewIds.search_view_edt_search);
        search.setText("wild");
        // The search runs on the keyboard's done action and narrows the list to the one title that
        // contains wild.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitUntil(() -> library.getAdapter().getItemCount() == 1);
        assertEquals("Where the Wild Things Are", library.getLibraryItems().get(0).getTitle());

        // Clearing the text brings back all three books without any done action.
        search.setText("");
        awaitUntil(() -> library.getAdapter().getItemCount() == 3);
        // The sort entry is picked by place 1, the second entry; afterwards Possum Magic stays
        // first and the Caterpillar moves to second.
        new SortMenuListener(library).onMenuItemClick(menuItem(library, R.menu.library_sorted_by, 1));
        awaitUntil(() -> "The Very Hungry Caterpillar".equals(library.getLibraryItems().get(1).getTitle()));
        assertEquals("Possum Magic", library.getLibraryItems().get(0).getTitle());
    }

    @Test
    public void aBookIsBorrowedAndReviewed() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        LibraryDetailsActivity book = start(LibraryDetailsActivity.class,
                new Intent().putExtra("intent_curriculum_program_id", "64a1f0c2e4b0a1c2d3e4f771"));
        RecyclerView rows = book.findViewById(ViewIds.library_detail_recycler_view);
        // The detail list shows two rows for this book, and the first row carries the borrow
        // button.
        awaitUntil(() -> count(rows) == 2);

        row(rows, 0).findViewById(ViewIds.item_library_detail_btn_borrow).performClick();
        // Borrowing is confirmed by the reserved toast; after it, the stored book is marked
        // borrowed with the signed-in user as its first borrower.
        awaitUntil(() -> book.getString(R.string.you_reserved_the_book).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = server.getStore().get("library", "64a1f0c2e4b0a1c2d3e4f771");
        assertEquals("borrowed", stored.get("status").getAsString());
        assertEquals(LIAM, stored.getAsJsonArray("borrowers").get(0).getAsJsonObject().get("userid").getAsString());

        ((EditText) book.findViewById(ViewIds.details_edt_message)).setText("Great for counting");
        book.findViewById(ViewIds.details_btn_send).performClick();
        // A sent review adds a row and is appended to the stored reviews after the one already
        // there, at index 1.
        awaitUntil(() -> count(rows) == 3);
        JsonArray reviews = stored.getAsJsonArray("reviews");
        assertEquals("Great for counting", reviews.get(1).getAsJsonObject().get("review").getAsString());
    }

    @Test
    public void aScannedBarcodeFillsTheBookFromTheLookupAndAddsIt() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        AddLibraryItemActivity add = start(AddLibraryItemActivity.class, new Intent());
        // The add screen starts a scanner for a result on launch; its intent is kept so a result
        // can be delivered against it.
        Intent scan = Shadows.shadowOf(add).getNextStartedActivityForResult().intent;

        // The scanned ISBN comes back in SCAN_RESULT, and the lookup then fills in the title and
        // the author.
        Shadows.shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9780143505709"));
        awaitUntil(() -> text(add, ViewIds.add_library_item_edt_title).equals("Wombat Stew"));
        assertEquals("Marcia K. Vaughan", text(add, ViewIds.add_library_item_edt_author));
        // not without its author
        EditText author = add.findViewById(ViewIds.add_library_item_edt_author);
        author.setText("");
        add.findViewById(ViewIds.add_library_item_btn_submit).performClick();
        // With the author emptied, submit marks the field with a drawable at index 2 of the
        // compound drawables, the right-hand one.
        assertNotNull("marked as required", author.getCompoundDrawables()[2]);
        author.setText("Marcia K. Vaughan");
        add.findViewById(ViewIds.add_library_item_btn_submit).performClick();
        awaitUntil(add::isFinishing);

        JsonObject book = record("library", "title", "Wombat Stew");
        // The stored book keeps the scanned ISBN, starts as available and takes its cover from the
        // lookup, served from the test storage.
        assertEquals("9780143505709", book.get("isbnnumber").getAsString());
        assertEquals("available", book.get("status").getAsString());
        assertEquals(server.getStorageUrl() + "covers/8231996-L.jpg", book.get("picture").getAsString());
    }

    @Test
    public void anUnknownBarcodeFindsNoBookAndSubmitStaysOff() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        AddLibraryItemActivity add = start(AddLibraryItemActivity.class, new Intent());
        Intent scan = Shadows.shadowOf(add).getNextStartedActivityForResult().intent;

        // An ISBN the lookup doesn't know gives the not-found toast and leaves submit disabled.
        Shadows.shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9999999999999"));
        awaitUntil(() -> add.getString(R.string.library_item_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.findViewById(ViewIds.add_library_item_btn_submit).isEnabled());
    }

    @Test
    public void aBookOnLoanIsNotLentAgainAndALoanIsReturned() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        LibraryDetailsActivity lent = start(LibraryDetailsActivity.class,
                new Intent().putExtra("intent_curriculum_program_id", "64a1f0c2e4b0a1c2d3e4f772"));
        RecyclerView lentRows = lent.findViewById(ViewIds.library_detail_recycler_view);
        // This book is already on loan, so borrowing gives the not-available toast and its
        // borrower list stays at one entry.
        awaitUntil(() -> count(lentRows) == 1);
        row(lentRows, 0).findViewById(ViewIds.item_library_detail_btn_borrow).performClick();
        awaitUntil(() -> lent.getString(R.string.book_is_not_available).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getStore().get("library", "64a1f0c2e4b0a1c2d3e4f772").getAsJsonArray("borrowers").size());

        LibraryDetailsActivity book = start(LibraryDetailsActivity.class,
                new Intent().putExtra("intent_curriculum_program_id", "64a1f0c2e4b0a1c2d3e4f773"));
        RecyclerView rows = book.findViewById(ViewIds.library_detail_recycler_view);
        awaitUntil(() -> count(rows) == 1);
        // On a free book the same button borrows; the wait also requires the list to be rebuilt
        // with its single row before the next tap.
        row(rows, 0).findViewById(ViewIds.item_library_detail_btn_borrow).performClick();
        JsonObject stored = server.getStore().get("library", "64a1f0c2e4b0a1c2d3e4f773");
        awaitUntil(() -> stored.get("status").getAsString().equals("borrowed") && count(rows) == 1);
        // settle lets pending work finish so the second tap acts on the refreshed row, where it
        // returns the book: the status goes back to available and the borrowers list empties.
        settle();
        row(rows, 0).findViewById(ViewIds.item_library_detail_btn_borrow).performClick();
        awaitUntil(() -> stored.get("status").getAsString().equals("available"));
        assertEquals(0, stored.getAsJsonArray("borrowers").size());
    }

    @Test
    public void aNewListTakesTheBoardsLastFreeSlot() throws Exception {
        signIn(STAFF_EMAIL, STAFF_PASSWORD);
        BoardDetailsActivity details = openTermBoard();
        // The right toolbar button opens the new-list dialog.
        details.findViewById(ViewIds.toolbar_btn_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // After OK with the field empty, list4 is still an empty string, so no list is added.
        dialog.findViewById(R.id.dialog_board_list_btn_ok).performClick();
        assertEquals("", server.getStore().get("boards", TERM_BOARD).get("list4").getAsString());

        ((EditText) dialog.findViewById(R.id.dialog_board_list_edt)).setText("Review");
        // A named list fills list4 and appears as a fourth column; because that was the board's
        // last free slot, the add button is hidden.
        dialog.findViewById(R.id.dialog_board_list_btn_ok).performClick();
        BoardView board = details.findViewById(R.id.board_details_board_view);
        awaitUntil(() -> board.getColumnCount() == 4);
        assertEquals("Review", server.getStore().get("boards", TERM_BOARD).get("list4").getAsString());
        assertEquals(View.INVISIBLE, details.findViewById(ViewIds.toolbar_btn_right).getVisibility());
    }
}
