/*
 * Runs a two-step Android form for an improvement case. Step one takes a title, a "before"
 * description and up to five "before" pictures. Step two takes up to five "after" pictures, an
 * "after" description, the measures taken, a chosen map node and, optionally, a person to upload
 * for. The visibility of titleCard serves as the step flag: the Next button, the back key and the
 * home item switch between steps, while one EditText carries whichever description the current
 * step needs and descBefore and descAfter keep the other. Ten picture slots (1–5 before, 6–10
 * after) are filled through the picture picker and an optional crop, with picSlot naming the slot
 * a pending result belongs to and picPaths holding each slot's path. When launched with edit data
 * the form is prefilled; once both steps validate, the texts, picture JSON and local paths still
 * to upload go to SetKeyWordActivity and this screen finishes.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.IconDescriptionBean;
import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.StringResultEngine;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.PhotoCapture;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.LableCustom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 改善案例编辑页
 */
public class ImproveCaseActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Package-private, so other classes in this package can reach it; this class only binds it in
     * bindTitleViews.
     */
    ScrollView scrollView;
    /**
     * Application singleton fetched in initData, where this activity is passed to its addActivity.
     */
    private BagApplication bagApplication;
    /**
     * Holds whichever dialog was shown last, either the crop choice or the exit confirmation; each
     * show replaces the reference.
     */
    private DialogFragment dialog;

    /**
     * 改善案例标题相关
     */
    private CardView titleCard;
    /**
     * Title input; the Next handler accepts 1 to 30 characters after trimming, and bindTitleViews
     * attaches titleFocusListener to it.
     */
    com.rey.material.widget.EditText titleEdit;
    /**
     * 代替他人上传相关
     */
    private LinearLayout replacePeopleLayout;
    /**
     * Its change listener is replaceCheckListener; loadEditData ticks it when the edited case was
     * uploaded on someone else's behalf.
     */
    private CheckBox replaceCheckBox;
    /**
     * Card holding the person chooser; loadEditData makes it visible in the replace case.
     */
    CardView replaceOtherCard;

    /**
     * Shows the chosen person's icon and name; a click opens ChoicePeopleAcitivity with request
     * code 13, whose result updates this label.
     */
    private LableCustom replacePeopleLable;
    /**
     * 改善案例最后一步标签相关
     */
    private LableCustom nodeLable;
    /**
     * 改善案例前图片相关控件
     */
    private LinearLayout beforePicsLayout;
    /**
     * The five before cards map to picture slots 1 to 5 in order. addPic and showBeforePics reveal
     * cards 2 to 5, deletePic hides them again, and the Next handler validates only the cards that
     * are visible.
     */
    private CardView beforeCard1;
    private CardView beforeCard2;
    private CardView beforeCard3;
    private CardView beforeCard4;
    private CardView beforeCard5;
    /**
     * All thumbs share the child id mod_pic_thumb_icon_iv, so onPicSlotClick tells the slots apart
     * by comparing view references.
     */
    private ImageView beforeThumb1;
    private ImageView beforeThumb2;
    private ImageView beforeThumb3;
    private ImageView beforeThumb4;
    private ImageView beforeThumb5;
    /**
     * Placeholder text over each thumb; it is hidden once a picture is shown and emptied by
     * deletePic.
     */
    private TextView beforeTip1;
    private TextView beforeTip2;
    private TextView beforeTip3;
    private TextView beforeTip4;
    private TextView beforeTip5;
    /**
     * Delete views share the id delete_card_im, so deletePic matches them by reference; slot 1's
     * delete view is hidden in bindBeforePics.
     */
    private ImageView beforeDelete1;
    private ImageView beforeDelete2;
    private ImageView beforeDelete3;
    private ImageView beforeDelete4;
    /**
     * Delete view of before slot 5, matched in deletePic like the other delete views.
     */
    private ImageView deleteBefore5Btn;
    /**
     * Per-picture captions, sent as picDesc next to each picPath in the JSON that the Next handler
     * builds.
     */
    private EditText beforeDesc1;
    private EditText beforeDesc2;
    private EditText beforeDesc3;
    private EditText beforeDesc4;
    private EditText beforeDesc5;

    /**
     * 改善案例后图片相关控件
     */
    private LinearLayout afterPicsLayout;
    /**
     * After cards map to slots 6 to 10 in the same way as the before cards; card 1's delete view
     * is hidden, so slot 6 can be replaced but not removed.
     */
    private CardView afterCard1;
    private CardView afterCard2;
    private CardView afterCard3;
    private CardView afterCard4;
    private CardView afterCard5;
    private ImageView afterThumb1;
    private ImageView afterThumb2;
    private ImageView afterThumb3;
    private ImageView afterThumb4;
    private ImageView afterThumb5;
    private TextView afterTip1;
    private TextView afterTip2;
    private TextView afterTip3;
    private TextView afterTip4;
    private TextView afterTip5;
    /**
     * After delete views, matched by reference in deletePic; afterDelete1 is hidden in
     * bindAfterPics.
     */
    private ImageView afterDelete1;
    private ImageView afterDelete2;
    private ImageView afterDelete3;
    private ImageView afterDelete4;
    private ImageView afterDelete5;
    private EditText afterDesc1;
    private EditText afterDesc2;
    private EditText afterDesc3;
    private EditText afterDesc4;
    private EditText afterDesc5;

    /**
     * Add-picture card shared by both steps. addPic reveals the next hidden card of the current
     * step. The card is hidden while that step's fifth card is shown, and deletePic shows it
     * again.
     */
    private CardView addPicCard;
    /**
     * 改善案例改善后内容描述
     */
    private EditText improveDescText;
    /**
     * 采取的措施
     */
    private CardView measuresCard;
    /**
     * 采取的措施
     */
    private EditText measuresText;
    /**
     * 节点
     */
    private CardView nodeLableCard;

    /**
     * First press validates step one and moves to step two; a press in step two validates
     * everything and opens SetKeyWordActivity.
     */
    private Button nextButton;


    /**
     * Built with a reference to this activity and attached to replaceCheckBox in initViews.
     */
    private CompoundButton.OnCheckedChangeListener replaceCheckListener = new ImproveCaseCheckedListener(this);
    /**
     * Package-private; this class only reads it. At the final step, a value of 1 requires a chosen
     * person and forwards that person's id.
     */
    int isReplacePeople = 0;     //是否代替别人上传  0不是 1是
    /**
     * -1 means no person chosen. It is set from edit data or from the chooser result; a missing
     * user_id extra falls back to -1.
     */
    private int replaceUserId = -1;     //代替上传的用户id

    /**
     * 当前待操作的图片存放位置
     */
    int picSlot = 0;
    /**
     * Maps slot number to picture path. Values are local files picked here or paths loaded from
     * edit data; those starting with "http" are not uploaded again. picSlot, set on a thumb click
     * before openPicSelect, is the key used when the picker or crop result arrives.
     */
    Map<Integer, String> picPaths = new HashMap<Integer, String>();
    /**
     * Local paths to upload, rebuilt on each Next press: step-one paths first, then step-two
     * paths.
     */
    private ArrayList<String> uploadPaths = new ArrayList<String>();
    /**
     * Number of step-one entries at the front of uploadPaths, so step two can drop only its own
     * earlier entries before adding them again.
     */
    private int beforeUploadCount = 0;
    /**
     * Path of the picture last picked or cropped; the crop dialog and onActivityResult both write
     * it and then read it back.
     */
    String lastPicPath;

    /**
     * Chosen map node id as text. It stays null until chosen or loaded from edit data, and the
     * final check will not continue while it is null.
     */
    private String nodeId = null;
    /**
     * 是否是再编辑
     */
    boolean isReEdit = false;

    /**
     * 存放内容的json对象
     */
    JSONObject improveJson = new JSONObject();

    /**
     * UI线程Handler
     */
    private ImproveCaseTitleHandler uiHandler;
    /**
     * Volley queue created in initData; onDestroy cancels the requests tagged with this activity
     * and stops the queue.
     */
    private com.android.volley.RequestQueue requestQueue;

    /**
     * Built with this activity and attached to titleEdit in bindTitleViews.
     */
    private View.OnFocusChangeListener titleFocusListener = new ImproveCaseFocusListener(this);
    /**
     * Latest cursor from managedQuery, overwritten by each picker or crop query; onDestroy closes
     * the one it still holds.
     */
    Cursor cursor = null;

    /**
     * HTTP请求的回调
     */
    private FailureCallback httpListener = new ImproveCaseErrorCallback(this);
    /**
     * Session callback, built with this activity like httpListener; uploadImage attaches both to
     * every upload engine it creates.
     */
    private SessionExpiredCallback errorListener = new ImproveCaseRetryCallback(this);

    /**
     * title and descBefore are captured when leaving step one, and descAfter and descContent on
     * the final press. descAfter is also saved whenever the user goes back to step one, and
     * descContent is put back into measuresText when step two is entered again.
     */
    private String title, descBefore, descAfter, descContent;
    /**
     * Launch extras read in initData; null when started through start(Context). Used for edit data
     * and for the card fields forwarded at the end.
     */
    private Bundle intentExtras;
    /**
     * JSON list of picPath and picDesc objects for the visible before slots; created on first use
     * and cleared on each step-one Next press.
     */
    private JSONArray beforeImgs;
    /**
     * Same structure as beforeImgs for the after slots; created or cleared at the start of each
     * step-two press.
     */
    private JSONArray afterImgs;
    /**
     * Title of the edited case, set in loadEditData; package-private.
     */
    String kpTitle;

    /**
     * Binds all views after setContentView and sets the step-one start state, with the measures,
     * node and replace sections hidden. loadEditData runs last because it writes into the views
     * bound here and reads intentExtras, which initData must already have set.
     */
    private void initViews() {
        bindTitleViews();
        bindBeforePics();
        bindAfterPics();

        // Its clicks go through onClick to addPic in both steps.
        addPicCard = (CardView) findView(R.id.improve_add_pic_view);
        addPicCard.setOnClickListener(this);

        improveDescText = (EditText) findView(R.id.mod_improve_case_des_text);
        measuresCard = (CardView) findView(R.id.mod_improve_case_measures_card);
        // The measures, node and replace sections belong to step two, so they start hidden and the
        // Next handler reveals them.
        measuresCard.setVisibility(View.GONE);
        measuresText = (EditText) findView(R.id.mod_improve_case_measures_text);
        nodeLableCard = (CardView) findView(R.id.mod_im_choose_node_lable_card);
        nodeLableCard.setVisibility(View.GONE);
        nodeLable = (LableCustom) findView(R.id.mod_im_choose_node_lable);
        nodeLable.setOnClickListener(this);
        replacePeopleLayout = (LinearLayout) findViewById(R.id.mod_improve_replace_people);
        replacePeopleLayout.setVisibility(View.GONE);
        replaceCheckBox = (CheckBox) replacePeopleLayout.findViewById(R.id.is_replace_people_checkBox);
        replaceOtherCard = (CardView) replacePeopleLayout.findViewById(R.id.replace_other_card);
        replacePeopleLable = (LableCustom) replacePeopleLayout.findViewById(R.id.choose_replace_people_lable);
        replaceCheckBox.setOnCheckedChangeListener(replaceCheckListener);
        replacePeopleLable.setOnClickListener(this);

        nextButton = (Button)findView(R.id.mod_improve_case_next_btn);
        nextButton.setOnClickListener(this);

        // Prefill happens only after every view is bound; running it earlier would write into
        // fields that are still null.
        loadEditData(intentExtras);
    }

    /**
     * 自定义启动方式方法
     * @param context
     * @param extras
     */
    public static void startWithExtras(Activity context, Bundle extras) {
        // Null extras start a blank form. Otherwise the bundle may carry kpEditInfor for editing,
        // and cardID, cardCategory and cardAdvise, which the final step forwards.
        Intent intent = new Intent();
        intent.setClass(context, ImproveCaseActivity.class);
        if (extras != null){
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
    /**
     * 启动方式方法
     * @param context
     */
    public static void start(Context context) {
        // Starts with no extras, so intentExtras is null and the form opens blank.
        Intent intent = new Intent();
        intent.setClass(context, ImproveCaseActivity.class);
        context.startActivity(intent);
    }


    /**
     * Only a bundle holding a kpEditInfor parcel switches to edit mode. Text and pictures, the
     * node, and the replace person are filled in separate try blocks, so a failure in one, such as
     * a null image JSON, still lets the others apply. descBefore and descAfter are preset so the
     * step switches show the stored texts.
     */
    private void loadEditData(Bundle extras){
        if (extras != null && extras.getParcelable("kpEditInfor") != null){
            isReEdit = true;
            KnowledgeBean knowledgeBean = extras.getParcelable("kpEditInfor");
            try {
                kpTitle = knowledgeBean.getKpTitle();
                titleEdit.setText(knowledgeBean.getKpTitle());
                descBefore = knowledgeBean.getImgJson().getContentAgo();
                descAfter = knowledgeBean.getImgJson().getContentAfter();
                // Step one is showing, so the shared description box gets the before text; the
                // after text waits in descAfter until step two.
                improveDescText.setText(descBefore);
                measuresText.setText(knowledgeBean.getImgJson().getContent());
                showPics(knowledgeBean.getImgJson().getImgAgo(), knowledgeBean.getImgJson().getImgAfter());
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // String.valueOf of the map id always gives a non-null string, so the final node
                // check passes for an edited case.
                nodeId = String.valueOf(knowledgeBean.getMapId());
                nodeLable.setLableName(knowledgeBean.getMapName());
            }catch (Exception e){
                e.printStackTrace();
            }

            // The chooser state is restored only when isReplace is 1; the check box and card are
            // set directly.
            if (knowledgeBean.getIsReplace() == 1){
                replaceUserId = knowledgeBean.getReplaceUserId();
                replaceCheckBox.setChecked(true);
                replaceOtherCard.setVisibility(View.VISIBLE);
                try {
                    String replaceUrl = knowledgeBean.getReplaceUserIconUrl();
                    String name = knowledgeBean.getReplaceUserName();
                    // A null icon URL or name leaves that part of the label as it was.
                    if (replaceUrl != null) replacePeopleLable.setLableIconUrl(replaceUrl);
                    if (name != null) replacePeopleLable.setLableName(name);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 点击左上角删除图片时回调的方法
     *
     * @param v
     */
    private void deletePic(View v) {
        // Removing a picture always frees a slot, so the add card is shown again. Each branch
        // hides the card, restores the camera placeholder with CENTER_INSIDE, empties the tip and
        // drops the slot from picPaths so the Next handler no longer sees it. Example: deleting
        // before card 3 removes key 3, and the next addPic reveals card 3 again because it is the
        // first hidden card.
        addPicCard.setVisibility(View.VISIBLE);
        if (v == beforeDelete2) {
            beforeCard2.setVisibility(View.GONE);
            beforeThumb2.setScaleType(ScaleType.CENTER_INSIDE);
            beforeThumb2.setImageResource(R.drawable.share_take_photo_normal);
            beforeTip2.setText("");
            picPaths.remove(2);
        } else if (v == beforeDelete3) {
            beforeCard3.setVisibility(View.GONE);
            beforeThumb3.setScaleType(ScaleType.CENTER_INSIDE);
            beforeThumb3.setImageResource(R.drawable.share_take_photo_normal);
            beforeTip3.setText("");
            picPaths.remove(3);
        } else if (v == beforeDelete4) {
            beforeCard4.setVisibility(View.GONE);
            beforeThumb4.setScaleType(ScaleType.CENTER_INSIDE);
            beforeThumb4.setImageResource(R.drawable.share_take_photo_normal);
            beforeTip4.setText("");
            picPaths.remove(4);
        } else if (v == deleteBefore5Btn) {
            beforeCard5.setVisibility(View.GONE);
            beforeThumb5.setScaleType(ScaleType.CENTER_INSIDE);
            beforeThumb5.setImageResource(R.drawable.share_take_photo_normal);
            beforeTip5.setText("");
            picPaths.remove(5);
        } else if (v == afterDelete2) {
            afterCard2.setVisibility(View.GONE);
            afterThumb2.setScaleType(ScaleType.CENTER_INSIDE);
            afterThumb2.setImageResource(R.drawable.share_take_photo_normal);
            afterTip2.setText("");
            picPaths.remove(7);
        } else if (v == afterDelete3) {
            afterCard3.setVisibility(View.GONE);
            afterThumb3.setScaleType(ScaleType.CENTER_INSIDE);
            afterThumb3.setImageResource(R.drawable.share_take_photo_normal);
            afterTip3.setText("");
            picPaths.remove(8);
        } else if (v == afterDelete4) {
            afterCard4.setVisibility(View.GONE);
            afterThumb4.setScaleType(ScaleType.CENTER_INSIDE);
            afterThumb4.setImageResource(R.drawable.share_take_photo_normal);
            afterTip4.setText("");
            picPaths.remove(9);
        } else if (v == afterDelete5) {
            afterCard5.setVisibility(View.GONE);
            afterThumb5.setScaleType(ScaleType.CENTER_INSIDE);
            afterThumb5.setImageResource(R.drawable.share_take_photo_normal);
            afterTip5.setText("");
            picPaths.remove(10);
        }
    }

    /**
     * 显示是否需要裁剪选用原图对话框
     */
    private void showCropDialog(String title, String message, final Uri uri, final String path) {

        // Both buttons act only when uri is non-null; path is used only when the media query
        // returns no cursor. The dialog cannot be cancelled, so the user must choose to crop or to
        // keep the original.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // Cropping is handed to PhotoCapture; the 5003 branch of onActivityResult reads
                // the result through PhotoCapture.cropUri.
                super.onPositiveActionClicked(dialogFragment);
                if (uri != null) {
                    PhotoCapture.cropImage(ImproveCaseActivity.this, uri);
                }

            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                try {
                    if (uri != null) {
                        // Queries the MediaColumns.DATA column to turn the URI into a file path on
                        // disk.
                        String[] proj = {MediaColumns.DATA};
                        cursor = managedQuery(uri, proj, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(proj[0]);
                            cursor.moveToFirst();
                            lastPicPath = cursor.getString(column_index);
                        } else if (path != null) {
                            lastPicPath = path;
                        }

                        // The display string is a URL-decoded file URI, while picPaths keeps the
                        // plain path used for the duplicate check and the upload.
                        String pathUrl = URLDecoder.decode(Uri.fromFile(
                                new File(lastPicPath)).toString(), "UTF-8");
                        ImageLoader.getInstance().clearDiskCache();

                        // The duplicate check compares the raw path against all ten slots, so one
                        // file cannot occupy two slots. The slot being replaced counts too, so
                        // picking its current file again is refused.
                        if (picPaths.containsValue(lastPicPath)) {
                            ToastUtils
                                    .showToast(
                                            getApplicationContext(),
                                            "亲~您选择了重复的图片哦~");
                        } else {
                            showPicInSlot(pathUrl);
                            // Stored under picSlot, the slot clicked before the picker opened; an
                            // existing entry for that slot is overwritten.
                            picPaths.put(picSlot, lastPicPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };


        // Positive means crop and negative means keep the original, as the overrides above define.
        builder.message(message)
                .title(title)
                .positiveAction(getString(R.string._positive_button_txt))
                .negativeAction(getString(R.string._negative_button_txt));

        dialog = DialogFragment.newInstance(builder);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), null);

    }

    /**
     *
     * @param beforePics
     * @param afterPics
     */
    private void showPics(ArrayList<IconDescriptionBean> beforePics, ArrayList<IconDescriptionBean> afterPics){
        // Starts from an empty map so entries from an earlier fill do not remain. The before and
        // after lists are handled independently; a null list throws, and the exception is caught
        // by the try in loadEditData.
        picPaths.clear();
        int beforeSize = beforePics.size();
        int afterSize = afterPics.size();
        showBeforePics(beforePics, beforeSize);
        showAfterPics(afterPics, afterSize);
    }

    /**
     * 显示改善前的图片（最多5张）
     */
    private void showBeforePics(ArrayList<IconDescriptionBean> pics, int size) {
        // A list with no entries or more than five is ignored whole, not cut down; for example,
        // six stored pictures show none on this side.
        if (size < 1 || size > 5) {
            return;
        }
        beforeTip1.setVisibility(View.GONE);
        beforeThumb1.setScaleType(ScaleType.CENTER_CROP);
        // Each filled slot records its stored path, so Next sends it again, skipping the upload
        // when the path starts with "http".
        ImageLoader.getInstance().displayImage(pics.get(0).getPicPath(), beforeThumb1);
        beforeDesc1.setText(pics.get(0).getPicDesc());
        picPaths.put(1, pics.get(0).getPicPath());
        if (size >= 2) {
            beforeTip2.setVisibility(View.GONE);
            beforeThumb2.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(1).getPicPath(), beforeThumb2);
            beforeDesc2.setText(pics.get(1).getPicDesc());
            picPaths.put(2, pics.get(1).getPicPath());
            beforeCard2.setVisibility(View.VISIBLE);
        }
        if (size >= 3) {
            beforeTip3.setVisibility(View.GONE);
            beforeThumb3.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(2).getPicPath(), beforeThumb3);
            beforeDesc3.setText(pics.get(2).getPicDesc());
            picPaths.put(3, pics.get(2).getPicPath());
            beforeCard3.setVisibility(View.VISIBLE);
        }
        if (size >= 4) {
            beforeTip4.setVisibility(View.GONE);
            beforeThumb4.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(3).getPicPath(), beforeThumb4);
            beforeDesc4.setText(pics.get(3).getPicDesc());
            picPaths.put(4, pics.get(3).getPicPath());
            beforeCard4.setVisibility(View.VISIBLE);
        }
        // With all five before slots filled there is nothing left to add, so the add card is
        // hidden.
        if (size == 5) {
            beforeTip5.setVisibility(View.GONE);
            beforeThumb5.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(4).getPicPath(), beforeThumb5);
            beforeDesc5.setText(pics.get(4).getPicDesc());
            picPaths.put(5, pics.get(4).getPicPath());
            beforeCard5.setVisibility(View.VISIBLE);
            addPicCard.setVisibility(View.GONE);
        }
    }

    /**
     * 显示改善后的图片（最多5张）
     */
    private void showAfterPics(ArrayList<IconDescriptionBean> pics, int size) {
        if (size < 1 || size > 5) {
            return;
        }
        afterTip1.setVisibility(View.GONE);
        afterThumb1.setScaleType(ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(pics.get(0).getPicPath(), afterThumb1);
        afterDesc1.setText(pics.get(0).getPicDesc());
        picPaths.put(6, pics.get(0).getPicPath());
        if (size >= 2) {
            afterTip2.setVisibility(View.GONE);
            afterThumb2.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(1).getPicPath(), afterThumb2);
            afterDesc2.setText(pics.get(1).getPicDesc());
            picPaths.put(7, pics.get(1).getPicPath());
            afterCard2.setVisibility(View.VISIBLE);
        }
        if (size >= 3) {
            afterTip3.setVisibility(View.GONE);
            afterThumb3.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(2).getPicPath(), afterThumb3);
            afterDesc3.setText(pics.get(2).getPicDesc());
            picPaths.put(8, pics.get(2).getPicPath());
            afterCard3.setVisibility(View.VISIBLE);
        }
        if (size >= 4) {
            afterTip4.setVisibility(View.GONE);
            afterThumb4.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(3).getPicPath(), afterThumb4);
            afterDesc4.setText(pics.get(3).getPicDesc());
            picPaths.put(9, pics.get(3).getPicPath());
            afterCard4.setVisibility(View.VISIBLE);
        }
        // The add card is left as it is here; the step-one Next handler hides it on entering step
        // two when after card 5 is visible.
        if (size == 5) {
            afterTip5.setVisibility(View.GONE);
            afterThumb5.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(pics.get(4).getPicPath(), afterThumb5);
            afterDesc5.setText(pics.get(4).getPicDesc());
            picPaths.put(10, pics.get(4).getPicPath());
            afterCard5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * thumb点击事件，显示图片，设置占位符
     *
     * @param v
     */
    private void onPicSlotClick(View v) {
        // All thumbs share one id, so the clicked view is compared by reference: before thumbs
        // give slots 1 to 5, after thumbs 6 to 10. A view matching none keeps the previous
        // picSlot.
        if (v == beforeThumb1) {
            picSlot = 1;
        } else if (v == beforeThumb2) {
            picSlot = 2;
        } else if (v == beforeThumb3) {
            picSlot = 3;
        } else if (v == beforeThumb4) {
            picSlot = 4;
        } else if (v == beforeThumb5) {
            picSlot = 5;
        } else if (v == afterThumb1) {
            picSlot = 6;
        } else if (v == afterThumb2) {
            picSlot = 7;
        } else if (v == afterThumb3) {
            picSlot = 8;
        } else if (v == afterThumb4) {
            picSlot = 9;
        } else if (v == afterThumb5) {
            picSlot = 10;
        }
        // The picker is opened only after picSlot is set, because the result callback relies on
        // that field to know where the picture goes.
        openPicSelect();
    }

    /**
     * 上传图片
     * @param picPath  图片路径
     */
    void uploadImage(String picPath){
        // Builds a StringResultEngine bound to uiHandler with 1 as its second argument and
        // attaches both callbacks. The same engine is passed as the first two arguments of
        // createUploadRequest, and the request is queued. Any exception while building is printed
        // and nothing is queued.
        try {
            StringResultEngine engine = new StringResultEngine(uiHandler, 1);
            engine.setFailureListener(httpListener);
            engine.setSessionListener(errorListener);
            com.android.volley.toolbox.StringRequest sr = RequestManager.getInstance()
                    .createUploadRequest(engine, engine, picPath);
            requestQueue.add(sr);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 将图片显示在占位符内
     * @param path
     */
    private void showPicInSlot(String path){
        // Shows the picture in the slot named by picSlot, hiding the tip and switching to
        // CENTER_CROP; picSlot 0 or any value outside 1 to 10 does nothing. Callers store the path
        // in picPaths themselves after this call.
        switch (picSlot){
            case 1:
                //显示图片到占位符内
                beforeTip1.setVisibility(View.GONE);
                beforeThumb1.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, beforeThumb1);
                break;
            case 2:
                beforeTip2.setVisibility(View.GONE);
                beforeThumb2.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, beforeThumb2);
                break;
            case 3:
                beforeTip3.setVisibility(View.GONE);
                beforeThumb3.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, beforeThumb3);
                break;
            case 4:
                beforeTip4.setVisibility(View.GONE);
                beforeThumb4.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, beforeThumb4);
                break;
            case 5:
                beforeTip5.setVisibility(View.GONE);
                beforeThumb5.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, beforeThumb5);
                break;
            case 6:
                afterTip1.setVisibility(View.GONE);
                afterThumb1.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, afterThumb1);
                break;
            case 7:
                afterTip2.setVisibility(View.GONE);
                afterThumb2.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, afterThumb2);
                break;
            case 8:
                afterTip3.setVisibility(View.GONE);
                afterThumb3.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, afterThumb3);
                break;
            case 9:
                afterTip4.setVisibility(View.GONE);
                afterThumb4.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, afterThumb4);
                break;
            case 10:
                afterTip5.setVisibility(View.GONE);
                afterThumb5.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(path, afterThumb5);
                break;
            default:
                break;
        }
    }

    /**
     * 点击添加图片的回调函数
     *
     * @param v
     */
    private void addPic(View v) {
        // titleCard's visibility tells which step is showing. The first hidden card, checked in
        // the order 2, 3, 4, 5 (or 7 to 10), is revealed, so a gap left by deletePic is refilled
        // before later cards; for example, with card 3 deleted and card 4 shown, card 3 returns.
        // Revealing card 5 hides the add card, and if all four are already visible nothing
        // changes. After cards also get the after-tip text; before cards do not.
        if (titleCard.getVisibility() == View.VISIBLE) {
            //当前显示的是改善前图片上传区域
            if (beforeCard2.getVisibility() == View.GONE) {
                beforeCard2.setVisibility(View.VISIBLE);
            } else if (beforeCard3.getVisibility() == View.GONE) {
                beforeCard3.setVisibility(View.VISIBLE);
            } else if (beforeCard4.getVisibility() == View.GONE) {
                beforeCard4.setVisibility(View.VISIBLE);
            } else if (beforeCard5.getVisibility() == View.GONE) {
                beforeCard5.setVisibility(View.VISIBLE);
                addPicCard.setVisibility(View.GONE);
            }
        } else {
            if (afterCard2.getVisibility() == View.GONE) {
                afterTip2.setText(R.string.improve_case_pic_tip_after);
                afterCard2.setVisibility(View.VISIBLE);
            } else if (afterCard3.getVisibility() == View.GONE) {
                afterTip3.setText(R.string.improve_case_pic_tip_after);
                afterCard3.setVisibility(View.VISIBLE);
            } else if (afterCard4.getVisibility() == View.GONE) {
                afterTip4.setText(R.string.improve_case_pic_tip_after);
                afterCard4.setVisibility(View.VISIBLE);
            } else if (afterCard5.getVisibility() == View.GONE) {
                afterTip5.setText(R.string.improve_case_pic_tip_after);
                afterCard5.setVisibility(View.VISIBLE);
                addPicCard.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 根据id获取控件对象
     *
     * @param id
     * @return
     */
    private View findView(int id) {
        // Wrapper over findViewById; callers cast the result.
        return this.findViewById(id);
    }

    /**
     * 绑定上传页标题部分的控件
     */
    private void bindTitleViews() {
        // Part of the view binding that initViews runs first.
        scrollView = (ScrollView)findView(R.id.mod_improve_case_scroll);

        titleCard = (CardView) findView(R.id.mod_improve_case_title_card);
        titleEdit = (com.rey.material.widget.EditText)findView(R.id.mod_improve_case_title_tv);
        titleEdit.setOnFocusChangeListener(titleFocusListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before initViews: it creates uiHandler and the request queue and reads the
        // launch extras that loadEditData uses.
        uiHandler = new ImproveCaseTitleHandler(this);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        bagApplication =BagApplication.getInstance();
        bagApplication.addActivity(this);

        intentExtras = getIntent().getExtras();

    }

    /**
     * 判断返回的resultCode：不是需要处理的结果时返回true
     *
     * @param what
     * @return
     */
    private boolean isValidResult(int what) {
        // True means ignore: any code other than -1 (Activity.RESULT_OK), 11, 12 or 13 makes
        // onActivityResult return. For example, RESULT_CANCELED (0) gives true and the result is
        // dropped, while -1 gives false and the result is processed.
        return what != -1 && what != 11 && what != 12 && what != 13;
    }

    private void initToolbar() {
        // Menu clicks go to onMenuItemClick, and the up arrow is enabled so the home item can step
        // back or ask to exit.
        Toolbar toolbar = (Toolbar) findViewById(R.id.mod_improve_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 打开选择图片页
     */
    private void openPicSelect() {
        // onActivityResult treats request code 11 as a picker result and reads the chosen path
        // from the "images" extra.
        Intent intent = new Intent(this, PicSelectActivity.class);
        startActivityForResult(intent, 11);
    }

    private void confirmExit(){
        // Only the positive button finishes the activity; the negative one just closes the dialog.
        // Unlike the crop dialog, this one can be cancelled.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                finish();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);

            }
        };
        builder.message(getString(R.string.sure_to_go_back))
                .title(getString(R.string.hint))
                .positiveAction(getString(R.string.ok_text))
                .negativeAction(getString(R.string.no_text));
        dialog = DialogFragment.newInstance(builder);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 绑定并初始化改善前的图片列表
     */
    private void bindBeforePics() {
        // Every child view is looked up inside its own card because the five cards reuse the same
        // child ids. Slot 1's delete view is hidden, so the first picture can be replaced but not
        // removed; the other four delete views route through onClick to deletePic.
        beforePicsLayout = (LinearLayout)findView(R.id.mod_improve_before_pics_ll);

        beforeCard1 = (CardView) beforePicsLayout
                .findViewById(R.id.mod_before_pic_view1);
        beforeCard2 = (CardView) beforePicsLayout
                .findViewById(R.id.mod_before_pic_view2);
        beforeCard3 = (CardView) beforePicsLayout
                .findViewById(R.id.mod_before_pic_view3);
        beforeCard4 = (CardView) beforePicsLayout
                .findViewById(R.id.mod_before_pic_view4);
        beforeCard5 = (CardView) beforePicsLayout
                .findViewById(R.id.mod_before_pic_view5);

        beforeThumb1 = (ImageView) beforeCard1
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        beforeThumb1.setOnClickListener(this);
        beforeTip1 = (TextView) beforeCard1.findViewById(R.id.mod_pic_view_tip_tv);
        beforeDesc1 = (EditText) beforeCard1.findViewById(R.id._pic_des_et);
        beforeDelete1 = (ImageView) beforeCard1.findViewById(R.id.delete_card_im);
        beforeDelete1.setVisibility(View.GONE);

        beforeThumb2 = (ImageView) beforeCard2
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        beforeThumb2.setOnClickListener(this);
        beforeTip2 = (TextView) beforeCard2.findViewById(R.id.mod_pic_view_tip_tv);
        beforeDesc2 = (EditText) beforeCard2.findViewById(R.id._pic_des_et);
        beforeDelete2 = (ImageView) beforeCard2.findViewById(R.id.delete_card_im);
        beforeDelete2.setOnClickListener(this);

        beforeThumb3 = (ImageView) beforeCard3
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        beforeThumb3.setOnClickListener(this);
        beforeDesc3 = (EditText)beforeCard3.findViewById(R.id._pic_des_et);
        beforeTip3 = (TextView)beforeCard3.findViewById(R.id.mod_pic_view_tip_tv);
        beforeDelete3 = (ImageView)beforeCard3.findViewById(R.id.delete_card_im);
        beforeDelete3.setOnClickListener(this);

        beforeThumb4 = (ImageView) beforeCard4
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        beforeThumb4.setOnClickListener(this);
        beforeDesc4 = (EditText) beforeCard4.findViewById(R.id._pic_des_et);
        beforeTip4 = (TextView) beforeCard4.findViewById(R.id.mod_pic_view_tip_tv);
        beforeDelete4 = (ImageView) beforeCard4.findViewById(R.id.delete_card_im);
        beforeDelete4.setOnClickListener(this);

        beforeThumb5 = (ImageView) beforeCard5
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        beforeThumb5.setOnClickListener(this);
        beforeDesc5 = (EditText) beforeCard5.findViewById(R.id._pic_des_et);
        beforeTip5 = (TextView) beforeCard5.findViewById(R.id.mod_pic_view_tip_tv);
        deleteBefore5Btn = (ImageView) beforeCard5.findViewById(R.id.delete_card_im);
        deleteBefore5Btn.setOnClickListener(this);

    }

    /**
     * 绑定并初始化改善后图片列表
     */
    private void bindAfterPics() {
        // Mirror of bindBeforePics for slots 6 to 10, again looking up each child inside its own
        // card and hiding the first card's delete view.
        afterPicsLayout = (LinearLayout)findView(R.id.mod_improve_after_pics_ll);

        afterCard1 = (CardView) afterPicsLayout
                .findViewById(R.id.mod_after_pic_view1);
        afterCard2 = (CardView) afterPicsLayout
                .findViewById(R.id.mod_after_pic_view2);
        afterCard3 = (CardView) afterPicsLayout
                .findViewById(R.id.mod_after_pic_view3);
        afterCard4 = (CardView) afterPicsLayout
                .findViewById(R.id.mod_after_pic_view4);
        afterCard5 = (CardView) afterPicsLayout
                .findViewById(R.id.mod_after_pic_view5);
        afterThumb1 = (ImageView) afterCard1
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        afterThumb1.setOnClickListener(this);
        afterTip1 = (TextView) afterCard1.findViewById(R.id.mod_pic_view_tip_tv);
        afterDesc1 = (EditText) afterCard1.findViewById(R.id._pic_des_et);
        afterDelete1 = (ImageView) afterCard1.findViewById(R.id.delete_card_im);
        afterDelete1.setVisibility(View.GONE);

        afterThumb2 = (ImageView) afterCard2
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        afterThumb2.setOnClickListener(this);
        afterTip2 = (TextView) afterCard2.findViewById(R.id.mod_pic_view_tip_tv);
        afterDesc2 = (EditText) afterCard2.findViewById(R.id._pic_des_et);
        afterDelete2 = (ImageView) afterCard2.findViewById(R.id.delete_card_im);
        afterDelete2.setOnClickListener(this);

        afterThumb3 = (ImageView) afterCard3
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        afterThumb3.setOnClickListener(this);
        afterDesc3 = (EditText) afterCard3.findViewById(R.id._pic_des_et);
        afterTip3 = (TextView) afterCard3.findViewById(R.id.mod_pic_view_tip_tv);
        afterDelete3 = (ImageView) afterCard3.findViewById(R.id.delete_card_im);
        afterDelete3.setOnClickListener(this);

        afterThumb4 = (ImageView) afterCard4
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        afterThumb4.setOnClickListener(this);
        afterDesc4 = (EditText) afterCard4.findViewById(R.id._pic_des_et);
        afterTip4 = (TextView) afterCard4.findViewById(R.id.mod_pic_view_tip_tv);
        afterDelete4 = (ImageView) afterCard4.findViewById(R.id.delete_card_im);
        afterDelete4.setOnClickListener(this);

        afterThumb5 = (ImageView) afterCard5
                .findViewById(R.id.mod_pic_thumb_icon_iv);
        afterThumb5.setOnClickListener(this);
        afterDesc5 = (EditText) afterCard5.findViewById(R.id._pic_des_et);
        afterTip5 = (TextView) afterCard5.findViewById(R.id.mod_pic_view_tip_tv);
        afterDelete5 = (ImageView) afterCard5.findViewById(R.id.delete_card_im);
        afterDelete5.setOnClickListener(this);
    }

    /**
     * A picker or crop result that could not be read: the slot stays as it was and the user is told
     * to choose again.
     */
    final void handleError() {
        ToastUtils.showToast(getApplicationContext(), "亲~图片读取失败，请重新选择~");
    }

    /**
     * Cancels every queued request carrying RequestManager's tag. Any exception, such as the queue
     * not yet being created, is printed and ignored.
     */
    final void cancelPending(){
        try {
            requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (titleCard.getVisibility() == View.VISIBLE) {
                    confirmExit();

                } else {
                    titleCard.setVisibility(View.VISIBLE);
                    beforePicsLayout.setVisibility(View.VISIBLE);
                    afterPicsLayout.setVisibility(View.GONE);
                    measuresCard.setVisibility(View.GONE);
                    nodeLableCard.setVisibility(View.GONE);
                    replacePeopleLayout.setVisibility(View.GONE);
                    // Hides the add card when all five before cards are shown, since no before
                    // slot is free.
                    if (beforeCard5.getVisibility() == View.VISIBLE) {
                        addPicCard.setVisibility(View.GONE);
                    }
                    // In step two the shared box holds the after text. It is saved to descAfter
                    // before the before text is put back, so neither text is lost when switching.
                    descAfter = improveDescText.getText().toString().trim();
                    if (descBefore != null){
                        improveDescText.setText(descBefore);
                    }else {
                        improveDescText.setText("");
                        // With no saved before text, as on a blank form, the box is emptied and
                        // shows the before hint.
                        improveDescText.setHint(getString(R.string.improve_case_description_before_hint_text));
                    }
                }
                return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isValidResult(resultCode)) {
            return;
        }
        try {
            switch (requestCode) {
                case 11:
                    if (data != null) {

                        // If the picker returns no "images" string, building the File throws and
                        // the outer catch shows the read-failure toast. Otherwise the crop
                        // question is asked with the file URI, using the raw path as the fallback.
                        String imgString = data.getStringExtra("images");
                        final Uri uriString = Uri.fromFile(new File(imgString));
                        if (imgString != null) {
                            showCropDialog(getString(R.string.hint), "是否裁剪图片",
                                    uriString, imgString);
                        }


                    }
                    break;

                case 5003:
                    try {
                        // Reads the cropped picture through PhotoCapture.cropUri, then runs the
                        // same steps as the dialog's original-picture button: decode for display,
                        // check for duplicates, show, record.
                        if (PhotoCapture.cropUri != null) {
                            String[] proj = {MediaColumns.DATA};
                            cursor = managedQuery(PhotoCapture.cropUri, proj, null,
                                    null, null);
                            if (cursor != null) {
                                int column_index = cursor
                                        .getColumnIndexOrThrow(proj[0]);
                                cursor.moveToFirst();
                                lastPicPath = cursor.getString(column_index);
                            }
                            String picPath = URLDecoder.decode(Uri.fromFile(
                                    new File(lastPicPath)).toString(), "UTF-8");
                            ImageLoader.getInstance().clearDiskCache();

                            if (picPaths.containsValue(lastPicPath)) {
                                ToastUtils
                                        .showToast(
                                                getApplicationContext(),
                                                "亲~您选择了重复的图片哦~");
                            } else {
                                showPicInSlot(picPath);
                                picPaths.put(picSlot, lastPicPath);
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;

                // Person chooser result. The icon and name replace the label only when present. A
                // missing user_id resets replaceUserId to -1, which the final check rejects while
                // isReplacePeople is 1.
                case 13:
                    try {
                        uiHandler.post(new ImproveCaseScrollDownTask(this));
                        String iconUrl = data.getStringExtra("user_icon");
                        String name = data.getStringExtra("user_name");
                        replaceUserId = data.getIntExtra("user_id", -1);
                        if (iconUrl != null){
                            replacePeopleLable.setLableIconUrl(iconUrl);
                        }
                        if (name != null){
                            replacePeopleLable.setLableName(name);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                // Node chooser result. The parcel under "node" sets nodeId and the label; a null
                // parcel keeps the previous choice.
                case 12:
                    try {
                    Branch branch = (Branch) data.getExtras().getParcelable("node");
                    if (branch != null){
                        nodeId = String.valueOf(branch.getNodeID());
                        nodeLable.setLableName(branch.getNodeName());
                        uiHandler.post(new ImproveCaseScrollBottomTask(this));
                    }
                    }catch (Exception e){
                    e.printStackTrace();
                }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            handleError();
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Thumbs and delete views share ids across cards, so their branches
        // find the exact slot by reference. The intent is used only by the two chooser branches.
        Intent intent = new Intent();
        switch (v.getId()) {
            /**
             * 点击添加图片
             */
            case R.id.improve_add_pic_view:
                addPic(v);
                break;

            /**
             * 选择图片
             */
            case R.id.mod_pic_thumb_icon_iv:
                onPicSlotClick(v);
                break;
            /**
             * 删除图片
             */
            case R.id.delete_card_im:
                deletePic(v);
                break;

            /**
             * 选择知识图谱节点
             */
            case R.id.mod_im_choose_node_lable:
                intent.setClass(this, KnowledgeMapActivity.class);
                startActivityForResult(intent, 12);
                break;

            /**
             * 选择代替上传的人
             */
            case R.id.choose_replace_people_lable:
                intent.setClass(this, ChoicePeopleAcitivity.class);
                startActivityForResult(intent, 13);
                break;

            case R.id.mod_improve_case_next_btn:
                // Step-one branch: checks the title, the before description and the before
                // pictures, fills beforeImgs and the front of uploadPaths, then shows step two.
                // Each failed check shows a toast and returns with the step unchanged.
                if (titleCard.getVisibility() == View.VISIBLE){
                    try {
                        if (beforeImgs != null){
                            beforeImgs.clear();
                        }else {
                            beforeImgs = new JSONArray();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // uploadPaths is rebuilt from scratch on every step-one press, so repeated
                    // presses do not pile up entries.
                    uploadPaths.clear();
                    //给变量重新赋值
                    title = titleEdit.getText().toString().trim();
                    descBefore = improveDescText.getText().toString().trim();
                    if (title != null && !"".equals(title)){
                        // The title must have 1 to 30 characters after trimming; a 31-character
                        // title is refused.
                        if (title.length() > 30){
                            ToastUtils.showToast(getApplicationContext(), "亲~标题字数超出30字嘞~");
                            return;
                        }
                        if (descBefore != null && !"".equals(descBefore)){
                            // The before description must have 20 to 1000 characters: 19 is
                            // refused and 20 passes.
                            if (descBefore.length() < 20){
                                ToastUtils.showToast(getApplicationContext(), "亲~改善前的描述字数不能少于20字哦~");
                                return;
                            }
                            if (descBefore.length() > 1000){
                                ToastUtils.showToast(getApplicationContext(), "亲~改善前的描述字数超出1000字嘞~");
                                return;
                            }
                            // Slot 1 is required. Paths starting with "http" go only into the
                            // JSON; local ones also go to uploadPaths.
                            if (picPaths.get(1) == null){
                                ToastUtils.showToast(getApplicationContext(), "亲~还没有选择图片哦~");
                                return;
                            }else {
                                if (!picPaths.get(1).startsWith("http")){
                                    uploadPaths.add(picPaths.get(1));
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("picPath", picPaths.get(1));
                                    jsonObject.put("picDesc", beforeDesc1.getText().toString().trim());
                                    beforeImgs.add(jsonObject);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Only visible cards are checked, so a revealed card without a picture
                            // blocks the step while a deleted card is skipped.
                            if (beforeCard2.getVisibility() == View.VISIBLE){
                                if (picPaths.get(2) == null){
                                    ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第二张图片哦~");
                                    return;
                                }else {
                                    if (!picPaths.get(2).startsWith("http")){
                                        uploadPaths.add(picPaths.get(2));
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("picPath", picPaths.get(2));
                                        jsonObject.put("picDesc", beforeDesc2.getText().toString().trim());
                                        beforeImgs.add(jsonObject);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (beforeCard3.getVisibility() == View.VISIBLE){
                                if (picPaths.get(3) == null){
                                    ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第三张图片哦~");
                                    return;
                                }else {
                                    if (!picPaths.get(3).startsWith("http")){
                                        uploadPaths.add(picPaths.get(3));
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("picPath", picPaths.get(3));
                                        jsonObject.put("picDesc", beforeDesc3.getText().toString().trim());
                                        beforeImgs.add(jsonObject);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (beforeCard4.getVisibility() == View.VISIBLE){
                                if (picPaths.get(4) == null){
                                    ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第四张图片哦~");
                                    return;
                                }else {
                                    if (!picPaths.get(4).startsWith("http")){
                                        uploadPaths.add(picPaths.get(4));
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("picPath", picPaths.get(4));
                                        jsonObject.put("picDesc", beforeDesc4.getText().toString().trim());
                                        beforeImgs.add(jsonObject);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (beforeCard5.getVisibility() == View.VISIBLE){
                                if (picPaths.get(5) == null){
                                    ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第五张图片哦~");
                                    return;
                                }else {
                                    if (!picPaths.get(5).startsWith("http")){
                                        uploadPaths.add(picPaths.get(5));
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("picPath", picPaths.get(5));
                                        jsonObject.put("picDesc", beforeDesc5.getText().toString().trim());
                                        beforeImgs.add(jsonObject);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Records how many before paths lead uploadPaths; for example, local
                            // slots 1 and 2 plus an http slot 3 give 2.
                            beforeUploadCount = uploadPaths.size();
                            titleCard.setVisibility(View.GONE);
                            beforePicsLayout.setVisibility(View.GONE);
                            afterPicsLayout.setVisibility(View.VISIBLE);
                            // The add card is shown for step two whatever step one left it as; the
                            // check below hides it again if after card 5 is visible.
                            if (addPicCard.getVisibility() == View.GONE){
                                addPicCard.setVisibility(View.VISIBLE);
                            }
                            afterTip1.setText(getString(R.string.improve_case_pic_tip_after));
                            // The shared box switches to the after text saved earlier, or shows
                            // the after hint if there is none.
                            if (descAfter != null){
                                improveDescText.setText(descAfter);
                            }else {
                                improveDescText.setText("");
                                improveDescText.setHint(R.string.improve_case_description_after_hint_text);
                            }
                            if (descContent != null){
                                measuresText.setText(descContent);
                            }
                            // All five after slots are already in use, so nothing is left to add.
                            if (afterCard5.getVisibility() == View.VISIBLE){
                                addPicCard.setVisibility(View.GONE);
                            }
                            measuresCard.setVisibility(View.VISIBLE);
                            nodeLableCard.setVisibility(View.VISIBLE);
                            replacePeopleLayout.setVisibility(View.VISIBLE);
                            // The scroll is posted to uiHandler, so it runs after this click
                            // handler has returned.
                            uiHandler.post(new ImproveCaseScrollTopTask(this));
                            return;
                        }else {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的内容描述~");
                            return;
                        }

                    }else {
                        ToastUtils.showToast(getApplicationContext(), "亲~请填写您的标题~");
                        return;
                    }
                }

                /**
                 * 校验改善后的图片及内容
                 */
                if (afterImgs == null){
                    afterImgs = new JSONArray();
                }else {
                    afterImgs.clear();
                }
                // Step two: removes after paths added by an earlier press that failed, keeping the
                // first beforeUploadCount entries. Example: with beforeUploadCount 2 and
                // uploadPaths [a, b, c] from a previous try, the list becomes [a, b] and the after
                // paths are added again.
                uploadPaths.subList(beforeUploadCount, uploadPaths.size()).clear();
                // Slot 6 is required, and slots 7 to 10 are checked only when their cards are
                // visible, following the same http rule as step one.
                if (picPaths.get(6) == null){
                    ToastUtils.showToast(getApplicationContext(), "亲~还没有选择改善后的图片哦~");
                    return;
                }else {
                    if (!picPaths.get(6).startsWith("http")){
                        uploadPaths.add(picPaths.get(6));
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("picPath", picPaths.get(6));
                        jsonObject.put("picDesc", afterDesc1.getText().toString().trim());
                        afterImgs.add(jsonObject);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (afterCard2.getVisibility() == View.VISIBLE){
                    if (picPaths.get(7) == null){
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第二张图片哦~");
                        return;
                    }else {
                        if (!picPaths.get(7).startsWith("http")){
                            uploadPaths.add(picPaths.get(7));
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("picPath", picPaths.get(7));
                            jsonObject.put("picDesc", afterDesc2.getText().toString().trim());
                            afterImgs.add(jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                if (afterCard3.getVisibility() == View.VISIBLE){
                    if (picPaths.get(8) == null){
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第三张图片哦~");
                        return;
                    }else {
                        if (!picPaths.get(8).startsWith("http")){
                            uploadPaths.add(picPaths.get(8));
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("picPath", picPaths.get(8));
                            jsonObject.put("picDesc", afterDesc3.getText().toString().trim());
                            afterImgs.add(jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                if (afterCard4.getVisibility() == View.VISIBLE){
                    if (picPaths.get(9) == null){
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第四张图片哦~");
                        return;
                    }else {
                        if (!picPaths.get(9).startsWith("http")){
                            uploadPaths.add(picPaths.get(9));
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("picPath", picPaths.get(9));
                            jsonObject.put("picDesc", afterDesc4.getText().toString().trim());
                            afterImgs.add(jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                if (afterCard5.getVisibility() == View.VISIBLE){
                    if (picPaths.get(10) == null){
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择第五张图片哦~");
                        return;
                    }else {
                        if (!picPaths.get(10).startsWith("http")){
                            uploadPaths.add(picPaths.get(10));
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("picPath", picPaths.get(10));
                            jsonObject.put("picDesc", afterDesc5.getText().toString().trim());
                            afterImgs.add(jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                descAfter = improveDescText.getText().toString().trim();
                descContent = measuresText.getText().toString().trim();
                // The after description and the measures each need 20 to 1000 characters; an empty
                // one gets its own toast at the end of this chain.
                if (descAfter != null && !"".equals(descAfter)) {
                    if (descAfter.length() < 20) {
                        ToastUtils.showToast(getApplicationContext(), "亲~改善后的描述字数不能少于20字哦~");
                        return;
                    }
                    if (descAfter.length() > 1000) {
                        ToastUtils.showToast(getApplicationContext(), "亲~改善后的描述字数超出1000字嘞~");
                        return;
                    }
                    if (descContent != null && !"".equals(descContent)) {
                        if (descContent.length() < 20) {
                            ToastUtils.showToast(getApplicationContext(), "亲~改善措施的描述字数不能少于20字哦~");
                            return;
                        }
                        if (descContent.length() > 1000) {
                            ToastUtils.showToast(getApplicationContext(), "亲~改善措施的描述字数超出1000字嘞~");
                            return;
                        }
                        // Interning both strings makes the reference test true exactly when the
                        // texts are equal, so identical before and after descriptions are refused.
                        if (descAfter.intern() == descBefore.intern()){
                            ToastUtils.showToast(getApplicationContext(), "亲~改善前后的描述不能一样哦~");
                            return;
                        }
                        // A node must be chosen; on a blank form nodeId stays null until the node
                        // chooser returns.
                        if (nodeId == null){
                            ToastUtils.showToast(getApplicationContext(), "亲~还没有选择要保存的路径呢~");
                            return;
                        }
                        if (isReplacePeople == 1){
                            if (replaceUserId == -1){
                                ToastUtils.showToast(getApplicationContext(), "亲~还没有选择代替上传的人物哦~");
                                return;
                            }
                        }

                        // improveJson is reused across presses, and put replaces the same five
                        // keys each time.
                        improveJson.put("imgAgo", beforeImgs);
                        improveJson.put("imgAfter", afterImgs);
                        improveJson.put("contentAgo", descBefore);
                        improveJson.put("contentAfter", descAfter);
                        improveJson.put("content", descContent);

                        LogUtils.log(improveJson.toString());
                        Intent setKeyWordIntent = new Intent();
                        setKeyWordIntent.setClass(this, SetKeyWordActivity.class);
                        Bundle extra = new Bundle();
                        extra.putString("title", title);
                        // paths lists only local files, before ones first; http entries are
                        // already inside imgJson.
                        extra.putStringArrayList("paths", uploadPaths);
                        extra.putString("imgJson", improveJson.toString());
                        extra.putString("dseBefore", descBefore);
                        extra.putString("dseAfter", descAfter);
                        extra.putString("description", descContent);
                        // nodeId came from String.valueOf of an int, so Integer.valueOf converts
                        // it back.
                        extra.putInt("node_id", Integer.valueOf(nodeId));
                        extra.putInt("type", 2);
                        extra.putInt("isReplacePeople", isReplacePeople);
                        // The person id is sent only when uploading on someone's behalf; the check
                        // above already made sure one was chosen.
                        if (isReplacePeople == 1 && replaceUserId != -1){
                            extra.putInt("replacePeopleId", replaceUserId);
                        }
                        // Card fields from the launch extras are forwarded only when a cardID was
                        // given.
                        if (intentExtras != null && intentExtras.getString("cardID") != null){
                            extra.putBoolean("isCardAdvise", true);
                            extra.putString("cardID", intentExtras.getString("cardID"));
                            extra.putString("cardCategory", intentExtras.getString("cardCategory"));
                            extra.putString("cardAdvise", intentExtras.getString("cardAdvise"));
                        }
                        // Edit mode forwards the original kpEditInfor parcel under editData.
                        if (isReEdit){
                            extra.putBoolean("reEdit", isReEdit);
                            extra.putParcelable("editData", intentExtras.getParcelable("kpEditInfor"));
                        }
                        setKeyWordIntent.putExtras(extra);
                        startActivity(setKeyWordIntent);
                        // This screen finishes once SetKeyWordActivity starts, so going back from
                        // there does not return here.
                        finish();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "亲~请填写您的措施~");
                        return;
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "亲~请填写改善后的内容描述~");
                    return;
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any view lookup, and initData must come
        // before initViews so that loadEditData sees the extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_improve_case_rl);
        initToolbar();
        initData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Drops pending handler tasks such as the posted scroll tasks, cancels and stops the
        // Volley queue, and closes the last cursor before the superclass teardown.
        if (uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (requestQueue != null){
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        if (cursor != null){
            cursor.close();
        }
        super.onDestroy();
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly. In step two it returns to step one with the same restore as
        // the home item; in step one it asks for confirmation. Both cases consume the key, and
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (titleCard.getVisibility() != View.VISIBLE){
                titleCard.setVisibility(View.VISIBLE);
                beforePicsLayout.setVisibility(View.VISIBLE);
                afterPicsLayout.setVisibility(View.GONE);
                measuresCard.setVisibility(View.GONE);
                nodeLableCard.setVisibility(View.GONE);
                replacePeopleLayout.setVisibility(View.GONE);
                if (beforeCard5.getVisibility() == View.VISIBLE){
                    addPicCard.setVisibility(View.GONE);
                }
                // Saves the after text before the shared box is switched back to the before text.
                descAfter = improveDescText.getText().toString().trim();
                if (descBefore != null){
                    improveDescText.setText(descBefore);
                }else {
                    improveDescText.setText("");
                    improveDescText.setHint(getString(R.string.improve_case_description_before_hint_text));
                }
                return true;
            }else {
                confirmExit();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Handles the action bar's home item the same way as onMenuItemClick; other items fall
        // through to the superclass.
        boolean flag;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                if (titleCard.getVisibility() == View.VISIBLE) {
                    confirmExit();

                } else {
                    titleCard.setVisibility(View.VISIBLE);
                    beforePicsLayout.setVisibility(View.VISIBLE);
                    afterPicsLayout.setVisibility(View.GONE);
                    measuresCard.setVisibility(View.GONE);
                    nodeLableCard.setVisibility(View.GONE);
                    replacePeopleLayout.setVisibility(View.GONE);
                    if (beforeCard5.getVisibility() == View.VISIBLE) {
                        addPicCard.setVisibility(View.GONE);
                    }
                    descAfter = improveDescText.getText().toString().trim();
                    if (descBefore != null){
                        improveDescText.setText(descBefore);
                    }else {
                        improveDescText.setText("");
                        improveDescText.setHint(getString(R.string.improve_case_description_before_hint_text));
                    }
                }
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(menuItem);
                break;
        }
        return flag;
    }
}
