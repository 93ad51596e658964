/*
 * Hosts one upload form chosen by the launching intent's action: a micro-course video, a two-step
 * improvement case with before and after pictures, or a benchmark case with one picture.
 * setupByAction inflates the matching ViewStub, wires its views, and refills them from a
 * KnowledgeBean when edit extras are present. Picking media, nodes and proxy users goes out
 * through startActivityForResult and comes back through onActivityResult. That method writes into
 * shared fields such as videoPaths, imagePaths, imgBefore, imgAfter, nodeId and replaceUserId. The
 * publish buttons validate those fields and the form text, then pass them in a Bundle to
 * SetKeyWordActivity and finish this screen.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.KnowledgeBean;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.StringResultEngine;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.dorredex.bag.recorder.activity.MediaRecoderActivity;
import com.dorredex.bag.util.BitmapThumbnails;
import com.dorredex.bag.util.PhotoCapture;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.LableCustom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.rey.material.widget.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Acts as the click listener for the tappable views of all three forms, dispatching on view id in
 * onClick, and as the toolbar menu listener for the home item.
 */
public class UploadActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    @Deprecated
    private final int choiceFirst = 0, choiceSecond = 1;
    /**
     * Knowledge-map node id held as a decimal string. It stays null until a node is picked through
     * request 12 or restored from edit data, and the video and improvement publish paths refuse to
     * continue while it is null. It is parsed with Integer.valueOf when the outgoing Bundle is
     * built.
     */
    private String nodeId = null;
    //上传类型：1 视频，2 改善案例，3 标杆案例
    int caseType = 0;
    /**
     * Within this class it is only read, and reset to 0 in onDestroy. When it is 1, every publish
     * path requires replaceUserId to differ from -1 and forwards that id as replacePeopleId.
     */
    int replacePeopleMode = 0; //是否代人：0 ,否，1 是
    /**
     * Scratch path of the image just picked or cropped. For improvement cases it is moved into
     * imgBefore or imgAfter and then nulled; for benchmark cases it becomes the single entry of
     * imagePaths.
     */
    String picPath;
    /**
     * Last local video path taken from a picker or recorder result. The size checks read this
     * field, while videoPaths is what actually gets published.
     */
    private String videoPath;
    private UploadHandler uiHandler;
    /**
     * Holds the latest managedQuery cursor so onDestroy can close it; each new query replaces the
     * reference.
     */
    Cursor mediaCursor;
    private Uri mediaUri;
    private RequestQueue requestQueue;
    private BagApplication application;
    private int selectedIndex = -1;
    private String currentTitle = "";
    /**
     * Published picture paths. Improvement cases keep the before image at index 0 and the after
     * image at index 1 through putImagePath, and benchmark cases keep exactly one entry.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Published video paths; the micro-course publish path requires at least one entry. In edit
     * mode it may be seeded with a remote video URL instead of a local path.
     */
    private ArrayList<String> videoPaths = new ArrayList<String>();
    private String contentBefore, contentAfter, measuresText, kpTitle;

    /**
     * Before and after images of an improvement case. Each one is either a local file path or a
     * remote URL from edit data starting with http. The code that displays them tests that prefix
     * to decide whether to wrap the value as a file URI.
     */
    String imgBefore, imgAfter;
    /**
     * -1 means no proxy user has been chosen. It is restored from edit data or set by the result
     * of request 13.
     */
    private int replaceUserId = -1;
    /**
     * True once edit data was found. The publish paths then add reEdit and the original
     * KnowledgeBean to the outgoing Bundle.
     */
    private boolean isEditing = false;
    private CheckBox replaceCheckBox;
    private LableCustom microNodeLable, replaceLable, improveNodeLable;
    private TextView videoTipText, recordPicText, localPicText;
    TextView picTipText;
    EditText videoTitleEdit, improveTitleEdit;
    private android.widget.EditText videoDescEdit, awesomeDescEdit, improveBeforeEdit, improveMeasuresEdit;
    private ImageView videoThumb, playIcon;
    ImageView picThumb;
    private DialogFragment currentDialog;
    CardView improveTitleCard, replaceCard;
    private CardView improveMeasuresCard, improveNodeCard;
    private LinearLayout replaceLayout;
    ScrollView caseScroll;
    /**
     * Extras of the launching intent, captured in setupByAction. They are read again at publish
     * time for the card-advise fields and the original edit bean.
     */
    private Bundle launchExtras;

    /**
     * Installs the toolbar as the support action bar. This must happen before setupByAction, which
     * sets the title through getSupportActionBar.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id._upload_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Launches this screen with an action string that setupByAction maps to a form: micro_course,
     * improve_case or awesome_case. Extras carry edit data or card and benchmark fields; null
     * extras are simply left off.
     */
    public static void start(Activity activity, String action, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(activity, UploadActivity.class);
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the other start overload but without extras, so the chosen form opens blank; it
     * accepts any Context.
     */
    public static void start(Context ctx, String action) {
        Intent intent = new Intent();
        intent.setClass(ctx, UploadActivity.class);
        intent.setAction(action);
        ctx.startActivity(intent);
    }

    /**
     * Queues a file upload on the Volley queue. The StringResultEngine reports through uiHandler
     * with id 1, and the failure and session-expired callbacks are attached before the request is
     * built. Both uiHandler and requestQueue are created in onCreate, so this must not run
     * earlier; any exception while building or queuing is only printed.
     */
    void uploadFile(String localPath) {
        try {
            StringResultEngine engine = new StringResultEngine(uiHandler, 1);
            engine.setFailureListener(uploadListener);
            engine.setSessionListener(uploadErrorListener);
            com.android.volley.toolbox.StringRequest request = RequestManager.getInstance().createUploadRequest(engine, engine, localPath);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks are created with this activity during field initialisation, before onCreate
     * runs; they are attached to engines only inside uploadFile.
     */
    private FailureCallback uploadListener = new ServerBusyCallback2(this);
    private SessionExpiredCallback uploadErrorListener = new RetryCallback(this);

    /**
     * Non-cancelable dialog shown when a chosen video is over the size limit. The positive button
     * reopens the local video chooser (request 6), and the negative one only closes the dialog.
     * The dialog is kept in currentDialog so onDestroy can dismiss it.
     */
    private void showReselectDialog(String title, String msg) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                openLocalVideo();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
            }
        };
        builder.message(msg)
                .title(title)
                .positiveAction("重新选择")
                .negativeAction("确定");
        currentDialog = DialogFragment.newInstance(builder);
        currentDialog.setCancelable(false);
        currentDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Asks whether to crop a picked image. Positive hands the URI to PhotoCapture.cropImage;
     * negative uses the image uncropped. uri and path are final because the button handlers run
     * later, after this method has returned.
     */
    private void showConfirmDialog(String title, String msg, final Uri uri, final String path) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                if (uri != null) {
                    PhotoCapture.cropImage(UploadActivity.this, uri);
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                // Without a URI there is nothing to resolve, so declining leaves the current
                // picture untouched.
                if (uri == null) return;
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the file path from the media DATA column. The supplied path is used
                // only when the query returns no cursor, and if both fail picPath keeps its
                // previous value.
                mediaCursor = managedQuery(uri, proj, null, null, null);

                if (mediaCursor != null) {
                    int colIndex = mediaCursor.getColumnIndexOrThrow(proj[0]);
                    mediaCursor.moveToFirst();
                    picPath = mediaCursor.getString(colIndex);
                } else if (path != null) {
                    picPath = path;
                }
                try {
                    String pathUri = Uri.fromFile(new File(picPath)).toString();
                    String uriFormat = URLDecoder.decode(pathUri, "UTF-8");
                    // Clearing the disk cache first makes the thumbnail load from the file rather
                    // than from any cached copy stored under the same URI.
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().displayImage(uriFormat, picThumb);
                    picTipText.setVisibility(View.GONE);
                    picThumb.setVisibility(View.VISIBLE);
                    // Routing by step: while the title card is visible, the improvement form is on
                    // its before step, so the image fills slot 0; otherwise it is on the after
                    // step and fills slot 1. Benchmark cases replace the whole list with this one
                    // image.
                    if (caseType == 2) {
                        if (improveTitleCard.getVisibility() == View.VISIBLE) {
                            imgBefore = picPath;
                            picPath = null;
                            putImagePath(0, imgBefore);
                        } else {
                            imgAfter = picPath;
                            picPath = null;
                            putImagePath(1, imgAfter);
                        }
                    } else if (caseType == 3) {
                        imagePaths.clear();
                        imagePaths.add(picPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        builder.message(msg)
                .title(title)
                .positiveAction(getString(R.string._positive_button_txt))
                .negativeAction(getString(R.string._negative_button_txt));
        currentDialog = DialogFragment.newInstance(builder);
        currentDialog.setCancelable(false);
        currentDialog.show(getSupportFragmentManager(), null);
    }

    // true for result codes this screen does not handle
    private boolean isValidResultCode(int resultCode) {
        // Accepted codes are RESULT_OK (-1) and the custom codes 4, 6, 7, 12 and 13. A cancelled
        // picker returns RESULT_CANCELED (0), so this returns true and onActivityResult exits
        // before any case runs.
        return resultCode != Activity.RESULT_OK && resultCode != 4 && resultCode != 6 && resultCode != 7
                && resultCode != 12 && resultCode != 13;
    }

    /**
     * Returns the size in whole megabytes. It tries FileInputStream.available() and falls back to
     * File.length() when that gives 0. It divides as a long before widening, so fractions are
     * dropped: 1,572,864 bytes gives 1572864 / 1024 / 1024 = 1, returned as 1.0. A null path
     * returns 0.
     */
    private double getFileSizeMb(String path) {
        if (path != null) {
            File file = new File(path);
            FileInputStream fis = null;
            long size = 0;
            try {
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    size = fis.available();
                } else {
                    // A path that does not exist is created here as an empty file, and its size is
                    // reported as 0.
                    file.createNewFile();
                    size = 0;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // available() can yield 0, so length() is the fallback; a real empty file gives 0
            // either way.
            size = size == 0 ? file.length() : size;
            return size / 1024 / 1024;
        }
        return 0;
    }

    /**
     * Overwrites the slot when the list already reaches that index, otherwise inserts at it.
     * Starting empty: putImagePath(0, a) gives [a], then putImagePath(1, b) gives [a, b], and a
     * later putImagePath(0, c) gives [c, b] without shifting b.
     */
    private void putImagePath(int index, String path) {
        if (imagePaths.size() > index) {
            imagePaths.set(index, path);
        } else {
            imagePaths.add(index, path);
        }
    }

    /**
     * Single entry point for building the form; all the work is in setupByAction.
     */
    private void setupPage() {
        setupByAction();
    }

    /**
     * Refills the improvement form from the KnowledgeBean under kpEditInfor and sets isEditing.
     * contentAfter and imgAfter are only stored here and are shown when the user moves to the
     * after step. The image URLs go into imgBefore and imgAfter but not into imagePaths. Each
     * block has its own try, so one failing field does not stop the rest.
     */
    private void loadImproveCaseEdit(Bundle data) {
        if (data == null || data.getParcelable("kpEditInfor") == null) return;
        isEditing = true;
        KnowledgeBean kpInfor = data.getParcelable("kpEditInfor");

        //恢复案例标题，修改前修改后的文字描述，改善措施，并加载修改前的图片
        try {
            improveTitleEdit.setText(kpInfor.getKpTitle());
            contentBefore = kpInfor.getContentAgo();
            contentAfter = kpInfor.getContentAfter();
            improveBeforeEdit.setText(contentBefore);
            improveMeasuresEdit.setText(kpInfor.getContent());
            imgBefore = kpInfor.getImgAgo();
            imgAfter = kpInfor.getImgAfter();
            ImageLoader.getInstance().displayImage(imgBefore, picThumb);
            picTipText.setVisibility(View.GONE);
            picThumb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //nodeid
        try {
            // getMapId is turned into a string so nodeId has the same form that request 12 stores;
            // the label that gets the node name follows caseType.
            nodeId = String.valueOf(kpInfor.getMapId());
            if (caseType == 1) {
                microNodeLable.setLableName(kpInfor.getMapName());
            } else if (caseType == 2) {
                improveNodeLable.setLableName(kpInfor.getMapName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //替代他人
        if (kpInfor.getIsReplace() == 1) {
            replaceUserId = kpInfor.getReplaceUserId();
            replaceCheckBox.setChecked(true);
            replaceCard.setVisibility(View.VISIBLE);
            try {
                String userIcon = kpInfor.getReplaceUserIconUrl();
                String userName = kpInfor.getReplaceUserName();
                if (userIcon != null) {
                    replaceLable.setLableIconUrl(userIcon);
                }
                if (userName != null) {
                    replaceLable.setLableName(userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the intent action to caseType, the toolbar title and one ViewStub. The order inflate,
     * look up views, load edit data matters, because the loaders write into views that exist only
     * after the stub is inflated and its views are looked up. A null or unknown action inflates
     * nothing and leaves caseType at 0.
     */
    private void setupByAction() {
        Intent intent = getIntent();
        launchExtras = intent.getExtras();
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("micro_course")) {
                caseType = 1;
                getSupportActionBar().setTitle("微课视频");
                ViewStub stub = (ViewStub) findViewById(R.id.choose_video_view);
                stub.inflate();
                initMicroCourseViews();
                loadMicroCourseEdit(launchExtras);
            } else if (action.equals("improve_case")) {
                getSupportActionBar().setTitle("改善案例");
                caseType = 2;
                ViewStub stub = (ViewStub) findViewById(R.id.improve_case_view);
                stub.inflate();
                initImproveCaseViews();
                loadImproveCaseEdit(launchExtras);
            } else if (action.equals("awesome_case")) {
                caseType = 3;
                getSupportActionBar().setTitle("标杆案例");
                ViewStub stub = (ViewStub) findViewById(R.id.awesome_case_view);
                stub.inflate();
                initAwesomeCaseViews();
                loadEditData(launchExtras);
            }
        }
    }

    /**
     * Edit loader for benchmark cases, keyed by editData rather than kpEditInfor. A non-null icon
     * URL becomes the sole imagePaths entry, which lets the publish check for a picture pass
     * without picking a new one.
     */
    private void loadEditData(Bundle data) {
        if (data == null || data.getParcelable("editData") == null) return;
        isEditing = true;
        KnowledgeBean kpInfor = data.getParcelable("editData");
        String content = kpInfor.getContent();
        awesomeDescEdit.setText(content);

        if (kpInfor.getIconUrl() != null) {
            ImageLoader.getInstance().displayImage(kpInfor.getIconUrl(), picThumb);
            picTipText.setVisibility(View.GONE);
            picThumb.setVisibility(View.VISIBLE);
            imagePaths.clear();
            imagePaths.add(kpInfor.getIconUrl());
        }

        if (kpInfor.getIsReplace() == 1) {
            replaceUserId = kpInfor.getReplaceUserId();
            replaceCheckBox.setChecked(true);
            replaceCard.setVisibility(View.VISIBLE);
            try {
                String userIcon = kpInfor.getReplaceUserIconUrl();
                String userName = kpInfor.getReplaceUserName();
                if (userIcon != null) {
                    replaceLable.setLableIconUrl(userIcon);
                }
                if (userName != null) {
                    replaceLable.setLableName(userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Edit loader for the video form. The title and description are set outside any try, so a
     * failure there reaches the caller; the node, proxy and video blocks are guarded.
     */
    private void loadMicroCourseEdit(Bundle data) {
        if (data == null || data.getParcelable("kpEditInfor") == null) return;
        isEditing = true;
        KnowledgeBean kpInfor = data.getParcelable("kpEditInfor");
        videoTitleEdit.setText(kpInfor.getKpTitle());
        videoDescEdit.setText(kpInfor.getContent());
        //nodeid
        try {
            nodeId = String.valueOf(kpInfor.getMapId());
            if (caseType == 1) {
                microNodeLable.setLableName(kpInfor.getMapName());
            } else if (caseType == 2) {
                improveNodeLable.setLableName(kpInfor.getMapName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //替代他人
        if (kpInfor.getIsReplace() == 1) {
            replaceUserId = kpInfor.getReplaceUserId();
            replaceCheckBox.setChecked(true);
            replaceCard.setVisibility(View.VISIBLE);
            try {
                String userIcon = kpInfor.getReplaceUserIconUrl();
                String userName = kpInfor.getReplaceUserName();
                if (userIcon != null) {
                    replaceLable.setLableIconUrl(userIcon);
                }
                if (userName != null) {
                    replaceLable.setLableName(userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The remote video is reused only when both its URL and its thumbnail URL exist. It enters
        // videoPaths as a URL while videoPath stays null, so later size checks see 0.
        if (kpInfor.getVideoUrl() != null && kpInfor.getIconUrl() != null) {
            try {
                ImageLoader.getInstance().displayImage(kpInfor.getIconUrl(), videoThumb);
                playIcon.setImageResource(R.drawable.video_recorder_play_btn);
                videoTipText.setVisibility(View.GONE);
                videoThumb.setVisibility(View.VISIBLE);
                videoPaths.add(kpInfor.getVideoUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the benchmark layout. The picture card reuses view ids such as video_thumb_icon_iv,
     * so those lookups are scoped to choosePicCard. Record, local-picture, publish and proxy-label
     * clicks all go to onClick.
     */
    private void initAwesomeCaseViews() {
        caseScroll = (ScrollView) findViewById(R.id.awesome_case_scroll);
        CardView choosePicCard = (CardView) findViewById(R.id.awesome_choose_pic_view);
        picTipText = (TextView) choosePicCard.findViewById(R.id.video_view_tip_tv);
        picThumb = (ImageView) choosePicCard.findViewById(R.id.video_thumb_icon_iv);
        recordPicText = (TextView) choosePicCard.findViewById(R.id.record_pic_tv);
        localPicText = (TextView) choosePicCard.findViewById(R.id.local_pic_tv);
        awesomeDescEdit = (android.widget.EditText) findViewById(R.id.awesome_case_des_text);
        Button nextBtn = (Button) findViewById(R.id.awesome_case_publish_btn);
        recordPicText.setOnClickListener(this);
        localPicText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        //replace people's lables
        replaceLayout = (LinearLayout) findViewById(R.id.awesome_replace_people);
        replaceCheckBox = (CheckBox) replaceLayout.findViewById(R.id.is_replace_people_checkBox);
        replaceCard = (CardView) replaceLayout.findViewById(R.id.replace_other_card);
        replaceLable = (LableCustom) replaceLayout.findViewById(R.id.choose_replace_people_lable);

        replaceCheckBox.setOnCheckedChangeListener(replaceCheckListener);
        replaceLable.setOnClickListener(this);
    }

    /**
     * Prepares the before step: the measures, node and proxy sections start hidden and appear once
     * the before step validates. The visibility of improveTitleCard is what the rest of the class
     * uses to tell the two steps apart.
     */
    private void initImproveCaseViews() {
        caseScroll = (ScrollView) findViewById(R.id.improve_case_scroll);
        CardView choosePicCard = (CardView) findViewById(R.id.improve_choose_pic_view);
        picTipText = (TextView) choosePicCard.findViewById(R.id.video_view_tip_tv);
        picTipText.setText(R.string.improve_case_before_tip);
        picThumb = (ImageView) choosePicCard.findViewById(R.id.video_thumb_icon_iv);
        recordPicText = (TextView) choosePicCard.findViewById(R.id.record_pic_tv);
        localPicText = (TextView) choosePicCard.findViewById(R.id.local_pic_tv);
        improveTitleCard = (CardView) findViewById(R.id.improve_case_title_card);
        improveTitleEdit = (EditText) findViewById(R.id.improve_case_title_text);
        improveTitleEdit.setOnFocusChangeListener(titleFocusListener);
        improveBeforeEdit = (android.widget.EditText) findViewById(R.id.improve_case_des_text);
        //改善措施及节点选择
        improveMeasuresCard = (CardView) findViewById(R.id.improve_case_measures_card);
        improveMeasuresEdit = (android.widget.EditText) findViewById(R.id.improve_case_measures_text);
        improveMeasuresCard.setVisibility(View.GONE);
        improveNodeCard = (CardView) findViewById(R.id.im_choose_node_lable_card);
        improveNodeLable = (LableCustom) findViewById(R.id.im_choose_node_lable);
        improveNodeCard.setVisibility(View.GONE);

        Button nextBtn = (Button) findViewById(R.id.improve_case_publish_btn);
        recordPicText.setOnClickListener(this);
        localPicText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        improveNodeLable.setOnClickListener(this);
        //replace people's lables
        replaceLayout = (LinearLayout) findViewById(R.id.improve_replace_people);
        replaceLayout.setVisibility(View.GONE);
        replaceCheckBox = (CheckBox) replaceLayout.findViewById(R.id.is_replace_people_checkBox);
        replaceCard = (CardView) replaceLayout.findViewById(R.id.replace_other_card);
        replaceLable = (LableCustom) replaceLayout.findViewById(R.id.choose_replace_people_lable);
        replaceCheckBox.setOnCheckedChangeListener(replaceCheckListener);
        replaceLable.setOnClickListener(this);
    }

    /**
     * Wires the video form; its title field shares titleFocusListener with the improvement form.
     */
    private void initMicroCourseViews() {
        caseScroll = (ScrollView) findViewById(R.id.video_case_scroll);
        TextView recordViewbtn = (TextView) findViewById(R.id.record_video_tv);
        TextView chooseViewBtn = (TextView) findViewById(R.id.local_video_tv);
        playIcon = (ImageView) findViewById(R.id.video_play_iv);
        videoTipText = (TextView) findViewById(R.id.video_view_tip_tv);
        videoThumb = (ImageView) findViewById(R.id.video_thumb_icon_iv);
        microNodeLable = (LableCustom) findViewById(R.id.choose_node_lable);
        Button nextBtn = (Button) findViewById(R.id.micro_course_next_btn);
        recordViewbtn.setOnClickListener(this);
        chooseViewBtn.setOnClickListener(this);
        microNodeLable.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        videoTitleEdit = (EditText) findViewById(R.id.select_video_title_text);
        videoTitleEdit.setOnFocusChangeListener(titleFocusListener);
        videoDescEdit = (android.widget.EditText) findViewById(R.id.video_case_des_text);
        //替代他人
        replaceLayout = (LinearLayout) findViewById(R.id.micro_coures_replace_people);
        replaceCheckBox = (CheckBox) replaceLayout.findViewById(R.id.is_replace_people_checkBox);
        replaceCard = (CardView) replaceLayout.findViewById(R.id.replace_other_card);
        replaceLable = (LableCustom) replaceLayout.findViewById(R.id.choose_replace_people_lable);
        replaceCheckBox.setOnCheckedChangeListener(replaceCheckListener);
        replaceLable.setOnClickListener(this);
    }

    //注册activity
    private void registerActivity() {
        application = BagApplication.getInstance();
        application.addActivity(this);
    }

    /**
     * Opens the recorder with request 4 only while external storage is mounted; otherwise it shows
     * a toast asking for an SD card. Case 4 acts only when the recorder returns result code 4.
     */
    private void startRecord() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(getApplicationContext(), MediaRecoderActivity.class);
            startActivityForResult(intent, 4);
        } else {
            Toast.makeText(getApplicationContext(), "请插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request 6; case 6 accepts only result code 6 and reads the path from the videoPath extra.
     */
    final void openLocalVideo() {
        Intent intent = new Intent(this, MediaChooserActivity.class);
        startActivityForResult(intent, 6);
    }

    /**
     * Request 7; case 7 reads one path from the images extra and then offers cropping.
     */
    private void openPicSelect() {
        Intent intent = new Intent(this, PicSelectActivity.class);
        startActivityForResult(intent, 7);
    }

    /**
     * Asks before leaving, and only the positive button finishes. setCancelable is not called
     * here, unlike the two media dialogs.
     */
    private void confirmExit() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                finish();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
            }
        };
        builder.message(getString(R.string.sure_to_go_back))
                .title(getString(R.string.hint))
                .positiveAction(getString(R.string.ok_text))
                .negativeAction(getString(R.string.no_text));
        currentDialog = DialogFragment.newInstance(builder);
        currentDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Cancels only the requests tagged with RequestManager's tag. Any failure, such as
     * requestQueue still being null, is printed.
     */
    final void cancelRequests() {
        try {
            requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a 120x90 JPEG thumbnail at quality 75 to ConstantValue.KP_IMG_CACHE plus fileName
     * plus .jpg and returns that path. fileType 1 decodes an image and 2 grabs a video frame. An
     * existing file is reused untouched. The path is returned whenever both arguments are
     * non-null, even if writing failed; if either is null the result is null.
     */
    public String saveThumbnail(String fileName, String path, int fileType) {
        String url = null;
        if (fileName != null && path != null) {
            Bitmap bitmap = null;
            String imageCache = ConstantValue.KP_IMG_CACHE + fileName + ".jpg";
            try {
                // The cache path is URL-decoded, so percent escapes in the file name become the
                // literal characters used on disk.
                imageCache = URLDecoder.decode(imageCache, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            File fileOfWrite = new File(imageCache);
            if (fileOfWrite == null || !fileOfWrite.exists()) {
                if (fileType == 1)
                    bitmap = BitmapThumbnails.decodeSampledThumbnail(path, 120, 90);
                else if (fileType == 2)
                    bitmap = BitmapThumbnails.createVideoThumbnailScaled(path, 120, 90, MediaStore.Images.Thumbnails.MINI_KIND);
                FileOutputStream out = null;
                try {
                    fileOfWrite.getParentFile().mkdirs();
                    fileOfWrite.createNewFile();
                    out = new FileOutputStream(fileOfWrite);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // The bitmap is recycled as soon as it has been written, since only the file
                    // is used afterwards.
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                        System.gc();
                    }
                }
            }

            url = imageCache;
        }
        return url;
    }

    /**
     * Toolbar menu clicks: home asks to confirm the exit, and anything else is reported as
     * unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                confirmExit();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Dispatches by request code after filtering out result codes. Each case writes the shared
     * form fields and refreshes the thumbnail and tip views of whichever form is inflated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isValidResultCode(resultCode)) return;
        switch (requestCode) {
            // Resolves a gallery video URI to a path. A break inside the try leaves the whole
            // switch, so a path that no longer exists also skips the size warning. This case
            // appends to videoPaths rather than replacing it.
            case 3:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ContentResolver resolver = getContentResolver();
                    mediaUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = resolver.query(mediaUri, proj, null, null, MediaStore.Images.Media.TITLE);
                    if (cursor != null) {
                        int index = cursor.getColumnIndexOrThrow(proj[0]);//获取查询字段值的index
                        cursor.moveToFirst();
                        videoPath = cursor.getString(index);
                        cursor.close();
                    }
                    if (!"".equals(videoPath) && videoPath != null) {
                        videoPaths.add(videoPath);
                        try {
                            File file = new File(videoPath);
                            if (file == null || !file.exists()) {
                                break;
                            }
                            String fileName = file.getName();
                            saveThumbnail(fileName + "_screenshots", videoPath, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(application, "找不到视频文件，请尝试其他选择方法");
                    }
                    double size = getFileSizeMb(videoPath);
                    if (size > 1024.0) {
                        Toast.makeText(getApplicationContext(), "抱歉，选择的视频不能超过1024.0M", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Recorder result. The videoPath extra is the default, and it is overridden by the
            // media store path when a URI came back. The thumbnail is generated and shown with the
            // play icon, then videoPaths is reset to this one video.
            case 4:
                if (resultCode == 4) {
                    Bundle extras = data.getExtras();
                    videoPath = extras.getString("videoPath");
                    mediaUri = data.getData();
                    if (mediaUri != null) {
                        try {
                            ContentResolver resolver = getContentResolver();
                            Cursor cursor = resolver.query(mediaUri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                videoPath = cursor.getString(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (videoPath != null) {
                        try {
                            File file = new File(videoPath);
                            if (file == null || !file.exists()) {
                                break;
                            }
                            String fileName = file.getName();
                            String imageCache = saveThumbnail(fileName + "_screenshots", videoPath, 2);
                            // saveThumbnail returns the cache path even when writing failed, so
                            // the image loader may find no file there; failures are only printed.
                            File thumbFile = new File(imageCache);
                            String uriFormat = Uri.fromFile(thumbFile).toString();
                            uriFormat = URLDecoder.decode(uriFormat, "UTF-8");
                            ImageLoader.getInstance().displayImage(uriFormat, videoThumb);
                            playIcon.setImageResource(R.drawable.video_recorder_play_btn);
                            videoTipText.setVisibility(View.GONE);
                            videoThumb.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoPaths.clear();
                        videoPaths.add(videoPath);
                        double size = getFileSizeMb(videoPath);
                        if (size > 1024.0) {
                            Toast.makeText(getApplicationContext(), "亲~，选择的视频不能超过1024.0M哦~", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // Works like the gallery case but reads MediaStore.Video.Thumbnails.DATA from the
            // returned row, and it replaces videoPaths instead of appending.
            case 5:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            int video_index = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                            videoPath = cursor.getString(video_index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        File file = new File(videoPath);
                        if (file == null || !file.exists()) {
                            break;
                        }
                        String fileName = file.getName();
                        saveThumbnail(fileName + "_screenshots", videoPath, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!"".equals(videoPath) && videoPath != null) {
                        videoPaths.clear();
                        videoPaths.add(videoPath);
                    } else {
                        ToastUtils.showToast(application, "找不到视频文件，请尝试其他选择方法");
                    }
                    double size = getFileSizeMb(videoPath);
                    if (size > 1024.0) {
                        Toast.makeText(getApplicationContext(), "亲~，选择的视频不能超过1024.0M哦~", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Local chooser result. A video over 1024 MB still stays in videoPaths, and the
            // reselect dialog offers to pick another; the micro-course publish check drops it
            // either way.
            case 6:
                if (resultCode == 6 && data != null) {
                    Bundle extras = data.getExtras();
                    videoPath = extras.getString("videoPath");
                    if (videoPath != null) {
                        try {
                            File file = new File(videoPath);
                            if (file == null || !file.exists()) {
                                break;
                            }
                            String fileName = file.getName();
                            String imageCache = saveThumbnail(fileName + "_screenshots", videoPath, 2);
                            File thumbFile = new File(imageCache);
                            String uriFormat = Uri.fromFile(thumbFile).toString();
                            uriFormat = URLDecoder.decode(uriFormat, "UTF-8");
                            ImageLoader.getInstance().displayImage(uriFormat, videoThumb);
                            playIcon.setImageResource(R.drawable.video_recorder_play_btn);
                            videoTipText.setVisibility(View.GONE);
                            videoThumb.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoPaths.clear();
                        videoPaths.add(videoPath);
                        double size = getFileSizeMb(videoPath);
                        if (size > 1024.0) {
                            showReselectDialog(getString(R.string.hint), getString(R.string.video_size_dialog_msg));
                        }
                    }
                }
                break;
            // The picker returns a single file path under images; it is wrapped as a file URI for
            // cropping and also passed as the fallback path.
            case 7:
                if (data != null) {
                    String value = data.getExtras().getString("images");
                    if (value != null) {
                        showConfirmDialog(getString(R.string.hint), "是否裁剪图片", Uri.fromFile(new File(value)), value);
                    }
                }
                break;
            // Node picker result. The Branch under node supplies nodeId and the label text of the
            // active form. Missing data lands in the catch and leaves nodeId unchanged.
            case 12:
                try {
                    Branch branch = data.getExtras().getParcelable("node");
                    if (branch != null) {
                        nodeId = String.valueOf(branch.getNodeID());
                        if (caseType == 1) {
                            microNodeLable.setLableName(branch.getNodeName());
                        } else if (caseType == 2) {
                            improveNodeLable.setLableName(branch.getNodeName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Proxy-user result. A missing user_id extra yields -1, so the publish checks keep
            // blocking until a real user is chosen. ScrollToBottomTask is posted on uiHandler
            // rather than run inline.
            case 13:
                try {
                    uiHandler.post(new ScrollToBottomTask(this));
                    String userIcon = data.getStringExtra("user_icon");
                    String userName = data.getStringExtra("user_name");
                    replaceUserId = data.getIntExtra("user_id", -1);
                    if (userIcon != null) {
                        replaceLable.setLableIconUrl(userIcon);
                    }
                    if (userName != null) {
                        replaceLable.setLableName(userName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Camera result: PhotoCapture keeps the captured URI and path in static fields, so
            // both are read from there rather than from data.
            case 5001:
                if (PhotoCapture.photoUri != null) {
                    showConfirmDialog(getString(R.string.hint), "是否裁剪图片", PhotoCapture.photoUri, PhotoCapture.photoPath);
                }
                break;
            // Gallery result with only a content URI. Its file path is resolved later, in the
            // dialog, if the user declines cropping.
            case 5002:
                if (data != null && data.getData() != null) {
                    showConfirmDialog(getString(R.string.hint), "是否裁剪图片", data.getData(), null);
                }
                break;
            // Cropped image. PhotoCapture.cropUri is resolved to a file path, shown, and stored
            // with the same step routing as the uncropped branch of showConfirmDialog. If the
            // query returns no cursor, picPath keeps whatever it held.
            case 5003:
                if (PhotoCapture.cropUri == null) {
                    return;
                }
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    mediaCursor = managedQuery(PhotoCapture.cropUri, proj, null, null, null);

                    if (mediaCursor != null) {
                        int colIndex = mediaCursor.getColumnIndexOrThrow(proj[0]);
                        mediaCursor.moveToFirst();
                        picPath = mediaCursor.getString(colIndex);
                    }
                    String dst = Uri.fromFile(new File(picPath)).toString();
                    dst = URLDecoder.decode(dst, "UTF-8");
                    ImageLoader.getInstance().displayImage(dst, picThumb);
                    picTipText.setVisibility(View.GONE);
                    picThumb.setVisibility(View.VISIBLE);
                    if (caseType == 2) {
                        if (improveTitleCard.getVisibility() == View.VISIBLE) {
                            imgBefore = picPath;
                            picPath = null;
                            putImagePath(0, imgBefore);
                        } else {
                            imgAfter = picPath;
                            picPath = null;
                            putImagePath(1, imgAfter);
                        }
                    } else if (caseType == 3) {
                        imagePaths.clear();
                        imagePaths.add(picPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shared by the video and improvement title fields.
     */
    View.OnFocusChangeListener titleFocusListener = new TitleFocusChangeListener(this);

    /**
     * Attached to the proxy checkbox of whichever form is inflated.
     */
    private CompoundButton.OnCheckedChangeListener replaceCheckListener = new UploadOptionCheckListener(this);

    /**
     * One dispatcher for all three forms; ids from forms that were not inflated never arrive. The
     * publish branches use break to stop at the first failed check, leaving the form as it is
     * after a toast.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.choose_node_lable:
                intent.setClass(UploadActivity.this, KnowledgeMapActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.im_choose_node_lable:
                intent = new Intent();
                intent.setClass(UploadActivity.this, KnowledgeMapActivity.class);
                startActivityForResult(intent, 12);
                break;
            // The video publish checks run in this order: a video was chosen, its size is at most
            // 1024 MB, a node was chosen, a proxy user exists if proxy mode is on, the title has 1
            // to 30 characters, and the description has 1 to 2000 characters.
            case R.id.micro_course_next_btn: {
                try {
                    // The morphing state flips between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 =
                    // 0. It is toggled before validation, so it changes on every tap even when a
                    // check fails.
                    if (view instanceof FloatingActionButton) {
                        FloatingActionButton fab = (FloatingActionButton) view;
                        int nextState = (fab.getLineMorphingState() + 1) % 2;
                        fab.setLineMorphingState(nextState, true);
                    }
                    if (videoPaths.size() == 0) {
                        ToastUtils.showToast(getApplicationContext(), "亲~，还没有选择视频哦~");
                        break;
                    }
                    // An oversized local video is cleared from both videoPath and videoPaths, so
                    // the user must pick again. A remote edit video has a null videoPath and
                    // reports 0 here.
                    double videoSize = getFileSizeMb(videoPath);
                    if (videoSize > 1024.0) {
                        if (videoPath != null) {
                            Toast.makeText(getApplicationContext(), "亲~，选择的视频不能超过1024.0M哦~", Toast.LENGTH_SHORT).show();
                            videoPaths.clear();
                            videoPath = null;
                            break;
                        }
                    }

                    if (nodeId == null) {
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择要保存的路径呢~");
                        break;
                    }

                    if (replacePeopleMode == 1 && replaceUserId == -1) {
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择代替上传的人物哦~");
                        break;
                    }

                    String title = videoTitleEdit.getText().toString().trim();
                    try {
                        if ("".equals(title)) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的标题~");
                            break;
                        }
                        if (title.length() > 30) {
                            ToastUtils.showToast(getApplicationContext(), "亲~标题字数超出30字嘞~");
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String videoDesc = videoDescEdit.getText().toString().trim();
                    if ("".equals(videoDesc)) {
                        ToastUtils.showToast(getApplicationContext(), "亲~请填写您的内容");
                        break;
                    }
                    if (videoDesc.length() > 2000) {
                        ToastUtils.showToast(getApplicationContext(), "哎呦，介绍字数超出2000个字嘞~");
                        break;
                    }

                    intent = new Intent();
                    intent.setClass(UploadActivity.this, SetKeyWordActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", title);
                    data.putString("description", videoDesc);
                    data.putStringArrayList("paths", videoPaths);
                    data.putInt("type", caseType);
                    // A nodeId that is not a number throws here; the outer catch prints it, and
                    // nothing is launched.
                    data.putInt("node_id", Integer.valueOf(nodeId));
                    data.putInt("isReplacePeople", replacePeopleMode);
                    if (replacePeopleMode == 1 && replaceUserId != -1) {
                        data.putInt("replacePeopleId", replaceUserId);
                    }
                    // Card-advise fields are forwarded only when the launch extras contained a
                    // cardID.
                    if (launchExtras != null && launchExtras.getString("cardID") != null) {
                        data.putBoolean("isCardAdvise", true);
                        data.putString("cardID", launchExtras.getString("cardID"));
                        data.putString("cardCategory", launchExtras.getString("cardCategory"));
                        data.putString("cardAdvise", launchExtras.getString("cardAdvise"));
                    }
                    // The original bean is taken from launchExtras under kpEditInfor and forwarded
                    // under the key editData.
                    if (isEditing) {
                        data.putBoolean("reEdit", isEditing);
                        data.putParcelable("editData", launchExtras.getParcelable("kpEditInfor"));
                    }
                    intent.putExtras(data);
                    startActivity(intent);
                    // This screen finishes after the hand-off, so SetKeyWordActivity must get
                    // everything it needs from the Bundle.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.record_video_tv: {
                startRecord();
            }
            break;
            case R.id.local_video_tv: {
                openLocalVideo();
            }
            break;
            case R.id.record_pic_tv: {
                PhotoCapture.startCamera(UploadActivity.this);
            }
            break;
            case R.id.local_pic_tv: {
                openPicSelect();
            }
            break;
            // Improvement publish takes two steps. With the title card visible, it validates the
            // before step and switches the same views over to the after step. Otherwise it
            // validates the after step and launches SetKeyWordActivity.
            case R.id.improve_case_publish_btn:
                try {
                    if (view instanceof FloatingActionButton) {
                        FloatingActionButton fab = (FloatingActionButton) view;
                        int nextState = (fab.getLineMorphingState() + 1) % 2;
                        fab.setLineMorphingState(nextState, true);
                    }
                    // The before step requires a picture, a title of 1 to 30 characters and a
                    // description of 1 to 1000 characters.
                    if (improveTitleCard.getVisibility() == View.VISIBLE) {
                        kpTitle = improveTitleEdit.getText().toString().trim();
                        contentBefore = improveBeforeEdit.getText().toString().trim();

                        if (imgBefore == null) {
                            ToastUtils.showToast(getApplicationContext(), "亲~还没有选择图片哦~");
                            break;
                        }
                        if (kpTitle == null || "".equals(kpTitle)) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的标题~");
                            break;
                        }
                        if (kpTitle.length() > 30) {
                            ToastUtils.showToast(getApplicationContext(), "亲~标题字数超出30字嘞~");
                            break;
                        }
                        if (contentBefore == null || "".equals(contentBefore)) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的内容描述~");
                            break;
                        }
                        if (contentBefore.length() > 1000) {
                            ToastUtils.showToast(getApplicationContext(), "亲~描述字数超出1000字嘞~");
                            break;
                        }

                        // Switching steps reuses improveBeforeEdit for the after description and
                        // picThumb for the after image. It restores any after values kept from an
                        // earlier visit or from edit data.
                        improveTitleCard.setVisibility(View.GONE);
                        if (imgAfter != null) {
                            // Remote URLs from edit data go to the image loader as they are; local
                            // paths are wrapped as decoded file URIs.
                            if (imgAfter.startsWith("http")) {
                                ImageLoader.getInstance().displayImage(imgAfter, picThumb);
                            } else {
                                String imgAfterUri = Uri.fromFile(new File(imgAfter)).toString();
                                imgAfterUri = URLDecoder.decode(imgAfterUri, "UTF-8");
                                ImageLoader.getInstance().displayImage(imgAfterUri, picThumb);
                            }
                        } else {
                            picThumb.setVisibility(View.GONE);
                            picTipText.setText(R.string.improve_case_after_tip);
                            picTipText.setVisibility(View.VISIBLE);
                        }
                        if (contentAfter == null || "".equals(contentAfter)) {
                            improveBeforeEdit.setText("");
                        } else {
                            improveBeforeEdit.setText(contentAfter);
                        }

                        improveBeforeEdit.setHint(R.string.improve_case_description_after_hint_text);
                        improveMeasuresCard.setVisibility(View.VISIBLE);
                        improveNodeCard.setVisibility(View.VISIBLE);
                        replaceLayout.setVisibility(View.VISIBLE);
                    } else {
                        // The after step requires an after picture, a node, an after description
                        // and measures of 1 to 1000 characters each, before and after descriptions
                        // that differ, and a proxy user if proxy mode is on.
                        contentAfter = improveBeforeEdit.getText().toString().trim();
                        measuresText = improveMeasuresEdit.getText().toString().trim();

                        if (imgAfter == null) {
                            ToastUtils.showToast(getApplicationContext(), "亲~还没有选择图片哦~");
                            break;
                        }
                        if (nodeId == null) {
                            ToastUtils.showToast(getApplicationContext(), "亲~还没有选择要保存的路径呢~");
                            break;
                        }
                        if (contentAfter == null || "".equals(contentAfter)) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写改善后的内容描述~");
                            break;
                        }
                        if (contentAfter.length() > 1000) {
                            ToastUtils.showToast(getApplicationContext(), "亲~描述字数超出1000字嘞~");
                            break;
                        }
                        if (measuresText == null || "".equals(measuresText)) {
                            ToastUtils.showToast(getApplicationContext(), "亲~请填写您的措施~");
                            break;
                        }
                        if (measuresText.length() > 1000) {
                            ToastUtils.showToast(getApplicationContext(), "亲~描述字数超出1000字嘞~");
                            break;
                        }
                        // Interning both strings makes == true exactly when the two texts are
                        // equal, so identical trimmed descriptions are rejected.
                        if (contentAfter.intern() == contentBefore.intern()) {
                            ToastUtils.showToast(getApplicationContext(), "亲~改善前后的描述不能一样哦~");
                            break;
                        }

                        if (replacePeopleMode == 1 && replaceUserId == -1) {
                            ToastUtils.showToast(getApplicationContext(), "亲~还没有选择代替上传的人物哦~");
                            break;
                        }

                        intent = new Intent();
                        intent.setClass(UploadActivity.this, SetKeyWordActivity.class);
                        Bundle data = new Bundle();
                        data.putString("title", kpTitle);
                        data.putStringArrayList("paths", imagePaths);
                        data.putString("dseBefore", contentBefore);
                        data.putString("dseAfter", contentAfter);
                        data.putString("description", measuresText);
                        data.putInt("node_id", Integer.valueOf(nodeId));
                        data.putInt("type", caseType);
                        data.putInt("isReplacePeople", replacePeopleMode);
                        if (replacePeopleMode == 1 && replaceUserId != -1) {
                            data.putInt("replacePeopleId", replaceUserId);
                        }
                        if (launchExtras != null && launchExtras.getString("cardID") != null) {
                            data.putBoolean("isCardAdvise", true);
                            data.putString("cardID", launchExtras.getString("cardID"));
                            data.putString("cardCategory", launchExtras.getString("cardCategory"));
                            data.putString("cardAdvise", launchExtras.getString("cardAdvise"));
                        }
                        if (isEditing) {
                            data.putBoolean("reEdit", isEditing);
                            data.putParcelable("editData", launchExtras.getParcelable("kpEditInfor"));
                            // When the before image is still remote and the after image is a new
                            // local file, paths is rebuilt to hold only that after file at index
                            // 0. Both image values are also sent on their own as imgAgo and
                            // imgAfter.
                            if (imgBefore.startsWith("http") && !imgAfter.startsWith("http")) {
                                imagePaths.clear();
                                imagePaths.add(0, imgAfter);
                                data.putStringArrayList("paths", imagePaths);
                            }
                            data.putString("imgAgo", imgBefore);
                            data.putString("imgAfter", imgAfter);
                        }
                        intent.putExtras(data);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Benchmark publish checks the picture, a description of 1 to 1000 characters and the
            // proxy user from the form. The title, user_id, node_id and score_value are copied
            // from the launching intent's extras instead.
            case R.id.awesome_case_publish_btn:
                try {
                    if (view instanceof FloatingActionButton) {
                        FloatingActionButton fab = (FloatingActionButton) view;
                        int nextState = (fab.getLineMorphingState() + 1) % 2;
                        fab.setLineMorphingState(nextState, true);
                    }
                    if (imagePaths.size() == 0) {
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择图片哦~");
                        break;
                    }

                    String desc = awesomeDescEdit.getText().toString().trim();
                    if (desc == null || "".equals(desc)) {
                        ToastUtils.showToast(getApplicationContext(), "请填写标杆事迹描述~");
                        break;
                    }
                    if (desc.length() > 1000) {
                        ToastUtils.showToast(getApplicationContext(), "亲~事迹描述超出1000字了哦~");
                        break;
                    }

                    if (replacePeopleMode == 1 && replaceUserId == -1) {
                        ToastUtils.showToast(getApplicationContext(), "亲~还没有选择代替上传的人物哦~");
                        break;
                    }

                    intent = new Intent();
                    intent.setClass(UploadActivity.this, SetKeyWordActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("type", caseType);
                    data.putStringArrayList("paths", imagePaths);
                    data.putString("description", desc);
                    // If the launch carried no extras at all, the first getString throws and the
                    // catch ends the tap without launching anything. Missing int keys read as 0.
                    Bundle myBundle = getIntent().getExtras();
                    data.putString("title", myBundle.getString("awesome_case_title"));

                    data.putInt("user_id", myBundle.getInt("user_id"));
                    data.putInt("node_id", myBundle.getInt("node_id"));
                    data.putInt("score_value", myBundle.getInt("score_value"));

                    data.putInt("isReplacePeople", replacePeopleMode);
                    if (replacePeopleMode == 1 && replaceUserId != -1) {
                        data.putInt("replacePeopleId", replaceUserId);
                    }

                    // Here card-advise forwarding depends on the isCardAdvise boolean rather than
                    // on cardID; both values come from the same launch extras.
                    if ((myBundle.getBoolean("isCardAdvise", false))) {
                        data.putBoolean("isCardAdvise", true);
                        data.putString("cardID", launchExtras.getString("cardID"));
                        data.putString("cardCategory", launchExtras.getString("cardCategory"));
                        data.putString("cardAdvise", launchExtras.getString("cardAdvise"));
                    }
                    if (isEditing) {
                        data.putBoolean("reEdit", isEditing);
                        data.putParcelable("editData", launchExtras.getParcelable("editData"));
                    }

                    intent.putExtras(data);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the people picker; its result comes back as request 13.
            case R.id.choose_replace_people_lable:
                intent = new Intent();
                intent.setClass(UploadActivity.this, ChoicePeopleAcitivity.class);
                startActivityForResult(intent, 13);
                break;
        }
    }

    /**
     * setupPage runs before the request queue and the handler exist. The edit loaders it calls use
     * neither, but anything added there that uploads or posts must come after them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_upload_ll);
        initToolbar();
        setupPage();

        //Volley
        requestQueue = Volley.newRequestQueue(this);
        //UI handler
        uiHandler = new UploadHandler(this);
        //添加进入列表
        registerActivity();
    }

    /**
     * Cancels requests tagged with this activity and stops the queue, closes the last managed
     * cursor, and drops pending handler messages so no callback reaches the destroyed views. It
     * also dismisses any dialog still showing. The proxy and edit flags are reset last.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        replacePeopleMode = 0;
        replaceUserId = -1;
        isEditing = false;
        super.onDestroy();
    }

    /**
     * Back does not call super. On the improvement after step, it returns to the before step,
     * saving the after description into contentAfter and restoring the before text and image.
     * Anywhere else it asks to confirm the exit. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (caseType) {
                case 2:
                    if (improveTitleCard.getVisibility() == View.VISIBLE) {
                        confirmExit();
                        break;
                    }
                    try {
                        improveTitleCard.setVisibility(View.VISIBLE);
                        if (imgBefore != null) {
                            if (imgBefore.startsWith("http")) {
                                ImageLoader.getInstance().displayImage(imgBefore, picThumb);
                            } else {
                                String value = Uri.fromFile(new File(imgBefore)).toString();
                                value = URLDecoder.decode(value, "UTF-8");
                                ImageLoader.getInstance().displayImage(value, picThumb);
                            }
                            picThumb.setVisibility(View.VISIBLE);
                            picTipText.setVisibility(View.GONE);
                        }
                        contentAfter = improveBeforeEdit.getText().toString().trim();
                        // The before text is restored only when one was saved; otherwise the field
                        // keeps what was typed on the after step.
                        if (contentBefore != null && !"".equals(contentBefore)) {
                            improveBeforeEdit.setHint(R.string.improve_case_description_before_hint_text);
                            improveBeforeEdit.setText(contentBefore);
                        }
                        improveMeasuresCard.setVisibility(View.GONE);
                        improveNodeCard.setVisibility(View.GONE);
                        replaceLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    confirmExit();
                    break;
            }

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Action-bar home also asks to confirm the exit, the same as the toolbar listener does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Both lifecycle overrides only call through; no form state is saved or restored here.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
