// Stand-in for the XML-to-JSON converter library the app used under this minified package (not
// served). The XML is read with the platform's XmlPullParser and toString() gives JSON whose keys
// are the element and attribute names as written, prefixes kept (e.g. "yt:videoId",
// "media:group"): an element's attributes and child elements become its members, elements
// repeated under one parent an array, and an element holding only text that text ("content" next
// to attributes or children). The second argument (converter options) is not used.
package feed.xml.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

import feed.xml.convert.source.ContentReader;

public final class ContentBuffer {

    private final JsonObject json = new JsonObject();

    public ContentBuffer(ContentReader source, Object options) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(source.xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    add(json, name, readElement(parser));
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Not well-formed XML", e);
        }
    }

    /**
     * Reads the element the parser stands on, up to and including its end tag.
     */
    private static JsonElement readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        JsonObject element = new JsonObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.addProperty(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                add(element, name, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (element.size() == 0) {
            return new JsonPrimitive(content);
        }
        if (!content.isEmpty()) {
            element.addProperty("content", content);
        }
        return element;
    }

    private static void add(JsonObject parent, String name, JsonElement value) {
        JsonElement existing = parent.get(name);
        if (existing == null) {
            parent.add(name, value);
        } else if (existing.isJsonArray()) {
            existing.getAsJsonArray().add(value);
        } else {
            JsonArray array = new JsonArray();
            array.add(existing);
            array.add(value);
            parent.add(name, array);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
