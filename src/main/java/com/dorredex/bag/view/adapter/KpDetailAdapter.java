/*
 * Builds the scrolling detail page for one item from a single KpDetailResult. The page has a title
 * row, a content row and an optional row of tip users, then optional sections of related items, a
 * first comment list and a second comment list, each section led by a label row. The category from
 * getKpData() fixes contentType once in the constructor, and the second type inserts an extra row
 * at position 1 that shifts every later row down by one. getItemCount recomputes the section sizes
 * on each call and stores them in fields that getItemViewType and the bind methods read, so it has
 * to have run before positions are resolved. onBindViewHolder maps a position to a view type and
 * hands the holder to the matching bind method, which casts it and fills it from the result.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.bean.KpDetail;
import com.dorredex.bag.bean.KpDetailResult;
import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.bean.OrgUser;

import java.util.ArrayList;
import java.util.List;

public class KpDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * 0 until a non-null result is seen, then 1, 2 or 3 from the category. A value of 0 makes
     * getItemCount return 0 and getItemViewType fall back to the base adapter's type 0.
     */
    private int contentType;
    /**
     * Rows in the first comment section: list size plus one label row, so 4 comments give 5. It
     * stays 0 until a non-empty list is seen and is written only by hasBptList.
     */
    private int bptCount;
    private KpDetailResult kpDetailResult;
    private VoteListener contentListener;
    private VideoPlayListener videoListener;

    /**
     * Passed to the content row's setContent on bind; it is null until setHandler is called.
     */
    private Handler handler;
    private Context context;
    private KpIdClickListener relatedListener;
    /**
     * Rows in the related section: list size plus one label row. It is written only by hasRList
     * and stays 0 until a non-empty list is seen.
     */
    private int relatedCount;
    /**
     * Rows in the second comment section: list size plus one label row. It is written only by
     * hasPtList.
     */
    private int ptCount;
    private OnRechargeClickListener awesomeListener;
    private int kpId;
    private String extraInfo;
    /**
     * Font level handed to every row holder on bind. The shown holders size text for 0, 1 and 2
     * and leave any other value unchanged.
     */
    private int textSizeLevel = 1;

    /**
     * Only stores the arguments and fixes contentType; the section counts are filled in later by
     * getItemCount.
     */
    public KpDetailAdapter( Context context, int kpId, String extraInfo, KpDetailResult kpDetailResult ) {
        this.kpId= kpId;
        this.extraInfo = extraInfo;
        this.kpDetailResult = kpDetailResult;
        this.context = context;
        updateContentType(kpDetailResult);
    }

    // content type: 1 micro lesson, 2 benchmark case, 3 anything else
    private void updateContentType(KpDetailResult kpDetailResult) {
        // A null result leaves contentType at 0, so the adapter shows no rows.
        if(kpDetailResult!=null){
            // Compares against two fixed category strings. Anything matching neither, a null
            // category included, falls through to 3, because equals on a null argument is false.
            if("\u5fae\u8bfe".equals(kpDetailResult.getKpData().getCategory())){
                contentType = 1;
            }else if("\u6807\u6746\u6848\u4f8b".equals(kpDetailResult.getKpData().getCategory())){
                contentType = 2;
            }else{
                contentType = 3;
            }
        }
    }

    /**
     * On a non-empty second comment list, stores its size plus one label row in ptCount as a side
     * effect. An empty, null or failing lookup returns false and leaves ptCount as it was.
     */
    private boolean hasPtList( KpDetailResult kpDetailResult ) {
        try {
            List<Comments> ptList = kpDetailResult.getPtList();
            if(ptList!=null&&ptList.size()!=0){
                ptCount = ptList.size() + 1;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps an adapter position to an element of one of the two comment lists. getItemCount minus
     * both comment counts is the position of the first comment label, so position - 1 minus it is
     * the offset past that label. Example with no tip, related or extra row, 2 first-list and 2
     * second-list comments: count is 2 + 3 + 3 = 8. Position 3 gives realIndex 0, the first-list
     * item 0. Position 6 gives realIndex 3, which is not below 2, so ptIndex is 3 - 3 = 0 in the
     * second list.
     */
    private void bindComment(RecyclerView.ViewHolder holder, int position ) {
        try {
            int index = position - 1;
            // Calling getItemCount here also refreshes bptCount and ptCount before they are read.
            int realIndex = index - ( getItemCount() - bptCount - ptCount );
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            // bptCount - 1 is the number of first-list items. Offsets past those fall in the
            // second section, where subtracting bptCount also skips the second label row.
            if ( realIndex < bptCount - 1 ) {
                Comments comments = kpDetailResult.getBptList().get( realIndex );
                viewHolder.bind( comments ,kpId);
            } else {
                int ptIndex = realIndex - bptCount;
                if ( ptIndex < ptCount - 1 ) {
                    Comments comments = kpDetailResult.getPtList().get( ptIndex );
                    viewHolder.bind( comments, kpId);
                }
            }
            // Text size is applied even when no list element matched the position.
            viewHolder.applyTextSizeLevel(textSizeLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a non-empty first comment list, stores its size plus one label row in bptCount. Otherwise
     * it returns false without touching the field.
     */
    private boolean hasBptList( KpDetailResult kpDetailResult ) {
        try{
            List<Comments> bptList = kpDetailResult.getBptList();
            if(bptList !=null&&bptList.size()!=0){
                bptCount = bptList.size() + 1;
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same offset scheme as bindComment, one section earlier: count minus both comment
     * sections and the related section is the position of the related label. Example with no tip
     * row and only 2 related items: relatedCount is 3 and count is 5. Position 3 yields realIndex
     * 2 - 2 = 0, the first related item, and position 4 yields the second.
     */
    private void bindRelated( RecyclerView.ViewHolder holder, int position ) {
        try {
            int index = position - 1;
            int realIndex = index - ( getItemCount() - bptCount - ptCount - relatedCount );
            RelatedViewHolder viewHolder = (RelatedViewHolder) holder;
            // Only offsets below the item count get data and the click listener; the title size is
            // set regardless.
            if ( realIndex < relatedCount - 1 ) {
                KpParcelable parcelable = kpDetailResult.getrList().get( realIndex );
                viewHolder.bind( parcelable );
                viewHolder.setClickListener( relatedListener );
            }
            viewHolder.setTitleSize(textSizeLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a non-empty related list, stores its size plus one label row in relatedCount, and returns
     * false otherwise.
     */
    private boolean hasRList( KpDetailResult kpDetailResult ) {
        try{
            List<KpParcelable> relatedList = kpDetailResult.getrList();
            if(relatedList !=null&&relatedList.size()!=0){
                relatedCount = relatedList.size() + 1;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Layout for the second content type: title at 0, the extra row at 1 and content at 2. Later
     * positions are shifted down by one so resolveDetailItemType sees the same indexes as for the
     * other types, where index 2 is the first row after content. For example, position 3 is
     * resolved as 2.
     */
    private int resolveItemType( int position ) {
        if ( position == 0 ) {
            return 1;
        }
        if ( position == 1 ) {
            return 7;
        }
        if ( position == 2 ) {
            return 2;
        }
        return resolveDetailItemType( position - 1 );
    }

    /**
     * Fills the extra row of the second content type from kpData and the result's getHeList(), and
     * wires awesomeListener. A missing kpData or a holder of another class is printed and the rest
     * of the binding skipped.
     */
    private void bindAwesome( RecyclerView.ViewHolder holder) {
        try {
            KpDetailViewHolder viewHolder = (KpDetailViewHolder) holder;
            KpDetail kpData = kpDetailResult.getKpData();
            viewHolder.setKpId( kpId );
            viewHolder.loadHeadImage(kpData.getExamUrl());
            viewHolder.showSuggestion( kpData.getExamName(), kpData.getExamScore() );
            viewHolder.showRechargeList( kpDetailResult.getHeList(), kpData.getExamScore(),kpData.getEsCount());
            viewHolder.setListener(awesomeListener);
            viewHolder.setExamId(kpData.getExamID());
            viewHolder.setTextSizeLevel(textSizeLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second argument is the view type (4, 8, 9, or 0 for anything else), not an adapter
     * position. It picks which string the shared label layout shows.
     */
    private void bindLabel(RecyclerView.ViewHolder holder,int position) {
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        switch (position ){
            case 4:
                viewHolder.setLabel(context.getString( R.string.detail_related_label_text));
                break;
            case 8:
                viewHolder.setLabel(context.getString( R.string.detail_leader_label_text ));
                break;
            case 9:
                viewHolder.setLabel(context.getString( R.string.detail_hot_label_text ));
                break;
            default:
                viewHolder.setLabel(context.getString( R.string.detail_default_label_text ));
                break;
        }
    }

    /**
     * Unlike the other checks, this one stores nothing: the tip-user row is a single row with no
     * label, so only its presence matters.
     */
    private boolean hasPList( KpDetailResult kpDetailResult ) {
        try{
            ArrayList<OrgUser> pList = kpDetailResult.getpList();
            if(pList !=null&&pList.size()!=0){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks the type of a row after the content row from which optional parts exist: the tip-user
     * list (checked directly), then relatedCount, bptCount and ptCount as last stored by
     * getItemCount. Each of the 16 combinations has its own table. When the tip list exists, index
     * 2 is the tip row and every other section starts one index later. With no optional part at
     * all, it returns 0, the default label type.
     */
    private int resolveDetailItemType( int realPosition ) {
        if ( hasPList(kpDetailResult) ) {
            if(relatedCount != 0 ){
                if(bptCount != 0){
                    if(ptCount != 0){
                        return pickTypeAuthorFull(realPosition);
                    }else{
                        return pickTypeAuthorRelatedLeader(realPosition);
                    }
                }else{
                    if(ptCount != 0){
                        return pickTypeAuthorRelatedTail(realPosition);
                    }else{
                        return pickTypeAuthorRelated(realPosition);
                    }
                }
            }else{
                if(bptCount != 0){
                    if(ptCount != 0){
                        return pickTypeAuthorComment(realPosition);
                    }else{
                        return pickTypeAuthor(realPosition);
                    }
                }else{
                    if(ptCount != 0){
                        return pickTypeAuthorTail(realPosition);
                    }else{
                        return pickTypeEmpty(realPosition);
                    }
                }
            }
        } else {
            if(relatedCount != 0 ){
                if(bptCount != 0){
                    if(ptCount != 0){
                        return pickTypeFull(realPosition);
                    }else{
                        return pickTypeRelatedLeader(realPosition);
                    }
                }else{
                    if(ptCount != 0){
                        return pickTypeRelatedCommentTail(realPosition);
                    }else{
                        return pickTypeRelatedOnly(realPosition);
                    }
                }
            }else{
                if(bptCount != 0){
                    if(ptCount != 0){
                        return pickTypeRelatedComment(realPosition);
                    }else{
                        return pickTypeTailB(realPosition);
                    }
                }else{
                    if(ptCount != 0){
                        return pickTypeTailA(realPosition);
                    }else{
                       return 0;
                    }
                }
            }
        }
    }

    /**
     * Hands the whole tip-user list and kpId to the tip row, which builds its own grid of icons.
     */
    private void bindTip( RecyclerView.ViewHolder holder) {
        try{
            TipViewHolder vh = (TipViewHolder) holder;
            vh.bindUsers( kpDetailResult.getpList(), kpId );
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fills the main body from kpData. The handler and vote listener are read at bind time, so
     * setHandler and setContentListener must be called before this row binds for them to reach it.
     */
    private void bindContent( RecyclerView.ViewHolder viewHolder) {
        try{
            DetailViewHolder holder = (DetailViewHolder) viewHolder;
            KpDetail kpData = kpDetailResult.getKpData();
            holder.setImageCacheId(kpId);
            holder.setVoteEnabled( kpData.getHasComment() );
            holder.setTipNum( kpData.getFlowers() );
            holder.setTreadNum( kpData.getEggs() );
            holder.setContent( context, kpData.getContent(), kpId, handler );
            holder.setTipListener( contentListener );
            holder.setQuestionAnswer(kpData.getProblem(),kpData.getAnswer());
            holder.setContentTextSizeLevel(textSizeLevel);
            // Only the first content type gets a video source and the video listener.
            if(contentType == 1){
                holder.setVideo(kpData.getVideoSour(),extraInfo);
                holder.setVideoListener(videoListener);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * bindTitleText runs first because it sets the kpId and image cache folder that loadAuthorHead
     * and bindTipHeads read. Reordering these calls would look up cached head images before a
     * cache folder is set.
     */
    private void bindTitle( RecyclerView.ViewHolder holder ) {
        try{
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            KpDetail kpData = kpDetailResult.getKpData();
            viewHolder.bindTitleText( kpData.getTitle(), kpId );
            viewHolder.loadAuthorHead( kpData.getHeadUrl() );
            viewHolder.bindAuthor( kpData.getAuthorName(), kpData.getIsReplace(), kpData.getReplaceName() );
            viewHolder.setKpType( kpData.getCategory() );
            viewHolder.setPublishText( kpData.getrTime());
            viewHolder.bindTipHeads( kpDetailResult.getBpList() );
            viewHolder.setTextSizeLevel(textSizeLevel);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Second comment list only, no tip row: index 2 is its label (type 9) and every later index is
     * a comment.
     */
    private int pickTypeTailA( int index ) {
        if ( index == 2 ) {
            return 9;
        }
        return 6;
    }

    /**
     * First comment list only, no tip row: index 2 is its label (type 8) and every later index is
     * a comment.
     */
    private int pickTypeTailB( int index ) {
        if ( index == 2 ) {
            return 8;
        }
        return 6;
    }

    /**
     * Both comment lists, with no related or tip row: label 8 at index 2, then bptCount - 1
     * comments, then label 9 where index - 2 equals bptCount. With 2 first-list comments, bptCount
     * is 3, so indexes 3 and 4 are comments and index 5 is label 9.
     */
    private int pickTypeRelatedComment( int index ) {
        if ( index == 2 ) {
            return 8;
        } else if ( index - 2 - bptCount == 0 ) {
            return 9;
        } else {
            return 6;
        }
    }

    /**
     * Related only: label 4 at index 2, then items while index - 2 < relatedCount. For example,
     * relatedCount 3 covers indexes 3 and 4.
     */
    private int pickTypeRelatedOnly( int index ) {
        if ( index == 2 ) {
            return 4;
        }
        if ( index - 2 < relatedCount ) {
            return 5;
        }
        return 0;
    }

    /**
     * Related then second comment list: after the related section, its label 9 sits where index -
     * 2 equals relatedCount.
     */
    private int pickTypeRelatedCommentTail( int index ) {
        if ( index == 2 ) {
            return 4;
        } else if ( index - 2 < relatedCount ) {
            return 5;
        } else {
            if ( index - 2 - relatedCount == 0 ) {
                return 9;
            } else {
                return 6;
            }
        }
    }

    /**
     * Related then first comment list: after the related section, its label 8 sits where index - 2
     * equals relatedCount.
     */
    private int pickTypeRelatedLeader( int index ) {
        if ( index == 2 ) {
            return 4;
        } else if ( index - 2 < relatedCount ) {
            return 5;
        } else {
            if ( index - 2 - relatedCount == 0 ) {
                return 8;
            } else {
                return 6;
            }
        }
    }

    /**
     * All three sections, no tip row. Example with 2 items in each list (every count 3): index 2
     * is label 4, 3 and 4 are related items, 5 is label 8 (5 - 2 - 3 = 0), 6 and 7 are comments, 8
     * is label 9 (8 - 2 - 3 - 3 = 0), and 9 and 10 are comments.
     */
    private int pickTypeFull( int index ) {
        if ( index == 2 ) {
            return 4;
        } else if ( index - 2 < relatedCount ) {
            return 5;
        } else {
            if ( index - 2 - relatedCount == 0 ) {
                return 8;
            } else if ( index - 2 - relatedCount - bptCount == 0 ) {
                return 9;
            } else {
                return 6;
            }
        }
    }

    /**
     * Tip row only: index 2 is the tip row (type 3).
     */
    private int pickTypeEmpty( int index ) {
        if ( index == 2 ) {
            return 3;
        }
        return 0;
    }

    /**
     * Tip row at index 2, then the second comment list's label 9 at index 3 and its comments
     * after.
     */
    private int pickTypeAuthorTail( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 9;
        } else {
            return 6;
        }
    }

    /**
     * Tip row at index 2, then the first comment list's label 8 at index 3 and its comments after.
     */
    private int pickTypeAuthor( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 8;
        } else {
            return 6;
        }
    }

    /**
     * Tip row plus both comment lists: the first label moves to index 3, so the second label is
     * where index - 3 equals bptCount; with bptCount 3 that is index 6.
     */
    private int pickTypeAuthorComment( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 8;
        } else {
            if ( index - 3 - bptCount == 0 ) {
                return 9;
            } else {
                return 6;
            }
        }
    }

    /**
     * Tip row, then the related label at index 3 and items while index - 3 < relatedCount.
     */
    private int pickTypeAuthorRelated( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 4;
        } else {
            if ( index - 3 < relatedCount ) {
                return 5;
            }
            return 0;
        }
    }

    /**
     * Tip row and related section, then label 9 where index - 3 equals relatedCount, followed by
     * second-list comments.
     */
    private int pickTypeAuthorRelatedTail( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 4;
        } else if ( index - 3 < relatedCount ) {
            return 5;
        } else {
            if ( index - 3 - relatedCount == 0 ) {
                return 9;
            } else {
                return 6;
            }
        }
    }

    /**
     * Tip row and related section, then label 8 where index - 3 equals relatedCount, followed by
     * first-list comments.
     */
    private int pickTypeAuthorRelatedLeader( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 4;
        } else if ( index - 3 < relatedCount ) {
            return 5;
        } else {
            if ( index - 3 - relatedCount == 0 ) {
                return 8;
            } else {
                return 6;
            }
        }
    }

    /**
     * Same as pickTypeFull with every section one index later because of the tip row. With all
     * counts 3: label 4 at 3, items at 4 and 5, label 8 at 6, comments at 7 and 8, label 9 at 9,
     * and comments at 10 and 11.
     */
    private int pickTypeAuthorFull( int index ) {
        if ( index == 2 ) {
            return 3;
        } else if ( index == 3 ) {
            return 4;
        } else if ( index - 3 < relatedCount ) {
            return 5;
        } else {
            if ( index - 3 - relatedCount == 0 ) {
                return 8;
            } else if ( index - 3 - relatedCount - bptCount == 0 ) {
                return 9;
            } else {
                return 6;
            }
        }
    }

    /**
     * Starts from three base rows. The first and third content types (identical branches) count
     * title, content and tip row, dropping the tip row when there is no tip-user list. The second
     * type counts title, extra row and content, and adds one for a tip row. Each hasX call also
     * stores its section count, which is how the fields get filled. Example for the first type
     * with no tip users, 2 related and 3 first-list comments: 3 - 1 + 3 + 4 = 9. Any exception
     * resets the count to 0.
     */
    @Override
    public int getItemCount() {
        int count;
        try{
            count = 3;
            switch (contentType){
                case 1:
                    if ( !hasPList( kpDetailResult ) ){
                        count = count - 1;
                    }
                    if ( hasRList( kpDetailResult ) ) {
                        count += relatedCount;
                    }
                    if ( hasBptList( kpDetailResult ) ) {
                        count += bptCount;
                    }
                    if ( hasPtList( kpDetailResult ) ){
                        count += ptCount;
                    }
                    break;
                case 2:
                    if ( hasPList( kpDetailResult ) ){
                        count = count + 1;
                    }
                    if ( hasRList( kpDetailResult ) ) {
                        count += relatedCount;
                    }
                    if ( hasBptList( kpDetailResult ) ) {
                        count += bptCount;
                    }
                    if ( hasPtList( kpDetailResult ) ){
                        count += ptCount;
                    }
                    break;
                case 3:
                    if ( !hasPList( kpDetailResult ) ){
                        count = count - 1;
                    }
                    if ( hasRList( kpDetailResult ) ) {
                        count += relatedCount;
                    }
                    if ( hasBptList( kpDetailResult ) ) {
                        count += bptCount;
                    }
                    if ( hasPtList( kpDetailResult ) ){
                        count += ptCount;
                    }
                    break;
                default:
                    count = 0;
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    // View types: 1 title, 2 content, 3 tip users, 4 related label, 5 related item,
    // 6 comment, 7 awesome, 8 leader comments label, 9 hot comments label, 0 default label.

    @Override
    public int getItemViewType(int i) {
        // The first and third content types share one layout: title at 0, content at 1, then the
        // optional sections from index 2. An exception yields 0, the default label type.
        int type;
        try{
            switch (contentType){
                case 1:
                    if(i== 0){
                        type = 1;
                    }else if(i == 1){
                        type = 2;
                    }else{
                        type = resolveDetailItemType(i);
                    }
                    break;
                case 2:
                    type = resolveItemType(i);
                    break;
                case 3:
                    if(i== 0){
                        type = 1;
                    }else if(i == 1){
                        type = 2;
                    }else{
                        type = resolveDetailItemType(i);
                    }
                    break;
                default:
                    type = super.getItemViewType(i);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            type = 0;
        }
        return type;

    }

    /**
     * Each view type gets its own holder class, and the bind method for that type casts back to
     * it. Types 4, 8 and 9 inflate the same label layout and differ only in the text bindLabel
     * sets.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        TitleViewHolder titleViewHolder;
        DetailViewHolder detailViewHolder;
        TipViewHolder tipViewHolder;
        LabelViewHolder labelViewHolder;
        RelatedViewHolder relatedViewHolder;
        CommentViewHolder commentViewHolder;
        KpDetailViewHolder awesomeViewHolder;
        try{
            switch (viewType){
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_title,parent,false);
                    titleViewHolder = new TitleViewHolder(view);
                    return titleViewHolder;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_content,parent,false);
                    detailViewHolder = new DetailViewHolder(view);
                    return detailViewHolder;
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_tip,parent,false);
                    tipViewHolder = new TipViewHolder(view);
                    return tipViewHolder;
                case 4:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_label,parent,false);
                    labelViewHolder = new LabelViewHolder(view);
                    return labelViewHolder;
                case 5:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_related_item,parent,false);
                    relatedViewHolder = new RelatedViewHolder(view);
                    return relatedViewHolder;
                case 6:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_comment_item,parent,false);
                    commentViewHolder = new CommentViewHolder(view);
                    return commentViewHolder;
                case 7:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_awesome,parent,false);
                    awesomeViewHolder = new KpDetailViewHolder(view);
                    return awesomeViewHolder;
                case 8:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_label,parent,false);
                    labelViewHolder = new LabelViewHolder(view);
                    return labelViewHolder;
                case 9:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kp_detail_general_label,parent,false);
                    labelViewHolder = new LabelViewHolder(view);
                    return labelViewHolder;
                default:
                    view = View.inflate(parent.getContext(), R.layout.kp_detail_general_label,parent);
                    labelViewHolder = new LabelViewHolder(view);
                    return labelViewHolder;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when inflating or building a holder throws; it falls back to a label row
        // inflated without a parent.
        view = View.inflate(parent.getContext(), R.layout.kp_detail_general_label,null);
        labelViewHolder = new LabelViewHolder(view);
        return labelViewHolder;
    }

    /**
     * Read by bindContent when the content row binds, so it has to be set before that.
     */
    public void setHandler( Handler handler ) {
        this.handler = handler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The type is recomputed from the position and the current count fields rather than read
        // from the holder.
        int type = getItemViewType(i);
        try{
            switch (type){
                case 1:
                    bindTitle(viewHolder);
                    break;
                case 2:
                    bindContent(viewHolder);
                    break;
                case 3:
                    bindTip(viewHolder);
                    break;
                case 4:
                    // Label binds pass the view type, which bindLabel switches on to pick the
                    // text.
                    bindLabel(viewHolder,4);
                    break;
                case 5:
                    bindRelated(viewHolder,i);
                    break;
                case 6:
                    bindComment(viewHolder,i);
                    break;
                case 7:
                    bindAwesome(viewHolder);
                    break;
                case 8:
                    bindLabel(viewHolder,8);
                    break;
                case 9:
                    bindLabel(viewHolder, 9);
                    break;
                default:
                    bindLabel(viewHolder,0);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setContentListener( VoteListener contentListener ) {
        this.contentListener = contentListener;
    }
    public void setVideoListener(VideoPlayListener videoListener){
        this.videoListener = videoListener;
    }
    /**
     * Attached to each related row when it binds; rows bound earlier keep the listener they were
     * given.
     */
    public void setRelatedListener( KpIdClickListener relatedListener ) {
        this.relatedListener = relatedListener;
    }

    public void setAwesomeListener( OnRechargeClickListener awesomeListener ) {
        this.awesomeListener = awesomeListener;
    }

    /**
     * Only stores the level. This does not notify the adapter, so rows change size when they are
     * bound again.
     */
    public void setTextSizeLevel(int level){
        this.textSizeLevel = level;
    }

}
