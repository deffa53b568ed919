/*
 * SAX handler that fills one UpdateInfo from the update reply. Text from characters calls is
 * buffered, since SAX may split one element's text over several calls. Each end tag stores the
 * buffer into the field that matches its local name, then empties the buffer.
 */
package cn.ralvitor.ecalendar.pad.update2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UpdateXmlParser extends DefaultHandler {
	private UpdateInfo result = new UpdateInfo();
	private StringBuffer tempChars = new StringBuffer();

	public UpdateInfo getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		tempChars.append(new String(ch, start, length));
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (localName == null)
			return;
		// Numeric fields (status, vc, lv) are set only when the trimmed text is all digits, so
		// empty or signed text keeps the previous value. A digit string too large for int throws
		// NumberFormatException, which ends the parse and is caught in UpdateChecker.
		if ("status".equals(localName) && tempChars.toString().trim().matches("[0-9]+")) {
			result.status = Integer.valueOf(tempChars.toString().trim());
		}
		if (localName.equals("vc")) {
			if (tempChars.toString().trim().matches("[0-9]+")) {
				result.versionCode = Integer.valueOf(tempChars.toString().trim());
			}
		} else if (localName.equals("vn")) {
			// vn and vd keep surrounding whitespace; the other text fields are trimmed.
			result.versionName = tempChars.toString();
		} else if (localName.equals("vd")) {
			result.versionDesc = tempChars.toString();
		} else if (localName.equals("url")) {
			result.url = tempChars.toString().trim();
		} else if (localName.equals("md5")) {
			result.md5 = tempChars.toString().trim();
		} else if (localName.equals("lv")) {
			if (tempChars.toString().trim().matches("[0-9]+")) {
				result.level = Integer.valueOf(tempChars.toString().trim());
			}
		} else if (localName.equals("title")) {
			result.title = tempChars.toString().trim();
		}
		// Emptied after every end tag, known or not, so text doesn't carry into the next element's
		// value.
		tempChars.delete(0, tempChars.toString().length());
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		super.startElement(uri, localName, name, atts);
	}
}
