/*
 * Scrollable note editor whose content is a vertical LinearLayout of blocks told apart only by
 * view class: EditText for text, RelativeLayout for images and LinearLayout for voice records, so
 * the root types of the inflated layouts must stay that way. The insert methods split the current
 * EditText at the cursor, add a media view and fold neighbouring text into adjacent EditTexts, so
 * text blocks and media tend to alternate. mediaCount tracks media views, and its 0↔1 changes
 * drive the placeholder hint. getContentItems flattens the children in order into ContentItems,
 * and toHtml turns those into HTML. A what==1 message on the WeakHandler carries a ContentItem
 * list that restoreContent rebuilds into views.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.bean.MediaBean;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.view.ETScrollView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ETScrollView implements MessageHandlerCallback{
    /**
     * One flattened block of editor content; type picks which fields matter: 0 uses text, 1 uses
     * imagePath, 2 uses the record fields.
     */
    public static class ContentItem {
        public int type; // 0: text, 1: image, 2: record
        public String text;
        public String imagePath;
        public String recordPath;
        public String recordName;
        public int recordLength;
        public long recordSize;
        public String mediaId = "";
    }

    /**
     * Used as raw pixels for EditTexts added later, but passed through dip2px for the first
     * EditText built in the constructor.
     */
    private final int defaultPadding = 16;

    /**
     * Each created child view takes the next value, so tags are unique and increasing within one
     * editor.
     */
    private int tagCounter = 1;//start from 1
    /**
     * -1 marks "not set"; createEditText applies a color only when it differs from -1.
     */
    private int textColor = -1, hintTextColor = -1;
    private LayoutInflater inflater;
    private OnKeyListener keyListener;
    private OnClickListener closeClickListener;
    private OnClickListener imageClickListener;
    private OnFocusChangeListener focusListener;
    private OnClickListener recordClickListener;
    private OnLongClickListener recordLongClickListener;
    private TextWatcher textWatcher;

    /**
     * The EditText currently carrying the placeholder hint; updateHints moves it.
     */
    private EditText hintEditText;//the editText for hint
    private LayoutTransition transition;
    private LinearLayout container;
    RichTextEditorListener listener2;
    /**
     * The text block that insertRecord, insertText and hideKeyboard act on; it is set in the
     * constructor, so it is non-null from the start.
     */
    EditText currentEditText;
    /**
     * Number of image and record views in the container; inserts and removals adjust it, and only
     * the 0→1 and 1→0 steps call updateHints.
     */
    int mediaCount = 0;
    private final int initialCount = 1;
    WeakHandler manager = new WeakHandler(this);
    private ConfirmDialog dialog;
    /**
     * True only while restoreContent runs, so that rebuilding many blocks does not move focus or
     * schedule scrolls.
     */
    private boolean restoring = false;

    public RichTextEditor(Context context) {
        this(context, null);
    }

	public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	/**
	 * Animates adding and removing children over 300 ms; requestFocusDelayed waits the same 300 ms
	 * before scrolling.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupLayoutTransition() {
        transition = new LayoutTransition();
        container.setLayoutTransition(transition);

        transition.addTransitionListener(new EditorTransitionListener(this));
        transition.setDuration(300);
    }

    /**
     * Content counts as empty only when no media exist and every child is an EditText with empty
     * text. If a hint holder exists, its hint is cleared, and when the content is empty the first
     * child (if it is an EditText) takes the hint. Otherwise every EditText is visited, and only
     * index 0 gets the hint when the content is empty. For example, inserting the first image
     * makes mediaCount 1, so the hint is removed.
     */
    final void updateHints() {
        boolean isEmpty = true;
        if (mediaCount > 0) isEmpty = false;
        else {
            // any non-text child or any non-empty text counts as content
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (!(v instanceof EditText) || !TextUtils.isEmpty(((EditText) v).getText().toString())) {
                    isEmpty = false;
                    break;
                }
            }
        }

        if(hintEditText != null) {
            hintEditText.setHint("");
            if (isEmpty) {
                hintEditText.setHint("");
                View v = container.getChildAt(0);
                if(v instanceof EditText) {
                    EditText edt = (EditText) v;
                    edt.setHint("请输入内容");
                    hintEditText = edt;
                }
            }
        } else {
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v instanceof EditText) {
                    EditText edt = (EditText) v;
                    if(isEmpty && i == 0) {
                        edt.setHint("请输入内容");
                        hintEditText = edt;
                    } else {
                        edt.setHint("");
                    }
                }
            }
        }

    }

    /**
     * Scans from the bottom so the last text block wins; it puts the cursor at the end of its
     * text, opens the keyboard and makes it current.
     */
    public void focusLastEditText() {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View childView = container.getChildAt(i);
            if (childView instanceof EditText) {
                childView.requestFocus();
                EditText edt = (EditText) childView;
                edt.setSelection(edt.getText().length());
                ViewUtils.showSoftInput(edt);
                currentEditText = edt;
                break;
            }
        }
    }

    public LinearLayout getAllLayout() {
        return container;
    }

    /**
     * Gives -1 when currentEditText is not a child of the container.
     */
    public int getCurrentCursorIndex(){
        return container.indexOfChild(currentEditText);
    }

    public String getHtmlText(){
        return toHtmlDefault();
    }

    /**
     * The child count, which is the index that appends at the end of the container.
     */
    public int getLastIndex() {
        return container.getChildCount();

    }

    /**
     * Only what==1 is handled; its obj must be an ArrayList of ContentItem, and the editor is
     * cleared and rebuilt from it. Other codes are ignored.
     */
    @Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<ContentItem> items = (ArrayList<ContentItem>) msg.obj;
				restoreContent(items);
				break;
		}
	}

    /**
     * Only the first EditText found is recoloured here; EditTexts created later receive the stored
     * color in createEditText.
     */
    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                EditText childEditText = (EditText) child;
                childEditText.setHintTextColor(this.hintTextColor);
                break;
            }
        }
    }

    public void setRichEditTextListener(RichTextEditorListener listener){
        listener2 = listener;
    }

    /**
     * Requires child 0 to be an EditText. Null or empty input becomes "", and the cursor is placed
     * after the text.
     */
    public void setText(String contentString) {
        if (TextUtils.isEmpty(contentString)) {
            contentString = "";
        }
        EditText edt = (EditText) container.getChildAt(0);
        edt.setText(contentString);
        edt.setSelection(contentString.length());
    }

    /**
     * Recolours every existing text block and stores the color for blocks created later.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                EditText childEditText = (EditText) child;
                childEditText.setTextColor(this.textColor);
            }
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the current block, so the keyboard is hidden only from that
        // block's window.
        imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
    }

    /**
     * The close button carries the same tag as its image layout and is wired to the shared
     * closeClickListener.
     */
    private RelativeLayout createImageItem() {
        RelativeLayout imageLayout = (RelativeLayout) inflater
                .inflate(R.layout.edit_imageview, null);
        imageLayout.setTag(tagCounter++);

        View closeView = imageLayout.findViewById(R.id.image_close);
        closeView.setTag(imageLayout.getTag());
        closeView.setOnClickListener(closeClickListener);

        return imageLayout;
    }

    /**
     * The label comes from name minus ".mp3", or else from the path after its last "/", and keeps
     * only the last 18 characters. For example, "a-very-long-voice-memo-name" (27 chars) shows
     * "ng-voice-memo-name". The second label prefers the duration, then the given size, then the
     * length of the file on disk, then of a cached copy, and stays as inflated if none of these
     * applies.
     */
    private LinearLayout createRecordView(String record, String name, int length, String mediaId, long size) {
        LinearLayout recordLayout = (LinearLayout) inflater
                .inflate(R.layout.record_item, null);
        recordLayout.setTag(tagCounter++);
        DataRecordView view = (DataRecordView) recordLayout.findViewById(R.id.ll_background);
        view.setPath(record);
        view.setName(name);
        view.setLength(length);
        view.setMediaId(mediaId);
        ViewUtils.setThemeBackground(view, ViewUtils.dip2px(getContext(), 20));
        
        TextView filename = (TextView) recordLayout.findViewById(R.id.filename_textview);
        String text = "";
        if(!TextUtils.isEmpty(name)){
            text = name.replace(".mp3", "");
        } else {
            text = record.substring(record.lastIndexOf("/") + 1).replace(".mp3", "");
        }
        if(text.length() > 18){
            filename.setText(text.substring(text.length() - 18, text.length()));
        } else {
            filename.setText(text);
        }

        TextView fileSizetv = (TextView) recordLayout.findViewById(R.id.textView1);
        if(length > 0){
            fileSizetv.setVisibility(View.VISIBLE);
            // Duration in seconds split into minutes and seconds; 125 gives formatTwoDigits(2) +
            // ":" + formatTwoDigits(5).
            fileSizetv.setText(ViewUtils.formatTwoDigits(length / 60) + ":" + ViewUtils.formatTwoDigits(length % 60));
        } else if(size > 0){
            fileSizetv.setVisibility(View.VISIBLE);
            fileSizetv.setText(ViewUtils.formatFileSize(size));
        } else {
            File file = new File(record);
            if(file.exists()){
                fileSizetv.setVisibility(View.VISIBLE);
                fileSizetv.setText(ViewUtils.formatFileSize(file.length()));
            } else {
                // The null is cast to FileUtils.Callback so the call resolves to that overload.
                String path = FileUtils.getCachedPath(record, (FileUtils.Callback) null);
                if(path != null){
                    fileSizetv.setVisibility(View.VISIBLE);
                    fileSizetv.setText(ViewUtils.formatFileSize(new File(path).length()));
                }
            }
        }

        return recordLayout;
    }

    /**
     * Every text block shares the same key, focus and text-change listeners, so those fields must
     * be assigned before this runs. Padding is applied to top and bottom only.
     */
    public EditText createEditText(String hintText, int paddingTop) {
        EditText editText = (EditText) inflater.inflate(R.layout.rich_edittext, null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        editText.setPadding(0, paddingTop, 0, paddingTop);
        editText.setHint(hintText);

        editText.setOnFocusChangeListener(focusListener);
        editText.addTextChangedListener(textWatcher);

        if (textColor != -1) {
            editText.setTextColor(textColor);
        }
        if (hintTextColor != -1) {
            editText.setHintTextColor(hintTextColor);
        }

        return editText;
    }

    /**
     * Splits the current block at the cursor. If nothing but blanks precede the cursor, a blank
     * block is merged into or placed before the current one and the record follows. Otherwise the
     * current block keeps the trimmed text before the cursor, and the trimmed text after it (" "
     * when blank) goes into the block after the record. For example, "hello world" with the cursor
     * at 5 leaves "hello", then the record, then "world".
     */
    public void insertRecord(String recordPath,  String recordName, int length, String mediaId, long size){
    	String lastEditStr = currentEditText.getText().toString();
        int cursorIndex = currentEditText.getSelectionStart();
        String editStr1 = lastEditStr.substring(0, cursorIndex).trim();
        int lastEditTextIndex = container.indexOfChild(currentEditText);
        if (lastEditStr.length() == 0 || editStr1.length() == 0) {
            insertEditTextContent(lastEditTextIndex, "", true, false, false);
            insertRecordItem(lastEditTextIndex + 1, recordPath, recordName, length, mediaId, "", size);
        } else {
            currentEditText.setText(editStr1);
            String editStr2 = lastEditStr.substring(cursorIndex).trim();
            if (editStr2.length() == 0) {
                editStr2 = " ";
            }

            insertRecordItem(lastEditTextIndex + 1, recordPath, recordName, length, mediaId, editStr2, size);
        }

        hideKeyboard();
    }

    public void insertImage(int insertIndex, String path){
    	insertImageWithText(insertIndex, path, "");
    }

    public void insertImageWithText(int insertIndex, String path, String text) {
    	RelativeLayout imageLayout = createImageItem();

		NoteImageLoadListener listener = new NoteImageLoadListener(RichTextEditor.this);
		DataImageView iv = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
		if (path.startsWith("file://")) {
			iv.loadImage(path.replace("file://", ""), -1, listener);
		} else {
			iv.loadImage(path, -1, listener);
		}
		iv.setAbsolutePath(path);

		iv.setOnClickListener(imageClickListener);

        container.addView(imageLayout, insertIndex);

        insertEditTextContent(insertIndex + 1, text, true, true, true);
        mediaCount++;
        if (mediaCount == 1) {
            updateHints();
        }

    }

	/**
	 * Puts text at index by reusing a neighbour when possible. If combining with previous and the
	 * child at index-1 is an EditText, the text is appended there, after a newline only when that
	 * block is not blank. Otherwise, if combining with next and the child at index is an EditText,
	 * it is prepended with a newline, or it replaces the text when that block is blank. Failing
	 * both, a new EditText is added at index. At index 0, getChildAt(-1) is null, so the
	 * previous-block branch is skipped.
	 */
	public void insertEditTextContent(int index, CharSequence text,
									  boolean combineWithPrevious, boolean combineWithNext, boolean justFocus){
		if(combineWithPrevious) {
			View pre = container.getChildAt(index - 1);
			if (pre instanceof EditText) {
				EditText lastendet = (EditText) pre;
				if (TextUtils.isEmpty(lastendet.getText().toString().trim())) {
					lastendet.append(text);
				} else if (!TextUtils.isEmpty(text)) {
					lastendet.append("\n" + text);
				}
				if (justFocus) {
					requestFocusDelayed(lastendet);
				}
				return;
			}
		}
		if(combineWithNext) {
			View next = container.getChildAt(index);
			if (next instanceof EditText) {
				EditText nextedt = (EditText) next;
				String tIndex = nextedt.getText().toString().trim();
				if (TextUtils.isEmpty(tIndex)) {
					nextedt.setText(text.toString());
				} else if (TextUtils.isEmpty(text)) {
					nextedt.setText(nextedt.getText().toString());
				}
				else {
					nextedt.setText(text + "\n" + nextedt.getText().toString());
				}
				if (justFocus) {
					requestFocusDelayed(nextedt);
				}
				return;
			}
		}

		EditText editText2 = createEditText("", defaultPadding);
		editText2.setText(text);
		editText2.setOnFocusChangeListener(focusListener);
		container.addView(editText2, index);
		if (justFocus) {
			requestFocusDelayed(editText2);
		}

	}

	/**
	 * Does nothing while restoring. The scroll task is posted only when the view has a Handler,
	 * i.e. it is attached to a window, and it runs after the 300 ms layout transition.
	 */
	private void requestFocusDelayed(EditText editText){
		if(restoring) {
			return;
		}
		editText.requestFocus();
		if (getHandler() != null) {
			getHandler().postDelayed(new ScrollToEditTask(RichTextEditor.this, editText), 300);
		}
	}

    /**
     * Adds the record view at insertIndex and then merges editStr into, or creates, the text block
     * just after it; only the 0→1 count change refreshes hints.
     */
    public void insertRecordItem(int insertIndex, String recordPath, String recordName, int length, String mediaId, String editStr, long size) {
    	LinearLayout recordLayout = createRecordView(recordPath, recordName, length, mediaId, size);
    	recordLayout.setOnClickListener(recordClickListener);
    	recordLayout.setOnLongClickListener(recordLongClickListener);
        container.addView(recordLayout, insertIndex);

        insertEditTextContent(insertIndex + 1, editStr, true, true, true);
        mediaCount++;
        if (mediaCount == 1) {
            updateHints();
        }
	}

    /**
     * Same cursor split as insertRecord, but the string is used as an image path and an image
     * block is inserted.
     */
    public void insertText(String text){
    	String lastEditStr = currentEditText.getText().toString();
        int cursorIndex = currentEditText.getSelectionStart();
        String editStr1 = lastEditStr.substring(0, cursorIndex).trim();
        int lastEditTextIndex = container.indexOfChild(currentEditText);
        if (lastEditStr.length() == 0 || editStr1.length() == 0) {
            insertEditTextContent(lastEditTextIndex, "", true, false, false);
            insertImage(lastEditTextIndex + 1, text);
        } else {
            currentEditText.setText(editStr1);
            String editStr2 = lastEditStr.substring(cursorIndex).trim();
            if (editStr2.length() == 0) {
                editStr2 = " ";
            }

            insertImageWithText(lastEditTextIndex + 1, text, editStr2);
        }

        hideKeyboard();
    }

	/**
	 * Removes every child, including the initial EditText, and resets the media count;
	 * restoreContent reassigns currentEditText afterwards.
	 */
	public void clear(){
        container.removeAllViews();
        mediaCount = 0;
    }

    /**
     * Runs SegmentMergeTask on a new background thread with the HTML, the media list and the
     * caller's handler.
     */
    public void buildHtmlAsync(final String html, final Handler handler, final ArrayList<MediaBean> recorderFiles){
        new Thread(new SegmentMergeTask(this, html, recorderFiles, handler)).start();
    }

    /**
     * Appends items in order. Each image or record inserts an empty EditText after itself, and a
     * following text item then merges into that block. For example, [text "a", image, text "b"]
     * yields EditText "a", image, EditText "b". Text items do not request focus, and the last
     * EditText becomes current at the end.
     */
    private void restoreContent(ArrayList<ContentItem> items){
		restoring = true;
        clear();
        for(ContentItem i : items){
            if(i.type == 0){
                insertEditTextContent(getLastIndex(), i.text, true, true, false);
            } else if(i.type == 1){
                insertImage(getLastIndex(), i.imagePath);
            } else if(i.type == 2){
                insertRecordItem(getLastIndex(), i.recordPath, i.recordName, i.recordLength, i.mediaId, "", i.recordSize);
            }
        }
        for (int j = container.getChildCount() - 1; j >= 0; j--) {
            if (container.getChildAt(j) instanceof EditText) {
                currentEditText = (EditText) container.getChildAt(j);
                break;
            }
        }
		restoring = false;
    }

    /**
     * Acts only when the cursor is at position 0. A preceding image (RelativeLayout) or record
     * (LinearLayout) asks for delete confirmation with type 0 or 1. A preceding EditText absorbs
     * this block's text, and the cursor goes to the join point; "ab" followed by "cd" becomes
     * "abcd" with the cursor at 2.
     */
    void mergeWithPrevious(EditText edt){
        if(edt.getSelectionStart() == 0){
            int index = container.indexOfChild(edt);
            View v = container.getChildAt(index - 1);
            if(v != null){
                if(v instanceof RelativeLayout){
                    confirmDelete(v, 0);
                } else if(v instanceof LinearLayout){
                    confirmDelete(v, 1);
                } else if(v instanceof EditText){
                	String text = edt.getText().toString();
            		EditText lastEt = (EditText)v;
            		String lastText = lastEt.getText().toString();
                    container.removeView(edt);
            		lastEt.setText(lastText + text);
                    lastEt.requestFocus();
                    lastEt.setSelection(lastText.length(), lastText.length());
                    currentEditText = lastEt;
                }
            }
        }
    }

    /**
     * Text is trimmed, and blocks that are blank after trimming are skipped. Image items take the
     * stored absolute path; record items take name, path, length and media id from the
     * DataRecordView.
     */
    public List<ContentItem> getContentItems() {
        List<ContentItem> data = new ArrayList<ContentItem>();

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            ContentItem item = new ContentItem();
            if (v instanceof EditText) {
                EditText edt = (EditText) v;
                item.type = 0;
                item.text = edt.getText().toString().trim();
                if(TextUtils.isEmpty(item.text)){
                    continue;
                }
            } else if (v instanceof RelativeLayout) {
                DataImageView iv = (DataImageView) v.findViewById(R.id.edit_imageView);
                item.type = 1;
                item.imagePath = iv.getAbsolutePath();
            } else if (v instanceof LinearLayout) {
                DataRecordView view = (DataRecordView) v.findViewById(R.id.ll_background);
                item.type = 2;
                item.recordName = view.getName();
                item.recordPath = view.getPath();
                item.recordLength = view.getLength();
                item.mediaId = view.getMediaId();
            }

            data.add(item);
        }

        return data;
    }

	/**
	 * The dialog is built once and reused. Its message and positive button are reset on each call
	 * so that the delete action targets the latest view and type. A null view shows nothing.
	 */
	void confirmDelete(View view, int type) {
		if(dialog == null) {
			dialog = new ConfirmDialog(getContext());
			dialog.setTitleText(getContext().getString(R.string.wenxintishi));
			dialog.setNegativeButton(getContext().getString(R.string.btn_cancel), null);
		}

		if (view != null) {
            if (type == 0){
                dialog.setMessageText("确定删除图片?删除后无法恢复。");
            } else {
                dialog.setMessageText("确定删除录音?删除后无法恢复。");
            }
            dialog.setPositiveButton(getContext().getString(R.string.btn_delete), new ImageToggleClickListener(RichTextEditor.this, type, view));
			dialog.show();
		}
	}

	public String toHtml(ArrayList<MediaBean> imgs, ArrayList<MediaBean> videos) {
        List<ContentItem> contents = getContentItems();
        StringBuilder builder = new StringBuilder();

        if (contents != null && contents.size() > 0) {
            if (contents.size() == 1 && contents.get(0).type == 0 && TextUtils.isEmpty(contents.get(0).text)) {
                return "";
            }
            builder.append("<div jallalor-format='limited'><p>");
            for (int i = 0; i < contents.size(); i++) {
                ContentItem item = contents.get(i);
                if (item.type == 0) {
                    builder.append(TextUtils.htmlEncode(item.text).replace("\n", "<br>"));
                } else if (item.type == 1) {
                    String path = item.imagePath;
                    if (!path.startsWith("http:") && !path.startsWith("https:") && !item.imagePath.startsWith("file://")) {
                        path = "file://" + item.imagePath;
                    }
                    if(i == 0){
                        builder.append("<img src=\"");
                        builder.append(path);
                        builder.append("\"/>");
                    } else {
                        builder.append("<br><img src=\"");
                        builder.append(path);
                        builder.append("\"/>");
                    }

                    if (imgs != null) {
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.path = item.imagePath;
                        mediaBean.type = 1;
                        imgs.add(mediaBean);
                        }
                } else if (item.type == 2) {
                    String path = item.recordPath;
                    if (!path.startsWith("http:") && !path.startsWith("https:") && !item.recordPath.startsWith("file://")) {
                        path = "file://" + item.recordPath;
                    }
                    
                    if(i == 0){
                        builder.append("<video controls=\"controls\"><source src=\"" + path + "\" media_id=\"" + item.mediaId + "\"/>" + "</video>");
                    } else {
                        builder.append("<br><video controls=\"controls\"><source src=\"" + path + "\" media_id=\"" + item.mediaId + "\"/>" + "</video>");
                    }
                    if (videos != null) {
                        MediaBean mediaBean = new MediaBean();
                        mediaBean.path = item.recordPath;
                        mediaBean.type = 1;
                        videos.add(mediaBean);
                    }
                }
            }
            builder.append("</p></div>");
        }

        return builder.toString();
    }

    public String toHtmlDefault() {
        return toHtml(null, null);
    }

    void removeImageView(View view) {
        if(listener2 != null){
        	DataImageView iv = (DataImageView) view.findViewById(R.id.edit_imageView);
        	String path = iv.getAbsolutePath().replaceAll("\\.w.*?\\.jpg", "");
        	path = path.replaceAll("!w.*?\\.jpg", "");
            listener2.onRecordRemoved(path.replace("file://", ""), null);
        }
        container.removeView(view);
        mediaCount--;
        if (mediaCount == 0) {
            updateHints();
        }
    }

	/**
	 * Reports the record path through onRecordRemoved with a null image path, then removes the
	 * view; going from 1 to 0 media refreshes hints.
	 */
	void removeRecordView(View view) {
		if(listener2 != null){
			DataRecordView view2 = (DataRecordView) view.findViewById(R.id.ll_background);
			listener2.onRecordRemoved(null, view2.getPath());
		}
		container.removeView(view);
		mediaCount--;
		if (mediaCount == 0) {
			updateHints();
		}
	}

    /**
     * Counts image layouts in the half-open range [start, end), clipped to the child count; start
     * 0 with end 10 over 4 children checks indices 0–3.
     */
    public int countImagesBetween(int start, int end){
        int count = 0;
        for(int i = start; i < Math.min(end, container.getChildCount()); i++){
            if(container.getChildAt(i) instanceof RelativeLayout){
                count++;
            }
        }
        return count;
    }

	/**
	 * Normalizes each image path the same way removeImageView does and removes only the first
	 * match. No listener is notified.
	 */
	public void removeImageByPath(String path){
		int count = container.getChildCount();
		for(int i = 0; i < count; i++){
			View v = container.getChildAt(i);
			if(v instanceof RelativeLayout){
				DataImageView iv = (DataImageView) v.findViewById(R.id.edit_imageView);
				String pathReplaced = iv.getAbsolutePath().replace("file://", "").replaceAll("\\.w.*?\\.jpg", "");
				pathReplaced = pathReplaced.replaceAll("!w.*?\\.jpg", "");
				if(TextUtils.equals(path, pathReplaced)){
					container.removeView(v);
					mediaCount--;
					if (mediaCount == 0) {
						updateHints();
					}
					break;
				}
			}
		}
	}

	public static interface RichTextEditorListener {
        
        public void onImageClick(String imagePath);
        public void onRecordClick(String recordPath);
        public void onRecordRemoved(String removedImagePath, String removedRecordPath);
        public void onImageRemoved(String removedImagePath);

    }

	/**
	 * The listeners are created before any EditText because createEditText wires keyListener,
	 * focusListener and textWatcher into each block. The container must exist before
	 * setupLayoutTransition attaches to it. The first block fills the parent height, uses
	 * dip-converted padding and its own hint, and becomes the current block.
	 */
	public RichTextEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        textWatcher = new EditorTextWatcher(RichTextEditor.this);
        closeClickListener = new EditorParentClickListener(RichTextEditor.this);
        imageClickListener = new EditorImageClickListener(RichTextEditor.this);
        recordClickListener = new EditorRecordClickListener(RichTextEditor.this);
        recordLongClickListener = new EditorLongClickListener(RichTextEditor.this);

        inflater = LayoutInflater.from(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        setupLayoutTransition();

        addView(container, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        //add the default at the very first time
        keyListener = new EditorBackspaceKeyListener(RichTextEditor.this);
        focusListener = new EditorFocusListener(RichTextEditor.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        EditText firstEditText = createEditText("请输入记事内容", ViewUtils.dip2px(context, defaultPadding));
        container.addView(firstEditText, layoutParams);
        currentEditText = firstEditText;
	}
}
