/*
 * Handles the four actions of the album edit dialog for the detail activity. Each records a click
 * statistic first, then reads the album id or cover from the activity's detailResponse. Deleting
 * and retitling go through the activity's presenter, while the cover and story edits open their
 * own activities.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumDeleteDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.EditAlbumDialog;
import cn.ralvitor.ecalendar.pad.tools.album.component.widget.EditAlbumTitleDialog;
import cn.ralvitor.padcalendar.R;

class AlbumEditListener implements EditAlbumDialog.EditAlbumDialogListener {
    final NewAlbumDetailActivity activity;

    AlbumEditListener(NewAlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteAlbum() {
        StatisticsUtil.recordStatistics("click", -20121L, 50, 0, "", "");

        AlbumDeleteDialog dialog = new AlbumDeleteDialog(activity);
        // The delete only runs when the confirmation dialog calls its listener. The id is made a
        // string by appending an empty string.
        dialog.setListener(() -> activity.presenter.deleteAlbum(activity.detailResponse.getData().getId() + ""));
        dialog.show();
    }

    @Override
    public void onEditTitle() {
        StatisticsUtil.recordStatistics("click", -20118L, 50, 0, "", "");
        EditAlbumTitleDialog titleDialog = new EditAlbumTitleDialog(activity, activity.title);
        // The entered text is passed twice to the presenter: once inside the built update
        // parameters and once on its own, with 0 given in both places.
        titleDialog.setListener(text -> activity.presenter.upDateAlbum(activity.buildUpdateParams(text, activity.detailResponse.getData().getId() + "", 0), text, 0));
        titleDialog.show();
    }

    @Override
    public void onChangeCover() {
        StatisticsUtil.recordStatistics("click", -20120L, 50, 0, "", "");
        EditAlbumCoverActivity.start(activity, activity.detailResponse.getData().getId() + "", activity.detailResponse.getData().getCover());
    }

    @Override
    public void onEditStory() {
        StatisticsUtil.recordStatistics("click", -20119L, 50, 0, "", "");
        String hint = activity.getResources().getString(R.string.inputHint);
        // Opens the story editor with the current story and the input hint, passing 480 and 16
        // unchanged to EditStoryActivity.start.
        EditStoryActivity.start(activity, activity.story, 480, hint, 16);
    }
}
