/*
 * Turns note HTML into a list of ContentItem entries, using a TagSoup parser as the SAX reader
 * with this class as its content handler. Text gathers in a buffer until an img or source element
 * arrives; that element first flushes the buffer as a text item, so the items keep document order,
 * and parse flushes whatever text is left at the end. Recording items look up their name, length
 * and size in NoteHtmlParser.items, a static list read at parse time.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.text.Html;

import cn.ralvitor.ecalendar.pad.bean.MediaBean;

import java.io.StringReader;
import java.util.ArrayList;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the note HTML that RichTextEditor writes back into its items: text (br and p as line
 * breaks), img as a picture, video/source as a recording whose name, length and size come from
 * the note's media list (NoteHtmlParser.items) when its path is there.
 */
class RichTextParser extends DefaultHandler {
    private final String source;
    private final Parser reader;
    private final ArrayList<RichTextEditor.ContentItem> result = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();

    RichTextParser(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, Parser reader) {
        this.source = source;
        this.reader = reader;
    }

    ArrayList<RichTextEditor.ContentItem> parse() {
        reader.setContentHandler(this);
        try {
            // A null source is parsed as empty text, and any parser exception is rethrown
            // unchecked.
            reader.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The final flush also adds an empty text item when nothing else was found, so the result
        // always holds at least one item.
        flushText(true);
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A p adds a line break only after earlier text. For example, "<p>a</p><p>b</p>" gives one
        // item "a\nb", while a leading p adds nothing.
        if ("br".equalsIgnoreCase(localName) || ("p".equalsIgnoreCase(localName) && text.length() > 0)) {
            text.append('\n');
        } else if ("img".equalsIgnoreCase(localName)) {
            flushText(false);
            RichTextEditor.ContentItem item = new RichTextEditor.ContentItem();
            item.type = 1;
            item.imagePath = localPath(attributes.getValue("src"));
            result.add(item);
        } else if ("source".equalsIgnoreCase(localName)) {
            flushText(false);
            RichTextEditor.ContentItem item = new RichTextEditor.ContentItem();
            item.type = 2;
            item.recordPath = localPath(attributes.getValue("src"));
            String mediaId = attributes.getValue("media_id");
            item.mediaId = mediaId == null ? "" : mediaId;
            if (NoteHtmlParser.items != null) {
                for (MediaBean media : NoteHtmlParser.items) {
                    // The loop does not stop at a match, so when several entries match, the last
                    // one sets the name, length and size.
                    if (item.recordPath.equals(media.path) || item.recordPath.equals(media.serverUrl)) {
                        item.recordName = media.name;
                        item.recordLength = media.duration;
                        try {
                            // A missing or non-numeric fileSize throws NumberFormatException and
                            // leaves the size at 0.
                            item.recordSize = Long.parseLong(media.fileSize);
                        } catch (NumberFormatException e) {
                            item.recordSize = 0;
                        }
                    }
                }
            }
            result.add(item);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    private void flushText(boolean last) {
        if (text.length() > 0 || (last && result.isEmpty())) {
            RichTextEditor.ContentItem item = new RichTextEditor.ContentItem();
            item.type = 0;
            item.text = text.toString();
            result.add(item);
            text.setLength(0);
        }
    }

    private static String localPath(String src) {
        if (src == null) {
            return "";
        }
        return src.startsWith("file://") ? src.substring("file://".length()) : src;
    }
}
