/*
 * Handles UI messages for SubjectActivity. what 1 reports resource problems as toasts. Every other
 * what drives the screen by startFlag: mode 1 refreshes the subject list or shows the empty view,
 * and mode 2 fills the detail page from detailSubject or reports a focus result. Background tasks
 * write fields such as focusResult and detailSubject before posting, and this handler only reads
 * them, so they must be set before the message is sent.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * what 1 shows resource toasts keyed by arg1. Any other what is read by arg1 according to
 * startFlag: 1 uses subjects, 2 uses detailSubject.
 */
class SubjectUiHandler extends Handler {
    final SubjectActivity activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * created on the UI thread for its view updates.
     */
    SubjectUiHandler(SubjectActivity activity) {
        this.activity = activity;
    }

    private void refreshViews() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://资源准备
                // An arg1 other than 1 to 3 shows nothing; these toasts use the application
                // context, so they still show without the activity's own context.
                switch (msg.arg1){
                    case 1:
                        Toast.makeText(BagApplication.getInstance(),
                                R.string._toast_null_resource,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(BagApplication.getInstance(),
                                R.string._toast_not_bind_service,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(BagApplication.getInstance(),
                                R.string._toast_save_file_failed,

                                Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            default:
                // startFlag 1 handles only arg1 1. Any startFlag other than 1 or 2 ignores the
                // message.
                if (activity.startFlag == 1) {
                    switch (msg.arg1) {
                        case 1:
                            // Both the list and the adapter must exist to refresh; if either is
                            // null, loading is dismissed and the list is swapped for the no-data
                            // text.
                            if (activity.subjects != null && activity.subjectAdapter != null){
                                activity.dismissLoading();
                                //更换Adapter
                                activity.subjectAdapter.updateData(activity.subjects,1);
                            }else{
                                activity.dismissLoading();
                                activity.mySubjectList.setVisibility(View.GONE);
                                activity.noDataText.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                } else if (activity.startFlag == 2) {

                    // In startFlag 2, arg1 1 means the subject has loaded and arg1 2 means a focus
                    // result.
                    switch (msg.arg1) {
                        case 1:
                            activity.dismissLoading();

                            // A null detailSubject only toasts 没有相关数据 and leaves detailLayout as
                            // it was.
                            if (activity.detailSubject != null) {


                                // With isScan the header is filled as well (title, icon, read
                                // count, focus icon, update time); without it only the knowledge
                                // points and intro are refreshed.
                                if(activity.isScan){
                                    activity.titleText.setText(""
                                            + activity.detailSubject.getSubjectTitle());

                                    ImageLoader
                                            .getInstance()
                                            .displayImage(activity.detailSubject.getSubjectIcon(),
                                                    activity.subjectIcon);


                                    activity.readCountText.setText(""
                                            + activity.detailSubject.getViewCount());


                                    //已关注时隐藏关注按钮
                                    if(activity.detailSubject.getHasCollected() == 1){
                                        // Only a hasCollected value of exactly 1 hides the focus
                                        // icon; other values leave it as it is.
                                        activity.focusIcon.setVisibility(View.GONE);
                                    }

                                    // A null formatted time falls back to 未知.
                                    String string = activity.formatUpdateTime(activity.detailSubject);
                                    if (string != null)
                                        activity.updateTimeText
                                                .setText(string);
                                    else {
                                        activity.updateTimeText
                                                .setText("未知");
                                    }



                                    refreshViews();


                                    //添加知识点    并对相关布局进行修改,显示到界面上
                                    activity.knowledgePoints = activity.detailSubject.getKpList();
                                    // knowledgeAdapter is used without a check, so it must exist
                                    // before a startFlag 2 load message arrives.
                                    activity.knowledgeAdapter
                                            .setKnowledgePoints(activity.knowledgePoints);
                                    // Called after setKnowledgePoints so the height is measured from the new
                                    // items.
                                    activity.setListViewHeight(activity.knowledgeList);

                                    // Shows the toast for both a null and an empty list. setKnowledgePoints
                                    // has already received the same value.
                                    if (activity.knowledgePoints == null || activity.knowledgePoints.size() == 0) {
                                        Toast.makeText(activity.getApplicationContext(),
                                                "没有相关知识点", Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    // introText may be null, and the intro is set only when it
                                    // exists.
                                    if(activity.introText != null)
                                        activity.introText.setText(""
                                                + activity.detailSubject.getSubjectIntro());}


                                else {
                                    //重新设置Adapter adapter
                                    activity.knowledgePoints = activity.detailSubject.getKpList();

                                    // Same knowledge point refresh as the isScan branch: set the
                                    // list, then measure the list height from the new items.
                                    activity.knowledgeAdapter
                                            .setKnowledgePoints(activity.knowledgePoints);
                                    activity.setListViewHeight(activity.knowledgeList);
                                    refreshViews();

                                    if (activity.knowledgePoints == null || activity.knowledgePoints.size() == 0) {
                                        Toast.makeText(activity.getApplicationContext(),
                                                "没有相关知识点", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    if(activity.introText != null)
                                        activity.introText.setText(""
                                                + activity.detailSubject.getSubjectIntro());

                                }
                                // Shown in both branches, but only when detailSubject exists.
                                activity.detailLayout.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(activity
                                                .getApplicationContext(), "没有相关数据",
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            activity.dismissLoading();
                            // 1 and 2 both disable and hide the icon with INVISIBLE, which keeps
                            // its space; -1 only toasts failure; any other value, such as 0, shows
                            // nothing, but loading is still dismissed.
                            if (activity.focusResult == 1) {
                                Toast.makeText(activity, "关注成功",
                                        Toast.LENGTH_SHORT).show();
                                activity.focusIcon.setClickable(false);
                                activity.focusIcon.setVisibility(View.INVISIBLE);
                            } else if (activity.focusResult == 2) {
                                activity.focusIcon.setClickable(false);
                                activity.focusIcon.setVisibility(View.INVISIBLE);
                                Toast.makeText(activity, "已关注",
                                        Toast.LENGTH_SHORT).show();
                            } else if (activity.focusResult == -1) {
                                Toast.makeText(activity, "关注失败",
                                        Toast.LENGTH_SHORT).show();
                            }

                            break;
                    }
                }
                break;
        }
    }
}
