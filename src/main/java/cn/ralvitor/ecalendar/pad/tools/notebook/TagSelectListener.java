package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

/**
 * OK of the popup's date dialog: the picked date goes into the note, the popup is redrawn and
 * the weather of that day is fetched.
 */
class TagSelectListener implements View.OnClickListener {
    final NoteEditPopup popup;

    TagSelectListener(NoteEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.noteBook.year = popup.wheelDialog.year;
        popup.noteBook.month = popup.wheelDialog.month;
        popup.noteBook.date = popup.wheelDialog.day;
        popup.wheelDialog.cancel();
        popup.setNoteBook(popup.noteBook);
        popup.refreshDate(popup.noteBook.year, popup.noteBook.month, popup.noteBook.date);
    }
}
