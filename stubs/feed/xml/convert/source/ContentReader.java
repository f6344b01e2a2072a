// Stand-in for the source type of the XML-to-JSON converter library the app used under this
// minified package (not served): it holds the XML text that ContentBuffer converts.
package feed.xml.convert.source;

public final class ContentReader {

    public final String xml;

    public ContentReader(String xml) {
        this.xml = xml;
    }
}
