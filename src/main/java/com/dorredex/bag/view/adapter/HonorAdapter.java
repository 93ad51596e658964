/*
 * Feeds a RecyclerView two kinds of rows: header rows that each show up to two branches, followed
 * by one row per knowledge point. getItemCount adds up the rows and recomputes headerCount as half
 * the branch count rounded up. getItemViewType and toKpIndex read that field, so they rely on
 * getItemCount having run for the current data. onBindViewHolder dispatches by view type to
 * bindBranchRow or bindKpItem, which map the row position to list indices and hide the row when
 * binding throws. Read kp ids are queried from the local database whenever a list is replaced, and
 * they decide which kp rows enable download.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.InfinitiKpItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;

import java.util.ArrayList;
import java.util.List;

public class HonorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Set by the constructor and setBranches; toBranchIndex treats every index at or above it as absent.
	 */
	private int branchCount;

	/**
	 * With the no-argument constructor both lists stay null, and getItemCount then returns 0.
	 */
	private List<InfinitiKpItem> kpItems;
	private List<Branch> branches;
	/**
	 * Filled by loadReadKpIds; it is null when the query threw, and then no kp row enables
	 * download.
	 */
	public List<Integer> readKpIds;

	/**
	 * Handed to every kp holder on each bind; it stays null until setBranchListener is called.
	 */
	private SubItemDownloadListener branchListener;
	private HeaderChildClickListener itemListener;

	/**
	 * Number of leading header rows, rewritten on each getItemCount call; it is 0 when there are
	 * no branches.
	 */
	private int headerCount = 0;

	public HonorAdapter() {}

	public HonorAdapter(ArrayList<InfinitiKpItem> kpItems, ArrayList<Branch> branches) {
		this.kpItems = kpItems;
		this.branches = branches;
		this.branchCount = branches != null ? branches.size() : 0;

		// The database query runs here, on the thread that constructs the adapter.
		readKpIds = loadReadKpIds();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		try {
			Context context = parent.getContext();

			// Type 1 is a kp row and type 2 a branch header row; any other type gets a blank row,
			// which getItemViewType never returns because it yields only 1 or 2.
			if (viewType == 1) {
				View v = LayoutInflater.from(context)
						.inflate(R.layout.infiniti_sub_fragment_item, parent, false);
				KpSubItemHolder kpSubItemHolder = KpSubItemHolder.create(v);

				return kpSubItemHolder;

			} else if (viewType == 2) {
				View v = LayoutInflater.from(context)
						.inflate(R.layout.infiniti_fragment_item_header_parent_of_child, parent, false);
				HeaderChildHolder headerChildHolder = HeaderChildHolder.create(v);
				return headerChildHolder;

			} else {
				View v = LayoutInflater.from(context)
						.inflate(R.layout.infiniti_fragment_item_header_blank, parent, false);
				return new PlainViewHolder(v);
			}

		} catch (Exception ex) {
			// If inflation or holder creation throws, the exception is logged and the blank layout
			// below is inflated instead, so a holder is still returned.
			ex.printStackTrace();
		}

		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.infiniti_fragment_item_header_blank, parent, false);
		PlainViewHolder plainViewHolder = new PlainViewHolder(v);

		return plainViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// Header rows are bound from their position every time, so recycled header holders
			// show the branches of their current row.
			if (getItemViewType(position) == 1) {
				bindKpItem(holder, position);

			} else  if (getItemViewType(position) == 2) {
				bindBranchRow(holder, position);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binds a knowledge point row; kp rows follow the branch header rows.
	 *
	 * @param position position in list
	 */
	private void bindKpItem(RecyclerView.ViewHolder holder, int position) {
		// Bind click listener.
		KpSubItemHolder subItemHolder = (KpSubItemHolder) holder;
		// Set before the try block, so even a row hidden below keeps the current listener.
		subItemHolder.setDownloadListener(branchListener);

		try {
			// Reset to visible first because a recycled holder may have been hidden by an earlier
			// bind.
			subItemHolder.setVisibility(View.VISIBLE);

			int kpItemPosition = toKpIndex(position);

			if (kpItemPosition == -1) {
				subItemHolder.setVisibility(View.GONE);
				return;
			}

			InfinitiKpItem kpItem = kpItems.get(kpItemPosition);

			subItemHolder.setTitle(kpItem.getKpName());
			subItemHolder.setImageUrl(kpItem.getKpIcon());
			subItemHolder.setSubTitle(kpItem.getKpSummary());
			subItemHolder.setType(kpItem.getCategoryName());
			subItemHolder.setItemId(kpItem.getKpId());
			subItemHolder.setNodeName(kpItem.getNodeName());
			subItemHolder.setReadCount(kpItem.getKpReadCount());
			subItemHolder.setPublishTime(kpItem.getPublishDate());

			// Download is enabled only when this kp id is in readKpIds; a failed query (null) or
			// an empty list disables it on every row.
			if (readKpIds == null) {
				subItemHolder.setDownloadEnabled(false);

			} else if (readKpIds.size() == 0) {
				subItemHolder.setDownloadEnabled(false);

			} else {
				subItemHolder.setDownloadEnabled(readKpIds.contains(kpItem.getKpId()));
			}

		} catch (Exception ex) {
			subItemHolder.setVisibility(View.GONE);
			ex.printStackTrace();
		}

	}

	private int toKpIndex(int position) {
		// Kp rows start right after the header rows: with 3 header rows, position 3 maps to kp
		// index 0, and positions 0 to 2 give a negative result and so -1.
		int res = position - headerCount;

		return (res <= kpItems.size() && res >= 0) ? res : -1;
	}

	private List<Integer> loadReadKpIds() {
		// The database is opened with the application context, and the user id comes from
		// BagApplication.getSPNormal(); any exception in the query makes the result null.
		SQLiteDatabase mDb = new DownloadDbHelper(BagApplication.getInstance()).getWritableDatabase();
		DownloadDao downloadDao = new DownloadDao();
		List<Integer> readKpIds;

		try {
			readKpIds = downloadDao.queryKpIds(mDb, BagApplication.getSPNormal().getUserId(), 5);
		} catch (Exception ex) {
			ex.printStackTrace();
			readKpIds = null;
		}


		return readKpIds;
	}


	/**
	 * Binds a header row that shows up to two branches.
	 *
	 * @param position current position in list
	 */
	private void bindBranchRow(RecyclerView.ViewHolder holder, int position) {
		HeaderChildHolder headerChildHolder = (HeaderChildHolder) holder;

		try {
			// When branches is null the holder is left as it was, including an earlier hidden
			// state.
			if (branches != null) {
				// Made visible first so a holder hidden during an earlier bind shows again.
				headerChildHolder.setRootVisibility(View.VISIBLE);

				String branchIcon1 = null, branchIcon2 = null;
				String branchName1 = null, branchName2 = null;
				// Right-card placeholders: the left block sends id -1 and null icon and name for
				// it, and the right block then resends the left values next to the right branch.
				int id1 = -1, id2 = -1;

				try {
					// Left cards take even indices 0, 2, 4 and right cards take 1, 3, 5, both
					// derived from the row position.
					int index1 = toBranchIndex(position * 2);

					if (index1 != -1) {
						// The size check also covers a branches list shorter than branchCount; in
						// that case the whole row is hidden.
						if (index1 >= 0 && index1 < branches.size()) {
							Branch leftBranch = branches.get(index1);
							branchIcon1 = leftBranch.getIconURL();
							id1 = leftBranch.getId();
							branchName1 = leftBranch.getNodeName();

							headerChildHolder.loadImages(branchIcon1, branchIcon2);
							headerChildHolder.setValues(id1, id2);
							headerChildHolder.setNames(branchName1, branchName2);
							// The right card starts hidden, and only the right block below shows
							// it again when it finds a branch.
							headerChildHolder.setRightCardVisibility(View.GONE);

						} else {
							headerChildHolder.setRootVisibility(View.GONE);
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					headerChildHolder.setRootVisibility(View.GONE);
				}

				try {
					// Example with 5 branches, so 3 header rows: row 2 gives right index 5,
					// toBranchIndex turns it into -1, and the right card stays hidden from the
					// left block.
					int index2 = toBranchIndex(position * 2 + 1);

					if (index2 != -1) {
						if (index2 >= 0 && index2 < branches.size()) {
							Branch rightBranch = branches.get(index2);

							headerChildHolder.setRightCardVisibility(View.VISIBLE);
							headerChildHolder.loadImages(branchIcon1, rightBranch.getIconURL());
							headerChildHolder.setValues(id1, rightBranch.getId());
							headerChildHolder.setNames(branchName1, rightBranch.getNodeName());

						} else {
							headerChildHolder.setRightCardVisibility(View.GONE);
						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();
					headerChildHolder.setRootVisibility(View.GONE);
				}

				// Attached only when set, so with no listener the holder is not given a new one.
				if (null != itemListener)
					headerChildHolder.setChildListener(itemListener);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			headerChildHolder.setRootVisibility(View.GONE);
		}
	}

	private int toBranchIndex(int index) {
		return index >= branchCount ? -1 : index;
	}

	@Override
	public int getItemCount() {
		int res = 0;

		if (kpItems != null) {
			res += kpItems.size();
		}

		// Reset before counting so that clearing the branches also drops the header rows. The 2.0
		// keeps the division in floating point: 5 branches give ceil(2.5) = 3 header rows, and
		// with 7 kp items the count is 10.
		headerCount = 0;
		if (branches != null && branches.size() != 0) {
			headerCount = (int) Math.ceil(branches.size() / 2.0);
			res += headerCount;
		}

		return res;
	}

	/**
	 * Header rows holding branches come first, knowledge point rows follow.
	 *
	 * @param position position
	 * @return type of the view
	 */
	@Override
	public int getItemViewType(int position) {
		try {
			// Both inner branches amount to position < headerCount: those positions are headers
			// (type 2), and every other position is type 1.
			if (branches != null && headerCount != 0) {

				if (headerCount > 1) {
					if (position < headerCount) {
						return 2;
					}

				} else {
					if (position < 1) {
						return 2;
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return 1;
	}

	public void setItemListener(HeaderChildClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setBranchListener(SubItemDownloadListener branchListener) {
		this.branchListener = branchListener;
	}

	/**
	 * A null list is ignored. Otherwise the read ids are reloaded, and notifyDataSetChanged makes
	 * the RecyclerView call getItemCount again, which recomputes headerCount.
	 */
	public void setBranches(ArrayList<Branch> branches) {
		if (branches != null) {
			this.branches = branches;
			branchCount = this.branches.size();

			readKpIds = loadReadKpIds();
			notifyDataSetChanged();
		}
	}

	public void setKpItems(ArrayList<InfinitiKpItem> kpItems) {
		// A null list is ignored; branchCount and the header rows are unchanged by this call.
		if (kpItems != null) {
			this.kpItems = kpItems;

			readKpIds = loadReadKpIds();
			notifyDataSetChanged();
		}
	}

}
