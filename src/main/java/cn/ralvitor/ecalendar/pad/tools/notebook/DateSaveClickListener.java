/*
 * Click handler that copies the year and month chosen in the popup's wheel dialog into its note,
 * closes the dialog, then redraws the popup with that note.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

class DateSaveClickListener implements android.view.View.OnClickListener {
   
	DateSaveClickListener(NoteEditPopup popu) {
		this.popu = popu;
		
	}
	final NoteEditPopup popu;
	@Override
	public void onClick(View v) {
		this.popu.noteBook.year =this.popu.wheelDialog. year;
		this.popu.noteBook.month =this.popu.wheelDialog. month;
	    this.popu.wheelDialog.cancel() ;
		this.popu.setNoteBook(this.popu.noteBook);
		
	}
}
