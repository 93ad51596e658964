/*
 * Shows the card list as a bare RecyclerView whose rows can be swiped and dragged. onViewCreated
 * first creates the request queue, database helper, item DAO and handler, then builds the adapter
 * with an item listener and attaches an ItemTouchHelper driven by a SwipeDragCallback over that
 * adapter. onDestroyView stops the request queue.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.database.HonorDatabaseHelper;
import com.dorredex.bag.database.HonorItemDao;
import com.dorredex.bag.view.adapter.CardActionListener;
import com.dorredex.bag.view.adapter.CardManageAdapter;
import com.dorredex.bag.view.callback.SwipeDragCallback;

/**
 * 我的卡包-》管理
 */
public class CardManageFragment extends BaseNoticeViewFragment{

	CardManageAdapter cardAdapter;

	CardManageHandler cardHandler;
	
	RequestQueue requestQueue;

	private CardActionListener cardItemListener = new CardManageItemListener(this);
	private ItemTouchHelper itemTouchHelper;

	private HonorDatabaseHelper cardStore;

	private HonorItemDao cardCache;

	private void initData(){
		requestQueue = Volley.newRequestQueue(getActivity());
		cardStore = new HonorDatabaseHelper(getActivity());
		cardCache = new HonorItemDao();
		cardHandler = new CardManageHandler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built in code with no layout file; onViewCreated relies on this when it
		// casts the view to RecyclerView.
		return new RecyclerView(container.getContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		
		cardAdapter = new CardManageAdapter(getActivity());
		cardAdapter.setListener(cardItemListener);
		final RecyclerView viewRef = (RecyclerView)view;
		// Declares that item changes do not alter the list's own size, letting RecyclerView skip
		// some layout passes.
		viewRef.setHasFixedSize(true);

		viewRef.setAdapter(cardAdapter);
		viewRef.setLayoutManager(new LinearLayoutManager(getActivity()));

		SwipeDragCallback drag = new SwipeDragCallback(cardAdapter);
		itemTouchHelper = new ItemTouchHelper(drag);
		// The helper forwards swipe and drag gestures to the callback, which holds the adapter.
		itemTouchHelper.attachToRecyclerView(viewRef);
	}

	@Override
	public void onDestroyView() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroyView();
	}
}
