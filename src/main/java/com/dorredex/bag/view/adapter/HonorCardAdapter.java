/*
 * Drives a RecyclerView of cards: adapter position 0 is the user info card, positions 1 to n show
 * the cards in displayCards, and position n + 1 is the add-card row. loadCards fills displayCards
 * from the database for the stored user id, then queues one network request per enabled card;
 * results come back through the handler and are stored by putCardContent, keyed by adapter
 * position. Holder listeners call back into moveCardToTop and removeCard, which change
 * displayCards, update the database, drop stored content, request content again and redraw the
 * whole list.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.bean.CardContentBean;
import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.bean.ControlCardBean;
import com.dorredex.bag.bean.GroupItem;
import com.dorredex.bag.bean.HonorInformation;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.database.HonorDatabaseHelper;
import com.dorredex.bag.database.HonorItemDao;
import com.dorredex.bag.engine.CardContentListener;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.view.card.CardViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class HonorCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private HonorDatabaseHelper dbHelper;
	private HonorItemDao cardDao;

	/**
	 * User id read from the app's shared preferences once, in the constructor; it scopes the query
	 * in loadCards and the rows written by moveCardToTop.
	 */
	private int spValue;

	/**
	 * Cards shown between the user info card and the add-card row; list index i appears at adapter
	 * position i + 1.
	 */
	private ArrayList<CardItem> displayCards = new ArrayList<CardItem>();
	/**
	 * Loaded content for common cards, keyed by adapter position rather than list index, which is
	 * why moveCardToTop clears it after reordering.
	 */
	private HashMap<Integer,ArrayList<CardContentBean>> cardContents = new HashMap<Integer,ArrayList<CardContentBean>>();

	/**
	 * Held weakly so the adapter does not keep the context alive; get() returns null once it is
	 * collected, and every inflate and toast reads the context through this reference.
	 */
	WeakReference<Context> contextRef;
	private HonorInformation honorInfo;
	/**
	 * Goes only to the user info card through setCards; the card rows themselves come from
	 * displayCards.
	 */
	private ArrayList<CardItem> cardItems;
	private ArrayList<Role> roles;
	private ArrayList<PushNotice> pushNotices;
	private ArrayList<ControlCardBean> controlCards;
	private ArrayList<AwesomeBean> awesomeCards;
	private ArrayList<GroupItem> groupCards;

	private Handler handler;
	private UnsubscribeListener unsubscribeListener;
	private RequestQueue requestQueue;
	/**
	 * One failure listener and one session listener serve every content request, so the retry
	 * count in RetryListener adds up across all requests for the adapter's lifetime.
	 */
	private FailureCallback errorListener = new ServerErrorListener(this);
	private SessionExpiredCallback retryListener = new RetryListener(this);

	public HonorCardAdapter(Context context, HonorInformation honorInfo, Handler handler, RequestQueue requestQueue) {
		contextRef = new WeakReference<Context>(context);
		this.honorInfo = honorInfo;
		this.handler = handler;
		this.requestQueue = requestQueue;
		spValue = BagApplication.getSPNormal().getUserId();

		// get the database helper
		dbHelper = new HonorDatabaseHelper(context);
		cardDao = new HonorItemDao();
	}

  /**
   * send request to get Card Details
   * @param cardCode  the code of card
   * @param index  the adapter position of the card
   */
	private void requestCardInfo(String cardCode , int index) {
		// Any exception while building or queuing the request is printed and dropped, so that card
		// gets no content from this call.
		try {
			// send request to get card info
			CardContentListener contentListener = new CardContentListener(handler,8, index);
			contentListener.setSessionListener(retryListener);
			contentListener.setFailureListener(errorListener);
            // The same listener object is passed as both the success and the error listener, and
            // it carries index so the result can be stored for that adapter position.
            com.android.volley.toolbox.StringRequest contentRequest = RequestManager.getInstance().createStringRequest(contentListener,contentListener,cardCode);
			requestQueue.add(contentRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * request the contents of the user enabled cards
	 * @param items the cards to load
	 */
	private void loadEnabledCards(ArrayList<CardItem> items) {
		// Null or empty input requests nothing.
		if (items == null || items.size() == 0)
			return;
		for (int i = 0; i < items.size(); i++) {
			CardItem item = items.get(i);
			String cardCode = item.getCompoCode();
			// we don't need 'bag' nor 'message_notice' cards contents
			if ("bag".equals(cardCode) || "message_notice".equals(cardCode) || item.getState() != 1) {
				continue;
			}
			// i + 1 turns the list index into the adapter position, since position 0 is the user
			// info card; for [bag, weather with state 1, news with state 2] only weather is
			// requested, with index 2.
			requestCardInfo(cardCode , i + 1);
		}
	}

	/**
	 * Takes the item from displayCards at position - 1 and its content from cardContents at
	 * position, which is null until putCardContent stores it. A new CommonCardListener is set on
	 * each bind; a wrong holder type or out-of-range position is printed and ignored.
	 */
	private void bindCommonCard(RecyclerView.ViewHolder vh, int position) {
		try {
			CardViewHolder common = (CardViewHolder) vh;
			ArrayList<CardContentBean> content = cardContents.get(position);
			CardItem item = displayCards.get(position - 1);
			common.setPosition(position);
			common.setCardItem(item);
			common.setContent(content);
			common.setListener(new CommonCardListener(this));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Drops the card and its content entry, requests content for the remaining enabled cards, sets
	 * the item's stored state to 2, reports its type to the unsubscribe listener if one is set,
	 * then redraws every row.
	 */
	final void removeCard(int position) {
		try {
			CardItem item = displayCards.get(position - 1);
			displayCards.remove(position - 1);
			cardContents.remove(position);
			loadEnabledCards(displayCards);
			cardDao.updateItemState(dbHelper , item.getCompoCode(), 2);
			if (unsubscribeListener != null) {
				unsubscribeListener.onUnsubscribe("unsubscribe", item.getType());
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The group holder gets the whole groupCards list, and its pin and delete go to moveCardToTop
	 * and removeCard.
	 */
	private void bindGroupCard(RecyclerView.ViewHolder vh, int position) {
		try {
			GroupViewHolder group = (GroupViewHolder) vh;
			group.setPosition(position);
			group.setGroups(groupCards);
			group.setActionListener(new GroupCardListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

  /**
   * load the card list
   */
	final void requestCardList() {
		try {
			// Queues a retry request built by RequestManager; RetryListener calls this when a
			// session expires.
			requestQueue.add(RequestManager.getInstance().createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * set card to the top
   * @param position the adapter position of the card
   */
	final void moveCardToTop(int position) {
		try {
			// Position 1 is already the first card, so nothing happens; moving position 3 takes
			// displayCards[2] and inserts it at index 0, shifting the old first two cards to
			// positions 2 and 3.
			if (position != 1) {
				CardItem item = displayCards.get(position - 1);
				displayCards.remove(position - 1);
				displayCards.add(0, item);
				// The active rows are deleted and written again in the new order for user spValue,
				// so a later loadCards returns the same order.
				cardDao.deleteActiveItems(dbHelper);
				cardDao.insertItems(dbHelper,spValue, displayCards);
				// All content was keyed by the old positions, so it is dropped and requested again
				// for the new order.
				cardContents.clear();
				loadEnabledCards(displayCards);
				notifyDataSetChanged();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	private void bindAwesomeCard(RecyclerView.ViewHolder vh, int position){
		try {
			AwesomeCardHolder awesome = (AwesomeCardHolder)vh;
			awesome.setPosition(position);
			awesome.setItems(awesomeCards);
			awesome.setListener(new AwesomeCardListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindControlCard(RecyclerView.ViewHolder vh, int position){
		try {
			ControlCardHolder controlCard = (ControlCardHolder)vh;
			controlCard.setPosition(position);
			controlCard.setData(controlCards);
			controlCard.setListener(new ControlCardListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Besides the current pushNotices, the notice holder also gets the handler, and its listener
	 * can only move the card to the top.
	 */
	private void bindNoticeCard(RecyclerView.ViewHolder vh, int position){
		try {
			NoticeHeaderViewHolder pushNoticeViewholder = (NoticeHeaderViewHolder)vh;
			pushNoticeViewholder.setPosition(position);
			pushNoticeViewholder.setNotices(pushNotices, handler);
			pushNoticeViewholder.setMenuListener(new NoticeCardListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The role holder's listener offers only moving to the top.
	 */
	private void bindRoleCard(RecyclerView.ViewHolder vh, int position) {
		try {
			LibraryViewHolder lviewholder = (LibraryViewHolder)vh;
			lviewholder.setPosition(position);
			lviewholder.setRoles(roles);
			lviewholder.setListener(new RoleCardListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Roles are set whenever present, but the rest of the header binds only when honorInfo is
	 * non-null; the user id from honorInfo is also written back to the shared preferences.
	 */
	private void bindUserInfoCard(RecyclerView.ViewHolder vh, int position) {
		try {
			HonorViewHolder hViewHolder = (HonorViewHolder)vh;
			if(roles!=null){
				hViewHolder.setRoles(roles);
			}
			if(honorInfo != null) {
				Integer userId = honorInfo.getUserID();
				if(userId!=null)BagApplication.getSPNormal().setUserId(userId.intValue());
				hViewHolder.setHeadImage(honorInfo.getHeadIconUrl(),honorInfo.getGender().intValue());	
				hViewHolder.setProgress(honorInfo.getCurLevelNum(), honorInfo.getLevelTotalNum());
				hViewHolder.setName(honorInfo.getUserName());
				hViewHolder.resumeArrowAnimation();
				hViewHolder.setCards(cardItems);
				hViewHolder.updateScore(honorInfo.getTotalIntegral(), honorInfo.getLevelIcon(), honorInfo.getLevelName());
				hViewHolder.setCallback(new UserInfoCardListener(this));
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// user info card first, add card last
		return displayCards.size() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Types: 0 for the user info card, 10 for the trailing add-card row, 1 for a bag card, 2
		// for message_notice and 9 for any other card; with three cards, position 4 returns 10.
		// onCreateViewHolder and onBindViewHolder switch on these same numbers.
		if (position == 0) {
			return 0;
		}
		if (position == displayCards.size() + 1) {
			return 10;
		}
		CardItem item = displayCards.get(position - 1);
		// bag card
		if ("bag".equals(item.getCompoCode())) {
			return 1;
		}
		// message notice card
		if ("message_notice".equals(item.getCompoCode())) {
			return 2;
		}
		return 9;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		RecyclerView.ViewHolder viewHolder = null;

		// Each type inflates its own layout with no parent; if inflating or creating the holder
		// throws, or the type has no case, a plain label holder is returned so the list still gets
		// a view.
		try {
			switch (viewType) {
				case 0:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_user_infor_rl, null);
					viewHolder = HonorViewHolder.create(view, this.contextRef.get());
					break;
				case 1:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_kp_library_ll, null);
					viewHolder = LibraryViewHolder.create(this.contextRef.get(), view);
					break;
				case 2:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_notice_ll, null);
					viewHolder = NoticeHeaderViewHolder.create(this.contextRef.get(), view);
					break;
				case 3:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_awesome_ll, null);
					viewHolder = AwesomeCardHolder.create(this.contextRef.get(), view);
					break;
				case 4:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_control_card_ll, null);
					viewHolder = ControlCardHolder.create(this.contextRef.get(), view);
					break;
				case 5:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_group_ll, null);
					viewHolder = GroupViewHolder.create(this.contextRef.get(), view);
					break;
				case 9:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_card_common_ll, null);
					viewHolder = CardViewHolder.create(this.contextRef.get(), view);
				   break;	
				case 10:
					view = LayoutInflater.from(this.contextRef.get()).inflate(R.layout.honor_add_card_ll, null);
					viewHolder = new AddCardViewHolder(this.contextRef.get(), view);
					break;
				default:
					view = View.inflate(parent.getContext(), R.layout.kp_detail_general_label,null);
					viewHolder = new LabelViewHolder(view);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			view = View.inflate(parent.getContext(), R.layout.kp_detail_general_label,null);
			viewHolder = new LabelViewHolder(view);
		}
		return viewHolder;			
	}
	
	
	/**
	 * Replaces any earlier entry for that position; it does not notify the adapter, so the row
	 * shows the new content on its next bind.
	 */
	public void putCardContent(int position, ArrayList<CardContentBean> contentBeans) {
		cardContents.put(position, contentBeans);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		// Type 10, the add-card row, falls to default and gets no binding here.
		int type =getItemViewType(position);
		switch (type) {
		case 0:
			bindUserInfoCard(vh, position);
			break ;
			case 1:
				bindRoleCard(vh, position);
				break;
			case 2:
				bindNoticeCard(vh, position);
				break;
			case 3:
				bindAwesomeCard(vh, position);
				break;
			case 4:
				bindControlCard(vh, position);
				break;
			case 5:
				bindGroupCard(vh, position);
				break;
			case 9:
				bindCommonCard(vh, position);
				break;

			default:
				break;
		}	

	}

	/**
	 * Redraws only position 0, the user info card.
	 */
	public void setHonorInfo(HonorInformation honorInfo) {
		this.honorInfo = honorInfo;
		notifyItemChanged(0);
	}

	/**
	 * Replaces the header data and the lists for the special cards, then redraws all rows;
	 * displayCards is left as is and only changes through loadCards and the card actions.
	 */
	public void setData(HonorInformation honorInfo, ArrayList<CardItem> cardItems, 
			ArrayList<Role> roles, ArrayList<PushNotice> pushNotices, 
			ArrayList<ControlCardBean> controlCards, 
			ArrayList<AwesomeBean> awesomeCards, ArrayList<GroupItem> groupCards) {
		this.honorInfo = honorInfo;
		this.cardItems = cardItems;
		this.roles = roles;
		this.controlCards = controlCards;
		this.awesomeCards = awesomeCards;
		this.groupCards = groupCards;
		this.pushNotices = pushNotices;
		notifyDataSetChanged();
	}

	public void setUnsubscribeListener(UnsubscribeListener listener) {
		this.unsubscribeListener = listener;
	}
	
	/**
	 * Stores the new notices and, unless the list is empty, redraws only the message_notice card
	 * if one is shown.
	 */
	public void setNotices(ArrayList<PushNotice> notices) {
		this.pushNotices = notices;
		if (notices.size() == 0)
			return;
		for (int i = 0; i < displayCards.size(); i++) {
			CardItem cardItem = displayCards.get(i);
			if ("message_notice".equals(cardItem.getCompoCode())) {
				// the card at list index i sits at adapter position i + 1
				notifyItemChanged(i + 1);
				break;
			}
		}
	}
	
	/**
	 * Replaces displayCards with the active rows stored for spValue, mapped by
	 * CardItemCursorMapper, then requests content for the enabled ones; before this runs, the list
	 * has only the user info and add-card rows.
	 */
	public void loadCards() {
		// load card from database
		displayCards = cardDao.queryActiveItems(dbHelper, spValue , new CardItemCursorMapper(this));

		loadEnabledCards(displayCards);
	}
}
