package feed.xml.convert;

import feed.xml.convert.source.ContentReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Stand-in for the XML-to-JSON converter the app reads its YouTube channel feed with (minified as
 * feed.xml.convert.ContentBuffer). Each element becomes a JSON object under its tag name, namespace
 * prefix included ("yt:videoId"); its attributes become keys of that object; an element holding
 * only text becomes that text (text beside attributes goes under "content"); a tag repeated under
 * one parent becomes an array. toString gives the JSON text.
 */
public final class ContentBuffer {

    private final JSONObject json;

    public ContentBuffer(ContentReader source, Object options) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(source.xml));
            json = new JSONObject();
            int event = parser.next();
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                json.put(name, readElement(parser));
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object readElement(XmlPullParser parser)
            throws XmlPullParserException, IOException, JSONException {
        JSONObject element = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                add(element, name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (element.length() == 0) {
            return content;
        }
        if (content.length() > 0) {
            element.put("content", content);
        }
        return element;
    }

    private static void add(JSONObject parent, String name, Object child) throws JSONException {
        Object existing = parent.opt(name);
        if (existing == null) {
            parent.put(name, child);
        } else if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(child);
        } else {
            JSONArray list = new JSONArray();
            list.put(existing);
            list.put(child);
            parent.put(name, list);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
