/*
 * Handles a book lookup response. It hides progress, then walks the top-level keys and takes the
 * first "ISBN:" key whose entry parses. From that entry it builds a LibraryEntity and passes it to
 * the presenter's view with showBook. The ISBN stored on the entity is the one given to the
 * constructor, not one taken from the key. Any exception while reading an entry skips to the next
 * key. If no key succeeds, showBook(null) is called, which is the same result LoadFailedConsumer
 * gives.
 */
package app.library.add.mvp;

import app.network.ApiClient;
import au.com.dortelio.entity.LibraryEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class BookDetailsConsumer<T> implements io.reactivex.functions.Consumer {

    public final String isbn;
    public final LibraryPresenter presenter;

    public BookDetailsConsumer(LibraryPresenter libraryPresenter, String str) {
        this.presenter = libraryPresenter;
        this.isbn = str;
    }

    @Override
    public void accept(Object o) {
        JsonObject jsonObject = (JsonObject) o;
        Set<String> keySet = jsonObject.keySet();
        LibraryView libraryView = this.presenter.view;
        if (libraryView != null) {
            libraryView.hideProgress();
        }
        // The first "ISBN:" entry whose details can be read is shown
        for (String key : keySet) {
            Intrinsics.checkNotNullExpressionValue(key, "key");
            // Keys that fail this test against "ISBN:" are passed over without their values being
            // read.
            if (!z.s.f.y(key, "ISBN:", false)) {
                continue;
            }
            try {
                // A missing entry or a missing "details" object makes the next line throw, and the
                // catch turns that into a skip to the next key.
                JsonObject asJsonObject = jsonObject.getAsJsonObject(key);
                JsonObject asJsonObject2 = asJsonObject.getAsJsonObject("details");
                JsonArray asJsonArray = asJsonObject2.getAsJsonArray("authors");
                JsonArray asJsonArray2 = asJsonObject2.getAsJsonArray("covers");
                LibraryEntity libraryEntity = new LibraryEntity();
                libraryEntity.setIsbnNumber(this.isbn);
                JsonElement jsonElement = asJsonObject.get("bib_key");
                String author = "";
                String bibKey;
                // A missing bib_key becomes an empty string instead of failing the whole entry;
                // title and description below follow the same rule.
                if (jsonElement == null || (bibKey = jsonElement.getAsString()) == null) {
                    bibKey = "";
                }
                libraryEntity.setBibKey(bibKey);
                JsonElement jsonElement2 = asJsonObject2.get("title");
                String title;
                if (jsonElement2 == null || (title = jsonElement2.getAsString()) == null) {
                    title = "";
                }
                libraryEntity.setTitle(title);
                JsonElement jsonElement3 = asJsonObject2.get("description");
                String description;
                if (jsonElement3 == null || (description = jsonElement3.getAsString()) == null) {
                    description = "";
                }
                libraryEntity.setDescription(description);
                // Only the first author's name is used. With no authors array, setAuthor is never
                // called, while a first author without a name gets "".
                if (asJsonArray != null && asJsonArray.size() > 0) {
                    JsonElement jsonElement4 = asJsonArray.get(0);
                    Intrinsics.checkNotNullExpressionValue(jsonElement4, "authorObj[0]");
                    JsonElement jsonElement5 = jsonElement4.getAsJsonObject().get("name");
                    if (jsonElement5 != null) {
                        String name = jsonElement5.getAsString();
                        if (name != null) {
                            author = name;
                        }
                    }
                    libraryEntity.setAuthor(author);
                }
                if (asJsonArray2 != null && asJsonArray2.size() > 0) {
                    JsonElement jsonElement6 = asJsonArray2.get(0);
                    Intrinsics.checkNotNullExpressionValue(jsonElement6, "coverObj[0]");
                    // The first cover id is read as an integer and placed between the base URL and
                    // "-L.jpg". The base comes from the system property, or from the default given
                    // here. For example, id 12345 gives the base followed by "12345-L.jpg".
                    libraryEntity.setThumbnail(System.getProperty(ApiClient.BOOK_COVERS_URL_PROPERTY, "https://covers.openlibrary.org/b/id/") + jsonElement6.getAsBigInteger() + "-L.jpg");
                }
                LibraryView libraryView2 = this.presenter.view;
                if (libraryView2 != null) {
                    libraryView2.showBook(libraryEntity);
                }
            } catch (Exception e) {
                continue;
            }
            // Return after the first book is shown, so the showBook(null) below runs only when no
            // key produced a book.
            return;
        }
        LibraryView libraryView3 = this.presenter.view;
        if (libraryView3 != null) {
            libraryView3.showBook(null);
        }
    }
}
