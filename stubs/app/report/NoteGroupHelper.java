/* Stand-in for the one-key login SDK's report grouping (renamed ShanYan, not served): one id for all reports of a run. */
package app.report;

import java.util.UUID;

class NoteGroupHelper {
    private static final NoteGroupHelper INSTANCE = new NoteGroupHelper();
    private final String noteGroup = UUID.randomUUID().toString();

    static NoteGroupHelper getInstance() {
        return INSTANCE;
    }

    String getNoteGroup() {
        return noteGroup;
    }
}
