package cn.ralvitor.ecalendar.pad.settings;

/** The select-all row: a tap anywhere on it works as the select-all text. */
class SelectedLayoutClickListener extends SelectAllClickListener {

    SelectedLayoutClickListener(CalendarImportBirthdayView view) {
        super(view);
    }
}
