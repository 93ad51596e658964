/*
 * Title row of the detail page: shows the item title, the author's head image and name, an
 * optional uploader note, the category text and a relative publish time, plus the first tipping
 * user's head and a horizontal strip of all tipping users. Head images come from a per-item cache
 * folder when the file exists there, and otherwise from their URL through ImageLoader. The more
 * icon toggles between the info block and the tip-head strip, sliding the strip in or out, and the
 * animation listeners finish the change by setting the strip's visibility. bindTitleText must run
 * before the image and tip-head binds, because it sets the cache folder and kpId they read.
 */
package com.dorredex.bag.view.adapter;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgUser;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleView;
    private CircleImageView authorHead;
    private TextView authorName;
    private TextView kpTypeView;
    private TextView publishView;
    private CircleImageView tipHead;
    private ImageView tipHeadMore;
    private final ImageView tipImButton;
    private int kpId;
    /**
     * Set by bindTitleText; it stays null until then.
     */
    private String imageCacheDir;
    private TextView replaceUserName;
    /**
     * Package-private so the animation listeners can set its visibility when a slide ends.
     */
    RecyclerView tipHeadRecycler;
    /**
     * Created by bindTipHeads only when there are tipping users; onClick starts them.
     */
    private Animation slideOutAnim;
    private Animation slideInAnim;
    /**
     * Hidden while the tip-head strip is shown, and shown again when the strip slides out.
     */
    private RelativeLayout kpInfoLayout;

    public TitleViewHolder( View itemView ) {
        super( itemView );
        titleView = (TextView) itemView.findViewById( R.id.kp_detail_title_tv );
        authorHead = (CircleImageView) itemView.findViewById( R.id.author_head_icon );
        authorName = (TextView) itemView.findViewById( R.id.author_name_tv );
        replaceUserName = (TextView) itemView.findViewById(R.id.replace_user_name_tv);
        kpTypeView = (TextView) itemView.findViewById( R.id.kp_type_tv );
        publishView = (TextView) itemView.findViewById( R.id.kp_publish_tv );
        tipHead = (CircleImageView) itemView.findViewById( R.id.tip_head_icon );
        tipImButton = (ImageView) itemView.findViewById( R.id.tip_im_btn );
        tipHeadMore = (ImageView) itemView.findViewById( R.id.tip_head_icon_more );
        tipHeadRecycler = (RecyclerView) itemView.findViewById(R.id.tip_head_icon_recycler);
        kpInfoLayout = (RelativeLayout) itemView.findViewById(R.id.kp_infor_rl);
        tipHeadMore.setOnClickListener( this );
        // The strip's horizontal layout is set once per holder, while its adapter is replaced on
        // each bindTipHeads.
        LinearLayoutManager layoutManager = new LinearLayoutManager(BagApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tipHeadRecycler.setLayoutManager(layoutManager);
    }

    public void setPublishText( String content) {
        try{
            if ( publishView != null ) {
                // Passes the current time and the published time string to formatTimeSpan and
                // shows what it returns. Any exception is printed and the previous text stays.
                String time = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), content);
                publishView.setText( time );
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void bindTitleText(String content, int kpId ) {
        this.kpId = kpId;
        // Cache root, then kpId, then a separator: kpId 42 gives the root followed by "42" and
        // "/".
        this.imageCacheDir = ConstantValue.KP_IMG_CACHE + kpId + File.separator;
        if ( titleView != null ) {
            titleView.setText( content == null ? "" : content );
        }
    }

    public void bindAuthor( String content ,int isReplace,String replaceName) {
        if ( authorName != null ) {
            authorName.setText( content == null ? "" : content );
        }

        // Only value 1 shows the uploader name, wrapped in parentheses with a fixed suffix; a null
        // name becomes empty.
        if(isReplace == 1){
            replaceUserName.setVisibility(View.VISIBLE);
            replaceUserName.setText("(" + (replaceName==null?"":replaceName) + "代传)");
        }
    }

    public void bindTipHeads( List<OrgUser> content ) {
        try{
            if ( tipHead != null ) {
                // With no tipping users, the button, first head and more icon are hidden and no
                // animations are created, so the more icon cannot start a slide.
                if(content==null||content.size()==0){
                    tipImButton.setVisibility(View.GONE);
                    tipHead.setVisibility(View.GONE);
                    tipHeadMore.setVisibility(View.GONE);
                    return;
                }

                tipImButton.setVisibility(View.VISIBLE);
                tipHead.setVisibility(View.VISIBLE);
                tipHeadMore.setVisibility(View.VISIBLE);

                // Only the first user's head goes in the single icon. Its cached copy is looked up
                // under the name FileUtils.getLowerFileName derives from the URL, with the URL
                // itself as the fallback.
                String firstLogo = content.get(0).getHeadUrl();
                String lowerFileName = FileUtils.getLowerFileName(firstLogo);
                File logo = new File(imageCacheDir + lowerFileName);
                if(logo.exists()){
                    String imageUrl = Uri.fromFile(new File(imageCacheDir + lowerFileName)).toString();
                    ImageLoader.getInstance().displayImage(imageUrl, tipHead, BagApplication.getInstance().userHeadOptionsMen());
                }else{
                    ImageLoader.getInstance().displayImage(firstLogo, tipHead, BagApplication.getInstance().userHeadOptionsMen());
                }

                // The strip adapter and its click listener get the full list, so tapped positions
                // index the same list.
                UserIconAdapter iconAdapter = new UserIconAdapter(content, 1, kpId);
                iconAdapter.setOnIconClickListener( new TitleUserClickListener( this, content ) );
                tipHeadRecycler.setAdapter( iconAdapter );

                // New slide animations are loaded on every bind. Their listeners act only when
                // each animation ends.
                slideInAnim = AnimationUtils.loadAnimation(BagApplication.getInstance(), R.anim.slide_in_right);
                slideOutAnim = AnimationUtils.loadAnimation(BagApplication.getInstance(), R.anim.slide_out_right);
                slideInAnim.setAnimationListener( new ShowTipAnimationListener( this ) );
                slideOutAnim.setAnimationListener(new HideTipAnimationListener(this));

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setKpType( String content ) {
        if ( kpTypeView != null ) {
            kpTypeView.setText( content == null ? "" : content );
        }
    }

    /**
     * Levels 0, 1 and 2 set the title to 22, 20 or 18 sp and the author, category and publish
     * texts to 16, 14 or 12 sp; other levels change nothing.
     */
    public void setTextSizeLevel(int level) {
        switch (level){
            case 0:
                titleView.setTextSize(22);
                authorName.setTextSize(16);
                kpTypeView.setTextSize(16);
                publishView.setTextSize(16);
                break;
            case 1:
                titleView.setTextSize(20);
                authorName.setTextSize(14);
                kpTypeView.setTextSize(14);
                publishView.setTextSize(14);
                break;
            case 2:
                titleView.setTextSize(18);
                authorName.setTextSize(12);
                kpTypeView.setTextSize(12);
                publishView.setTextSize(12);
                break;
        }

    }

    /**
     * Uses the same cache-first lookup as the first tip head, but for the author image. It reads
     * imageCacheDir, so bindTitleText must run first; errors are printed and the image left unset.
     */
    public void loadAuthorHead(String firstLogo) {
        try{
            String lowerFileName = FileUtils.getLowerFileName(firstLogo);
            File logo = new File(imageCacheDir + lowerFileName);
            if(logo.exists()){
                String imageUrl = Uri.fromFile(new File(imageCacheDir + lowerFileName)).toString();
                ImageLoader.getInstance().displayImage(imageUrl, authorHead,  BagApplication.getInstance().userHeadOptionsMen());
            }else{
                ImageLoader.getInstance().displayImage(firstLogo, authorHead, BagApplication.getInstance().userHeadOptionsMen());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to the more icon. If the info block is visible, it is hidden and the strip
     * slides in, becoming visible when the animation ends. Otherwise the info block returns and
     * the strip slides out, then goes GONE. Both paths need the animations bindTipHeads created.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tip_head_icon_more:
                if(kpInfoLayout.getVisibility() == View.VISIBLE){
                    kpInfoLayout.setVisibility(View.GONE);
                    tipHeadRecycler.startAnimation(slideInAnim);
                    break;
                }
                kpInfoLayout.setVisibility(View.VISIBLE);
                tipHeadRecycler.startAnimation(slideOutAnim);
                break;
        }
    }
}
