package feed.xml.convert.source;

/**
 * Stand-in for the text source of the XML-to-JSON converter the app reads its YouTube channel feed
 * with (minified as feed.xml.convert.source.ContentReader): the XML document to convert.
 */
public final class ContentReader {

    public final String xml;

    public ContentReader(String xml) {
        this.xml = xml;
    }
}
