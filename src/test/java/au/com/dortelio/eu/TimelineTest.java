package au.com.dortelio.eu;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.home.feed.HomeFeedAdapter;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;

/**
 * A05: the home timeline and acting on its posts, post details with comments.
 */
public class TimelineTest extends CentreTest {

    private static final String RUBY_PAINTING = "64a1f0c2e4b0a1c2d3e4f501";
    private static final String EARLY_CLOSE = "64a1f0c2e4b0a1c2d3e4f502";
    private static final String GARDEN = "64a1f0c2e4b0a1c2d3e4f504";

    /** The home tab as sign-in opens it, once its first page has arrived. */
    private HomeFeedAdapter openHome(String filter) throws InterruptedException {
        Intent intent = new Intent().putExtra("intent_main_screen", 0).putExtra("intent_timeline_filter", filter);
        MainActivity main = start(MainActivity.class, intent);
        RecyclerView list = main.findViewById(R.id.home_recycler_view);
        awaitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return (HomeFeedAdapter) list.getAdapter();
    }

    private static List<String> ids(HomeFeedAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (MediaEntity media : adapter.getItems()) {
            ids.add(media.getId());
        }
        return ids;
    }

    @Test
    public void aParentsHomeTabShowsThePinnedPostFirstThenTheNewestOfTheirChildrensAndTheCentres() throws Exception {
        signIn(PARENT_EMAIL, PARENT_PASSWORD);
        assertEquals(List.of(GARDEN, EARLY_CLOSE, RUBY_PAINTING), ids(openHome("")));
    }
}
