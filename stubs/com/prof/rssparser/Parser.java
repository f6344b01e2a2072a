// Stand-in for com.prof.rssparser.Parser (rssparser is not served): fetches a feed with OkHttp and
// reads the title, link, pubDate and description of each <item> with an XmlPullParser, on a thread
// of its own; the callback runs on that thread.
package com.prof.rssparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Parser {

    private OnTaskCompleted onComplete;

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    public void execute(final String url) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Unlike the library, which hands onTaskCompleted and onError to the main thread, both run
        // on this executor's thread, so callers post UI work themselves.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<Article> articles;
                try {
                    articles = parse(fetch(url));
                } catch (Exception e) {
                    onComplete.onError(e);
                    return;
                }
                onComplete.onTaskCompleted(articles);
            }
        });
        executor.shutdown();
    }

    private static String fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    private static List<Article> parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        List<Article> articles = new ArrayList<>();
        Article article = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equalsIgnoreCase(name)) {
                    article = new Article();
                } else if (article != null) {
                    if ("title".equalsIgnoreCase(name)) {
                        article.setTitle(parser.nextText().trim());
                    } else if ("link".equalsIgnoreCase(name)) {
                        article.setLink(parser.nextText().trim());
                    } else if ("pubDate".equalsIgnoreCase(name)) {
                        article.setPubDate(parser.nextText().trim());
                    } else if ("description".equalsIgnoreCase(name)) {
                        article.setDescription(parser.nextText().trim());
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(parser.getName()) && article != null) {
                articles.add(article);
                article = null;
            }
        }
        return articles;
    }
}
