/*
 * Parses note HTML into RichTextEditor content items by handing a TagSoup parser, set to a shared
 * HTMLSchema, to RichTextParser. The media list and activity live in static fields, so each call
 * overwrites what the previous one set.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.text.Html;

import cn.ralvitor.ecalendar.pad.bean.MediaBean;

import java.util.ArrayList;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class NoteHtmlParser {

	public static Activity activity;
	public static ArrayList<MediaBean> items;

	/**
	 * The schema is built once, when the holder class is first used.
	 */
	private static class ParserHolder {
		private static final HTMLSchema parser;

		static {
			parser = new HTMLSchema();
		}
	}

	public static ArrayList<RichTextEditor.ContentItem> parse(String source, ArrayList<MediaBean> items) {
		// The image getter, tag handler and activity passed on are all null, so activity is reset
		// to null on every parse call.
		NoteHtmlParser.items = items;
		return parseWithImages(source, null, null, null);
	}

	public static ArrayList<RichTextEditor.ContentItem> parseWithImages(String source, Html.ImageGetter imageGetter,
			Html.TagHandler tagHandler, Activity mActivity) {

		Parser reader = new Parser();
		activity = mActivity;

		try {
			reader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", ParserHolder.parser);
		} catch (SAXNotRecognizedException e) {
			// Wrapped unchecked so callers need no SAX exception handling.
			throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
			throw new RuntimeException(e);
		}

		return new RichTextParser(source, imageGetter, tagHandler, reader).parse();
	}
}
