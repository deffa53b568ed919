/*
 * Runnable that parses note HTML together with its segment list into RichTextEditor content items,
 * using NoteHtmlParser. It then normalises the items and sends them to the editor's manager
 * handler as what=1. It signals the given handler with 15 and sends nothing if parsing produced no
 * items.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SegmentMergeTask implements Runnable {
	final RichTextEditor editor;
	final String text;
	final ArrayList segments;
	final Handler handler;

	SegmentMergeTask(RichTextEditor editor, String text, ArrayList segments, Handler handler) {
		super();
		this.editor = editor;
		this.text = text;
		this.segments = segments;
		this.handler = handler;
	}

	@Override
	public void run() {
		ArrayList items = NoteHtmlParser.parse(text, segments);
		if (items != null && items.size() > 0) {
			// 合并相邻的文本段
			for (int i = 0; i < items.size(); i++) {
				if (((RichTextEditor.ContentItem) items.get(i)).type == 0) {
					if ((i + 1) < items.size() && ((RichTextEditor.ContentItem) items.get(i + 1)).type 
							== 0) {
						((RichTextEditor.ContentItem) items.get(i)).text = ((RichTextEditor.ContentItem) items.get(i)).text + ((RichTextEditor.ContentItem) items.get(i + 1)).text;
						items.remove(i + 1);
						// Stepping back one re-checks the same item, so a run is folded fully:
						// text "a","b","c" followed by an image becomes "abc" and the image.
						i--;
					}
				}
			}
			// The list always begins with a text item: for an image followed by text, an empty
			// text item is placed in front.
			if (((RichTextEditor.ContentItem) items.get(0)).type != 0) {
				RichTextEditor.ContentItem first = new RichTextEditor.ContentItem();
				first.type = 0;
				first.text = "";
				items.add(0, first);
			}
			Message msg = editor.manager.obtainMessage(1,
					items);
			msg.sendToTarget();
			handler.sendEmptyMessage(15);
		}
	}
}
