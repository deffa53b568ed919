/*
 * Handles clicks for many views of a LifeDetailsActivity in one listener, choosing a branch by
 * comparing the clicked view against the activity's fields by reference. Most branches only call
 * back into the activity, for example to praise, collect, share, post a reply or reload. A few
 * start other screens: the publish screen for a new comment, the login screen, a web view or the
 * dislike dialog. The comment-icon branch also scrolls the activity's list toward the comments,
 * moving smoothly for short distances and jumping for long ones.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

import java.util.Random;

class LifeDetailsClickListener implements View.OnClickListener {
    final LifeDetailsActivity activity;

    LifeDetailsClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        // Branches are tried in order and the first reference match wins; a view that matches none
        // of them does nothing.
        if (view == activity.backButton) {
            activity.backToMain();
        } else if (view == activity.keyboardMask) {
            activity.hideCommentInput();
        } else if (view == activity.moreButton) {
            activity.share("", true);
            StatisticsUtil.sendStat("click", -201L, activity.displayMode, 0, "", "");
        } else if (view == activity.replyButton) {
            // The text is trimmed, so input of only spaces counts as empty and shows the toast
            // instead of posting.
            String replyText = activity.replyEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(replyText)) {
                activity.replyEditText.setText("");
                Random r = new Random();
                // The index is drawn from [0, length), so commentHints must be non-empty, because
                // nextInt(0) throws.
                activity.replyEditText.setHint(activity.commentHints[r.nextInt(activity.commentHints.length)]);

                // The input is cleared before posting, and the article id is sent as a string.
                activity.postComment(activity, replyText, "" + activity.article.id, activity.replyCommentId);
            } else {
                ViewUtils.showToast(activity.appContext, activity.getResources().getString(R.string.life_msg_comment_temp));
            }

            // This runs after both outcomes, so the input closes whether or not a comment was
            // posted.
            activity.hideCommentInput();
        } else if (view == activity.zanIcon || view == activity.zanCountText) {
            activity.praise();
        } else if (view == activity.commentIcon || view == activity.commentCountText) {
            // Stored on the activity and used below as the top offset when jumping to the first
            // list item after the headers.
            activity.headerHeight = ViewUtils.dip2px(activity.appContext, 46.0F) + activity.hotCommentLayout.getHeight();
            int[] location = new int[2];
            activity.headView.getLocationOnScreen(location);
            // Because locationY is |location[1]|, both branches compute headView height +
            // location[1] - 112dp - hot comment height. Example: a height of 2000, location[1] of
            // -300, 112dp as 336 and a hot height of 400 give 2000 - 300 - 336 - 400 = 964 px to
            // scroll.
            int locationY = Math.abs(location[1]);
            int locationDiff;
            if (location[1] > 0) {
                locationDiff = activity.headView.getHeight() + locationY - ViewUtils.dip2px(activity.appContext, 112.0F) - activity.hotCommentLayout.getHeight();
            } else {
                locationDiff = activity.headView.getHeight() - locationY - ViewUtils.dip2px(activity.appContext, 112.0F) - activity.hotCommentLayout.getHeight();
            }

            // Integer division truncates first: 964 / 1000 * 150 is 0 and 2500 / 1000 * 150 is
            // 300, so max lifts both to 500 ms.
            int scrollDuration = Math.max(Math.abs(locationDiff) / 1000 * 150, 500);
            if (scrollDuration < 200) {
                scrollDuration = 200;
            }

            // A distance of 4000 px or more jumps straight to the first item after the headers. A
            // shorter one scrolls smoothly, and ScrollToHeaderRunnable then runs once the same
            // duration has passed.
            if (Math.abs(locationDiff) >= 4000) {
                activity.listView.setSelectionFromTop(activity.listView.getHeaderViewsCount(), activity.headerHeight);
            } else {
                activity.listView.smoothScrollBy(locationDiff, scrollDuration);
                activity.handler.postDelayed(new ScrollToHeaderRunnable(this), scrollDuration);
            }

            AnalyticsHelper.sendPostDetailEvent(activity, "comment", "click2comment");
        } else if (view == activity.commentBar || view == activity.noCommentLayout) {
            // Only a logged-in user gets the publish screen; anyone else is sent to the login
            // screen with a please-login message.
            if (AccountUtil.isLoggedIn(activity.appContext)) {
                Intent commentIntent = new Intent(activity.getApplicationContext(), LifePublishActivity.class);
                commentIntent.putExtra("Show_Fishpool", activity.isExternalUrl());
                commentIntent.putExtra("flag", 3);
                commentIntent.putExtra("post_id", activity.threadId);
                commentIntent.putExtra("extra_life_from", activity.lifeFrom);
                // share_link is added only when the article's type is EXT_URL, compared without
                // regard to case, and its link is non-empty. This is the only branch here that
                // checks article for null.
                if (activity.article != null && "EXT_URL".equalsIgnoreCase(activity.article.type) && !TextUtils.isEmpty(activity.article.shareLink)) {
                    commentIntent.putExtra("share_link", activity.article.shareLink);
                }
                // Each optional extra is put only when it is positive or non-empty, so the publish
                // screen finds it absent otherwise.
                if (activity.adItemId > 0L) {
                    commentIntent.putExtra("ad_item_id", activity.adItemId);
                }

                if (activity.headlineCategoryId > 0) {
                    commentIntent.putExtra("headline_category_id", activity.headlineCategoryId);
                }

                if (!TextUtils.isEmpty(activity.userKey)) {
                    commentIntent.putExtra("userKey", activity.userKey);
                }
                // Request code 1000 identifies this launch when its result comes back to the
                // activity.
                activity.startActivityForResult(commentIntent, 1000);
            } else {
                LoginTransActivity.launch(activity,
                        activity.getResources().getString(R.string.please_login));
            }
        } else if (view == activity.collectButton) {
            activity.toggleCollect();
        } else if (view == activity.shareIcon) {
            activity.share("", false);
            StatisticsUtil.sendStat("click", -202L, activity.displayMode, 0, "", "");
        } else if (view == activity.zanLayout) {
            // Re-enters onClick as if zanIcon had been clicked, so the whole zan layout behaves
            // like the icon.
            onClick(activity.zanIcon);
        } else if (view == activity.innerShareLayout) {
            try {
                // Any exception here, such as one from a null article or linkInfo, is swallowed,
                // and the click then does nothing.
                if (!TextUtils.isEmpty(activity.article.linkInfo.url)) {
                    // The web page opens only when isApkDownloaded returns false for the link.
                    if (!activity.isApkDownloaded(activity.article.linkInfo.url)) {
                        Intent webIntent = new Intent(activity, WebViewActivity.class);
                        webIntent.putExtra("webUrl", activity.article.linkInfo.url);
                        activity.startActivity(webIntent);
                    }
                }
            } catch (Exception e) {
            }
        } else if (view == activity.zanListLayout) {
            // Praises only when the article has no images; when it has images the click does
            // nothing.
            if (activity.article.imageList.size() <= 0) {
                activity.praise();
            }
        } else if (view == activity.noDataLayout) {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.loadingView.hide();
            // The retry path depends on fromLifeCircle: a life-circle article is fetched again,
            // and otherwise both hot and regular comments are fetched.
            if (activity.fromLifeCircle) {
                activity.fetchArticle(activity.threadId, 0);
            } else {
                activity.loadHotComments(activity.threadId);
                activity.loadComments(activity.threadId);
            }
        } else if (view == activity.dislikeLayout) {
            DislikeDialog dialog = new DislikeDialog(activity);
            dialog.setData(activity.dislikeTags, activity.adItemId);
            dialog.show();
        } else if (view == activity.heightMoreLayout) {
            // Expands the content. The more layout is removed, and zanContainer is shown only for
            // an ad item (adItemId > 0) that was not opened from a funny card. The web view's
            // height becomes WRAP_CONTENT, so it grows to fit its full content.
            activity.heightMoreLayout.setVisibility(View.GONE);
            if (activity.adItemId > 0L && !activity.fromFunnyCard) {
                activity.zanContainer.setVisibility(View.VISIBLE);
            } else {
                activity.zanContainer.setVisibility(View.GONE);
            }

            // The cast holds only while the web view's parent is a LinearLayout; any other parent
            // type would throw ClassCastException.
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) activity.webView.getLayoutParams();
            tvParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            activity.webView.setLayoutParams(tvParams);
            activity.webView.requestLayout();
        }
    }
}
