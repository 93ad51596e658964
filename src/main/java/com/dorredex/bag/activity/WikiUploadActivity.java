/*
 * Collects one post of three kinds and hands it to SetKeyWordActivity; the launching intent's
 * action picks the kind. applyAction sets pageType, the hints and the title, and may prefill the
 * form from a "kpEditInfor" parcel. The picker, camera, crop, map-node and person screens report
 * back through onActivityResult, keyed by request codes 7, 5001, 5003, 12 and 13. They fill
 * imagePath, imagePaths, nodeId and replaceUserId. Publishing checks these fields in a fixed order
 * and forwards them in a Bundle, while onCreate and onDestroy create and release the request queue
 * and handler.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.StringResultEngine;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.dorredex.bag.util.PhotoCapture;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.LableCustom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.FloatingActionButton;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 百问、百科、微例上传
 *
 */
public class WikiUploadActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    private ScrollView scrollView;
    private CardView choosePicCard, descriptionCard, nodeLabelCard, titleCard;
    private EditText descriptionText;
    com.rey.material.widget.EditText titleText;
    private LinearLayout replacePeopleLayout;
    private LableCustom nodeLabel;
    private LableCustom replacePeopleLabel;
    private CheckBox replaceCheckBox;
    CardView replaceCard;
    /**
     * Set in applyAction from the launching intent; when isEditing is true, publish reads the
     * original edit parcel from it.
     */
    private Bundle intentExtras;
    ImageView thumbIcon;
    TextView tipText;
    /**
     * Holds the dialog shown last so onDestroy can dismiss it; showing a new dialog replaces the
     * reference.
     */
    private DialogFragment dialogFragment;
    /**
     * Created in onCreate, then cancelled and stopped in onDestroy, so requests can only be queued
     * between the two.
     */
    private RequestQueue requestQueue;
    // 0-default ,4-微例，5-百问，6-百科
    private int pageType = 0, replaceUserId = -1;
    /**
     * Receives the results of requests built in sendRequest; onDestroy removes its pending
     * messages.
     */
    private WikiUploadHandler handler;
    /**
     * Becomes true only when a "kpEditInfor" parcel prefilled the form; publish then adds reEdit
     * and editData.
     */
    private boolean isEditing = false;
    /**
     * Stays null until a prefill or the map-node picker sets it, and publish stops while it is
     * null. It must hold digits, because publish converts it with Integer.valueOf.
     */
    private String nodeId;
    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        // Must run before initViews, because applyAction sets the page title through
        // getSupportActionBar, which refers to this toolbar once setSupportActionBar has run.
        Toolbar toolbar = (Toolbar) findViewById(R.id._wiki_upload_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor((getResources().getColor(R.color.icons)));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 启动此Activity的方法
     *
     * @param context
     * @param action
     * @param extras
     */
    public static void start(Activity context, String action, Bundle extras) {
        // applyAction uses the action to choose the page kind; the extras may carry an edit parcel
        // or card fields that publish reads.
        Intent starter = new Intent();
        starter.setClass(context, WikiUploadActivity.class);
        starter.setAction(action);
        // With null extras only the action is sent, so the page opens empty and isEditing stays
        // false.
        if (extras != null)
            starter.putExtras(extras);
        context.startActivity(starter);
    }

    /**
     * 启动此Activity的方法
     *
     * @param context
     * @param action
     */
    public static void startAction(Context context, String action) {
        // Sends no extras, so the page never prefills and publish adds no card fields.
        Intent starter = new Intent();
        starter.setClass(context, WikiUploadActivity.class);
        starter.setAction(action);
        context.startActivity(starter);
    }

    /**
     * 通过解析传递过来的完整实体，填充至UI界面
     *
     * @param bundle
     */
    private void fillFromEditInfo(Bundle bundle) {
        // Only the baiwen action uses this method; it fills the same fields from the parcel as
        // fillFromEditData. Without the parcel nothing changes and isEditing stays false.
        if (bundle != null && bundle.getParcelable("kpEditInfor") != null) {
            isEditing = true;// 是否编辑修改
            KnowledgeBean data = bundle.getParcelable("kpEditInfor");
            // 标题
            titleText.setText(data.getKpTitle());
            // 描述
            descriptionText.setText(data.getContent());

            // 知识地图
            try {
                // The map id is stored as text (42 becomes "42") and publish parses it back; a
                // failure here is printed and the prefill goes on.
                nodeId = String.valueOf(data.getMapId());
                nodeLabel.setLableName(data.getMapName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 代替回答
            if (data.getIsReplace() == 1) { //isReplace回答
                // isReplace回答人
                replaceUserId = data.getReplaceUserId();
                // replaceCheckListener is attached in initViews before this runs, so checking the
                // box here fires that listener when the state changes.
                replaceCheckBox.setChecked(true);
                replaceCard.setVisibility(View.VISIBLE);
                try {
                    String iconUrl = data.getReplaceUserIconUrl();
                    String name = data.getReplaceUserName();
                    if (iconUrl != null)
                        replacePeopleLabel.setLableIconUrl(iconUrl);
                    if (name != null)
                        replacePeopleLabel.setLableName(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // 图片 Icon
            if (data.getIconUrl() != null) {
                // The remote icon URL, not a local file, becomes the only imagePaths entry, so
                // publish passes its image check without a new pick.
                ImageLoader.getInstance().displayImage(data.getIconUrl(),
                        thumbIcon);
                tipText.setVisibility(View.GONE);
                thumbIcon.setVisibility(View.VISIBLE);
                // 图片
                imagePaths.clear();
                imagePaths.add(data.getIconUrl());
            }
        }
    }

    // 供同包中的回调类发起请求
    static void sendRequest(WikiUploadActivity activity, String url) {
        // Lets other classes in this package that hold only the activity queue a request.
        activity.sendRequest(url);
    }

    /**
     * 发送请求
     *
     * @param url
     */
    void sendRequest(String url) {
        // Any failure while building or queuing the request is printed, and no request is sent.
        try {
            // The same engine object is passed as both arguments of createUploadRequest. Results go to
            // handler, failures to responseListener and expired sessions to errorListener.
            final StringResultEngine engine = new StringResultEngine(handler, 1);
            engine.setFailureListener(responseListener);
            engine.setSessionListener(errorListener);
            com.android.volley.toolbox.StringRequest request = RequestManager.getInstance().createUploadRequest(engine, engine,
                    url);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示是否裁剪图片的对话框
     *
     * @param title
     * @param message
     * @param tmp
     */
    private void showConfirmDialog(String title, String message,
                                   final Uri tmp, final String path) {
        // The positive answer crops through PhotoCapture, and case 5003 in onActivityResult reads
        // the result from PhotoCapture.cropUri. The negative answer uses the image as it is. With
        // a null tmp, both buttons only close the dialog.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                if (tmp != null)
                    // 裁剪图片
                    PhotoCapture.cropImage(WikiUploadActivity.this, tmp);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                if (tmp != null) {
                    // 获得图片的uri
                    // 获得图片的真实路径--兼容各版本
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Gets the real file path from the MediaStore DATA column; the cursor is kept
                    // in mediaCursor, which onDestroy closes.
                    mediaCursor = managedQuery(tmp, filePathColumn, null,
                            null, null);
                    if (mediaCursor != null) {
                        // 获取指定列的索引
                        int columnIndex = mediaCursor
                                .getColumnIndexOrThrow(filePathColumn[0]);
                        mediaCursor.moveToFirst();
                        // 获取图片路径
                        imagePath = mediaCursor.getString(columnIndex);
                    } else {
                        // Without a cursor the caller's path is used; if that is null too,
                        // imagePath keeps its earlier value.
                        if (path != null)
                            imagePath = path;
                    }
                    try {
                        String pathWifi = Uri.fromFile(new File(imagePath))
                                .toString();
                        String urlUf8 = URLDecoder.decode(pathWifi, "UTF-8");
                        // Clearing the disk cache first means a new image saved at a path already
                        // shown is loaded fresh, not from the cache.
                        ImageLoader.getInstance().clearDiskCache();
                        ImageLoader.getInstance().displayImage(urlUf8,
                                thumbIcon);
                        tipText.setVisibility(View.GONE);
                        thumbIcon.setVisibility(View.VISIBLE);
                        // 图片
                        imagePaths.clear();
                        imagePaths.add(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        builder.message(message).title(title).positiveAction("是").negativeAction("否");
        dialogFragment = DialogFragment.newInstance(builder);
        // The dialog is not cancelable, so the user has to answer with one of its two buttons
        // before the chosen image is handled.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Local path of the image resolved last; both the dialog's negative branch and the crop result
     * use it.
     */
    String imagePath;
    /**
     * Only the most recent cursor is kept here; onDestroy closes it.
     */
    Cursor mediaCursor;

    // 结果码不是 -1、7、12、13 之一时返回 true
    private boolean isValidResultCode(int resultCode) {
        // True means skip, and onActivityResult returns early when it gets true. For example, -1
        // (RESULT_OK) gives false and is handled, 0 (RESULT_CANCELED) gives true and is dropped,
        // and 7, 12 and 13 are handled as well.
        return resultCode != -1 && resultCode != 7 && resultCode != 12
                && resultCode != 13;
    }

    /**
     * Finds the form's views and attaches the listeners, and ends with applyAction, which needs
     * titleText, descriptionText and the replace views already in place.
     */
    private void initViews() {
        this.scrollView = (ScrollView) findViewById(R.id._wiki_scroll);

        titleCard = (CardView) findViewById(R.id._title_card);
        titleText = (com.rey.material.widget.EditText) findViewById(R.id._title_text_tv);
        titleText.setOnFocusChangeListener(titleFocusListener);

        choosePicCard = (CardView) findViewById(R.id._choose_pic_view);
        thumbIcon = (ImageView) choosePicCard.findViewById(R.id.video_thumb_icon_iv);
        tipText = (TextView) choosePicCard.findViewById(R.id.video_view_tip_tv);
        localPicText = (TextView) choosePicCard.findViewById(R.id.local_pic_tv);
        recordPicText = (TextView) choosePicCard.findViewById(R.id.record_pic_tv);
        localPicText.setOnClickListener(this);
        recordPicText.setOnClickListener(this);

        descriptionCard = (CardView) findViewById(R.id._des_card);
        descriptionText = (EditText) descriptionCard.findViewById(R.id._des_text_tv);

        nodeLabelCard = (CardView) findViewById(R.id._choose_node_lable_card);
        nodeLabel = (LableCustom) findViewById(R.id._choose_node_lable);
        nodeLabel.setOnClickListener(this);

        replacePeopleLayout = (LinearLayout) findViewById(R.id._replace_people);
        replaceCheckBox = (CheckBox) replacePeopleLayout.findViewById(R.id.is_replace_people_checkBox);
        replaceCard = (CardView) replacePeopleLayout.findViewById(R.id.replace_other_card);

        replacePeopleLabel = (LableCustom) replacePeopleLayout.findViewById(R.id.choose_replace_people_lable);
        replacePeopleLabel.setOnClickListener(this);
        // Attached before applyAction, so a prefill that checks the box reaches this listener.
        replaceCheckBox.setOnCheckedChangeListener(replaceCheckListener);
        Button publish = (Button) findViewById(R.id._publish_btn);
        publish.setOnClickListener(this);

        applyAction();
    }

    /**
     * 分别根据前一个页面请求的类型，如果有编辑的数据，需要填充信息至UI界面
     *
     * @param bundle
     */
    private void fillFromEditData(Bundle bundle) {
        // Used for the default_wiki_case and baike actions. Any bundle without "kpEditInfor"
        // leaves the form blank and isEditing false.
        if (bundle != null && bundle.getParcelable("kpEditInfor") != null) {
            isEditing = true;// 是否编辑修改
            KnowledgeBean data = bundle.getParcelable("kpEditInfor");
            // 标题
            titleText.setText(data.getKpTitle());
            // 描述
            descriptionText.setText(data.getContent());
            // Failures with the map id or name are printed, and the prefill goes on to the
            // replacement and image parts.
            try {
                // 知识地图
                nodeId = String.valueOf(data.getMapId());
                nodeLabel.setLableName(data.getMapName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 代替回答
            if (data.getIsReplace() == 1) { //isReplace回答
                // 回答人
                replaceUserId = data.getReplaceUserId();
                // As in fillFromEditInfo, checking the box here fires the already attached
                // replaceCheckListener when the state changes.
                replaceCheckBox.setChecked(true);
                replaceCard.setVisibility(View.VISIBLE);
                try {
                    String iconUrl = data.getReplaceUserIconUrl();
                    String name = data.getReplaceUserName();
                    if (iconUrl != null)
                        replacePeopleLabel.setLableIconUrl(iconUrl);
                    if (name != null)
                        replacePeopleLabel.setLableName(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // 图片 Icon
            if (data.getIconUrl() != null) {
                // The icon URL becomes the only imagePaths entry, which satisfies publish's image
                // check.
                ImageLoader.getInstance().displayImage(data.getIconUrl(),
                        thumbIcon);
                tipText.setVisibility(View.GONE);
                thumbIcon.setVisibility(View.VISIBLE);
                // 图片
                imagePaths.clear();
                imagePaths.add(data.getIconUrl());
            }
        }
    }


    /**
     * 判断启动此Activity的类型，做相应的判断
     */
    private void applyAction() {
        // A null or unrecognised action leaves pageType at 0, keeps the layout's own hints and
        // does no prefill; publish then sends type 0.
        String action = getIntent().getAction();
        // Saved even for an unknown action; publish reads the edit parcel from it again for
        // editData.
        intentExtras = getIntent().getExtras();
        if (action != null) {
            if (action.equals("default_wiki_case")) {
                this.pageType = 4;
                this.getSupportActionBar().setTitle("微例内容");
                titleText.setHint("填写微例标题");
                descriptionText.setHint("填写微例的内容");
                fillFromEditData(intentExtras);
            } else if (action.equals("baiwen_case")) {
                this.pageType = 5;
                this.getSupportActionBar().setTitle("百问内容");
                titleText.setHint("填写百问问题");
                descriptionText.setHint("填写百问的答案");
                // The baiwen page prefills through fillFromEditInfo; the other two kinds use
                // fillFromEditData.
                fillFromEditInfo(intentExtras);
            } else if (action.equals("baike_case")) {
                this.pageType = 6;
                this.getSupportActionBar().setTitle("百科内容");
                titleText.setHint("填写百科标题");
                descriptionText.setHint("填写百科的内容");
                fillFromEditData(intentExtras);
            }
        }
    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before
     * initViews attaches it in onCreate. The same holds for the other listener fields.
     */
    View.OnFocusChangeListener titleFocusListener = new WikiTitleFocusListener(this);


    private void openPicSelect() {
        Intent intent = new Intent(this, PicSelectActivity.class);
        // Request code 7 sends the picker's "images" path to the crop prompt in onActivityResult.
        startActivityForResult(intent, 7);
    }

    private TextView localPicText, recordPicText;


    /**
     * The positive button finishes the activity without publishing; the negative button only
     * closes the dialog. The reference is kept so onDestroy can dismiss it.
     */
    private void showExitDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(
                R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                finish();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }
        };
        builder.message(getString(R.string.sure_to_go_back))
                .title(getString(R.string.hint))
                .positiveAction(getString(R.string.ok_text))
                .negativeAction(getString(R.string.no_text));

        dialogFragment = DialogFragment.newInstance(builder);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * 将请求管理器提供的请求加入队列
     */
    final void refreshRequest() {
        // Queues RequestManager's re-login request. Errors are only printed.
        try {
            requestQueue.add(RequestManager.getInstance().createRetryRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Publish requires a chosen person only when this equals 1, and forwards the value as
     * isReplacePeople; at -1 no person check is made.
     */
    int replaceFlag = -1;//是否代替回答
    // 是否代替回答监听
    private CompoundButton.OnCheckedChangeListener replaceCheckListener = new WikiCheckedListener(this);

    /**
     * Passed to the next page under "paths"; it can hold a local file path or a remote icon URL.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles the toolbar's Up item like the back key, by asking before leaving; other items
        // are reported as not handled.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                showExitDialog();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters on the result code before the request code is looked at, so a cancelled camera
        // or picker changes nothing.
        if (isValidResultCode(resultCode))
            return;
        switch (requestCode) {
            // 图片多选问价回调
            case 7:
                if (data != null) {
                    // The picker returns one path string under "images", which is then offered for
                    // cropping.
                    String path = data.getExtras().getString("images");
                    if (path != null)
                        showConfirmDialog("提示", "是否裁剪图片",
                                Uri.fromFile(new File(path)), path);
                }
                break;
            // 相机调用回调的时候判断是否进行图片裁剪
            case 5001:
                // The camera's URI and path come from PhotoCapture's static fields, not from data.
                if (PhotoCapture.photoUri != null) {
                    showConfirmDialog("提示", "是否裁剪图片",
                            PhotoCapture.photoUri, PhotoCapture.photoPath);
                }
                break;
            case 5003:
                try {
                    // Without a cursor, imagePath keeps its previous value; if that is null, new
                    // File throws and the catch leaves the preview unchanged.
                    if (PhotoCapture.cropUri != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        mediaCursor = managedQuery(PhotoCapture.cropUri,
                                filePathColumn, null, null, null);
                        if (mediaCursor != null) {
                            int columnIndex = mediaCursor.getColumnIndexOrThrow(filePathColumn[0]);
                            mediaCursor.moveToFirst();
                            imagePath = mediaCursor.getString(columnIndex);
                        }
                        String pathWifi = Uri.fromFile(new File(imagePath)).toString();
                        String urlUf8 = URLDecoder.decode(pathWifi, "UTF-8");
                        ImageLoader.getInstance().displayImage(urlUf8,
                                thumbIcon);
                        tipText.setVisibility(View.GONE);
                        thumbIcon.setVisibility(View.VISIBLE);
                        // 图片
                        imagePaths.clear();
                        imagePaths.add(imagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    // Scrolls to the bottom before reading the node; a missing data intent throws,
                    // and the catch keeps the old node.
                    scrollView.fullScroll(View.FOCUS_DOWN);// 自动滑至底层
                    Bundle extras = data.getExtras();
                    Branch node = extras.getParcelable("node");
                    if (node != null) {
                        // The node id is stored as text (15 becomes "15") and parsed back to an
                        // int at publish.
                        nodeId = String.valueOf(node.getNodeID());
                        nodeLabel.setLableName(node.getNodeName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 替换回答人员
            case 13:
                try {
                    scrollView.fullScroll(View.FOCUS_DOWN);// 自动滑至底层
                    String icon = data.getStringExtra("user_icon");
                    String name = data.getStringExtra("user_name");
                    // A missing user_id extra resets this to -1, which publish treats as no person
                    // chosen when replaceFlag is 1.
                    replaceUserId = data.getIntExtra("user_id", -1);
                    if (icon != null)
                        replacePeopleLabel.setLableIconUrl(icon);
                    if (name != null)
                        replacePeopleLabel.setLableName(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two picker cases use this intent; publish builds a new one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.record_pic_tv://相机拍照
                PhotoCapture.startCamera(this);
                break;
            case R.id.local_pic_tv://打开相册
                openPicSelect();
                break;
            // 选择代替回答的人
            case R.id.choose_replace_people_lable:
                intent.setClass(this, ChoicePeopleAcitivity.class);
                startActivityForResult(intent, 13);
                break;
            // 选择知识地图节点
            case R.id._choose_node_lable:
                intent.setClass(this, KnowledgeMapActivity.class);
                startActivityForResult(intent, 12);
                break;
            // 发布
            case R.id._publish_btn:
                try {
                    if (v instanceof FloatingActionButton) {
                        FloatingActionButton bt = (FloatingActionButton) v;
                        // Flips the morphing state between 0 and 1 with animation: (0+1)%2 gives 1
                        // and (1+1)%2 gives 0.
                        int i = (bt.getLineMorphingState() + 1) % 2;
                        // 以动画切换按钮状态
                        bt.setLineMorphingState(i, true);
                    }
                    // Checks run in this order: a title of at most 30 characters, an image,
                    // content of at most 1000 characters, a node, and a person when replacing. The
                    // first failure shows a toast and stops.
                    String title = titleText.getText().toString().trim();
                    if ("".equals(title)) {
                        if (this.pageType == 5) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的问题~");
                        } else {
                            ToastUtils
                                    .showToast(getApplicationContext(), "亲~请填写您的标题~");
                        }
                        return;
                    } else {
                        // The length counts UTF-16 chars of the trimmed text, so 31 characters are
                        // rejected and 30 pass. For pageType 5 the messages speak of a question
                        // and an answer.
                        if (title.length() > 30) {
                            if (this.pageType == 5) {
                                ToastUtils.showToast(getApplicationContext(), "亲~问题字数超出30字嘞~");
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "亲~标题字数超出30字嘞~");
                            }
                            return;
                        }
                    }
                    if (imagePaths.size() == 0) {
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择图片哦~");
                        return;
                    }
                    String content = descriptionText.getText().toString()
                            .trim();
                    if ("".equals(content)) {
                        if (this.pageType == 5) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的答案~");
                        } else {
                            ToastUtils
                                    .showToast(getApplicationContext(), "亲~请填写您的内容~");
                        }
                        return;
                    } else {
                        if (content.length() > 1000) {
                            ToastUtils.showToast(getApplicationContext(),
                                    "哎呦，介绍字数超出1000个字嘞~");
                            return;
                        }
                    }
                    if (nodeId == null) {
                        ToastUtils.showToast(getApplicationContext(),
                                "亲~还没有选择要保存的路径呢~");
                        return;
                    }
                    if (replaceFlag == 1) {
                        if (replaceUserId == -1) {
                            ToastUtils.showToast(getApplicationContext(),
                                    "亲~还没有选择代替上传的人物哦~");
                            return;
                        }
                    }
                    // 传递参数至下一个页面((动作_页面类型,图片路径，标题，内容，知识地图节点id)):百问(baiwen_case_5),百科(baike_case_6),微例(default_wiki_case_4)
                    // 知识地图节点id:nodeId，是否代替回答:replaceFlag，被代替回答人物:replaceUserId
                    intent = new Intent();
                    // Integer.valueOf throws on a non-numeric nodeId; the outer catch prints it,
                    // and the next page is not started.
                    Bundle mBundle = new Bundle();
                    // 页面类型type
                    mBundle.putInt("type", pageType);
                    // 图片路径paths
                    mBundle.putStringArrayList("paths", imagePaths);
                    // 内容description
                    mBundle.putString("description", content);
                    // 标题title
                    mBundle.putString("title", title);
                    // 知识地图节点id
                    mBundle.putInt("node_id", Integer.valueOf(nodeId));
                    // 是否代替回答
                    mBundle.putInt("isReplacePeople", replaceFlag);
                    // 被代替回答人物replaceUserId
                    if (replaceFlag == 1) {
                        // replacePeopleId is added only when replacing with a chosen person, which
                        // the checks above already ensure.
                        if (replaceUserId != -1)
                            mBundle.putInt("replacePeopleId", replaceUserId);
                    }
                    // 判断是否卡片咨询进入上传界面
                    Bundle extras = this.getIntent().getExtras();
                    // Card fields are copied only when the launching extras hold a cardID;
                    // cardCategory and cardAdvise may still be null.
                    if (extras != null && extras.getString("cardID") != null) {
                        mBundle.putBoolean("isCardAdvise", true);
                        mBundle.putString("cardID", extras.getString("cardID"));
                        mBundle.putString("cardCategory",
                                extras.getString("cardCategory"));
                        mBundle.putString("cardAdvise",
                                extras.getString("cardAdvise"));
                    }
                    // 判断是否进入重新编辑
                    if (isEditing) {
                        mBundle.putBoolean("reEdit", isEditing);
                        // intentExtras is not null here, because isEditing is only set after the
                        // parcel was found in it.
                        mBundle.putParcelable("editData", intentExtras.getParcelable("kpEditInfor"));
                    }
                    intent.putExtras(mBundle);
                    intent.setClass(this, SetKeyWordActivity.class);
                    this.startActivity(intent);
                    // Finishing means the back key on the next page does not return to this form.
                    this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The queue and handler are created before the views, and initToolbar comes before
        // initViews so the action bar is set when applyAction changes the title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wiki_upload_general_rl);
        requestQueue = Volley.newRequestQueue(this);
        handler = new WikiUploadHandler(this);
        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Closes the last media cursor and dismisses any open dialog before the network parts are
        // released.
        if (mediaCursor != null)
            mediaCursor.close();
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        // Cancels the requests tagged with this activity, then stops the queue's dispatchers.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        // A null token removes every pending callback and message, so no late result reaches the
        // destroyed page.
        handler.removeCallbacksAndMessages(null);
        this.isEditing = false;
        super.onDestroy();
    }

    // 点击后退实现跳转
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回键
        // The back key opens the exit dialog instead of going to super.onKeyDown; every other key
        // goes to super.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            showExitDialog();
        } else {
            result = super.onKeyDown(keyCode, event);// 继续执行父类其他点击事件
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through the same exit dialog; other items fall back to the default handling.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                showExitDialog();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * sendRequest gives this to each engine as its failure listener.
     */
    private FailureCallback responseListener = new WikiServerErrorCallback(this);

    /**
     * sendRequest gives this to each engine as its session listener.
     */
    private SessionExpiredCallback errorListener = new WikiRetryCallback(this);
}
