/*
 * Lets the user browse an organization tree and pick one person, or search users by keyword,
 * returning the choice to the hosting activity. The top horizontal list shows a breadcrumb stack,
 * orgMapStack, whose first entry is the "all" root with id -1; navigateToOrgMap trims that stack
 * and loads the chosen org's members into the bottom list. Requests go through a fragment-owned
 * Volley queue, and their listeners are handed the handler with tags 1 (org info), 2 (root
 * contacts) and 3 (search). quitPromptEnabled marks the unfiltered root view: onResume reloads
 * only then, and back press asks before quitting only then. loading marks search mode.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.bean.OrgBean;
import com.dorredex.bag.bean.OrgInfoBean;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.bean.OrgUser;
import com.dorredex.bag.engine.ContactsListener;
import com.dorredex.bag.engine.OrgInfoTask;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SearchUserListener;
import com.dorredex.bag.util.GlobalCache;
import com.dorredex.bag.util.MemberStateCache;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.ChoicePeopleAdapter;
import com.dorredex.bag.view.adapter.OrgMapAdapter;
import com.dorredex.bag.view.adapter.UserIconAdapter2;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;

public class PeopleMainFragment extends Fragment {

    private RecyclerView topRecyclerView;
    LinearLayoutManager topLayoutManager;
    OrgMapAdapter orgMapAdapter;
    /**
     * Never assigned in this class; while null, loadData also fetches the root contacts.
     */
    private String selectedOrgId = null;

    private CardView topCardView;

    private RecyclerView bottomRecyclerView;
    LinearLayoutManager bottomLayoutManager;
    /**
     * Reset to null whenever a new org is loaded, and handed to the adapter by refreshListState.
     */
    ArrayList<BaseUser> userList;
    OrgInfoBean orgInfo;
    ChoicePeopleAdapter userAdapter;
    String action;

    String searchKeyword;
    UserIconAdapter2 searchAdapter;
    MemberStateCache memberStateCache = new MemberStateCache();
    private SnackBar snackBar;

    private RequestQueue requestQueue;
    private PeopleMainMessageHandler handler;

    private ProgressView progressView;

    public static PeopleMainFragment newInstance() {
        PeopleMainFragment fragment = new PeopleMainFragment();
        return fragment;
    }

    public PeopleMainFragment() {
        // Required empty public constructor
    }

    LinearLayoutManager listLayoutManager;

    Button actionButton;

    /**
     * Set by collectCachedUsers to the cached user count plus each cached org's member count.
     */
    int totalMemberCount = 0;

    int extraCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            action = args.getString("action");
        }

        topLayoutManager = new LinearLayoutManager(getActivity());
        // 0 is LinearLayoutManager.HORIZONTAL, so the breadcrumbs scroll sideways.
        topLayoutManager.setOrientation(0);


        // Default orientation is vertical, for the member list.
        bottomLayoutManager = new LinearLayoutManager(getActivity());

        handler = new PeopleMainMessageHandler(this);
        requestQueue = Volley.newRequestQueue(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_people_acitivity, container, false);
        initProgressView(view);
        return view;
    }

    private void initProgressView(View view) {
        try {
            View stub = view.findViewById(R.id.share_fragment_progress_viewStub);
            // A ViewStub inflates only once; a second call or a missing stub throws, which the
            // catch absorbs. The spinner starts at once, so it runs until the first data arrives.
            View inflated = ((ViewStub) stub).inflate();
            progressView = (ProgressView) inflated.findViewById(R.id.progress_pv_circular_colors);
            progressView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showProgress() {
        try {
            // The null check covers calls after onDetach clears the field, and the isShown check
            // avoids restarting a running spinner.
            if (progressView != null && !progressView.isShown()) {
                progressView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void hideProgress() {
        try {
            if (progressView != null && progressView.isShown()) {
                progressView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops queued handler messages so no network result is delivered to a destroyed
            // fragment.
            handler.removeCallbacksAndMessages(null);
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(getActivity());
            requestQueue.stop();
        }
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        try {
            requestQueue.cancelAll(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing these releases views and the queue; later calls reaching them hit null and fall
        // into their try/catch blocks.
        handler = null;
        requestQueue = null;

        progressView = null;
        topLayoutManager = null;

        snackBar = null;

        bottomRecyclerView = null;
        topRecyclerView = null;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only in the root, non-search state; a drilled-in or search view keeps its
        // contents across resume.
        if (quitPromptEnabled) {
            loadData();
        }

    }

    ArrayList<OrgMap> orgMapStack = new ArrayList<OrgMap>();

    boolean quitPromptEnabled = true;

    boolean loading = false;

    /**
     * Search page, starting at 1; a new keyword resets it.
     */
    int pageIndex = 1;

    /**
     * Set false when a search page comes back empty.
     */
    boolean hasMoreResults = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The top list is built first.
            initTopOrgMap(view);
            initBottomOrgMap(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottomOrgMap(View view) {
        bottomRecyclerView = (RecyclerView)view.findViewById(R.id.bottom_org_map_recycler);
        bottomRecyclerView.setLayoutManager(bottomLayoutManager);
        // userList and orgInfo may still be null here; the adapter is filled later through
        // updateData.
        userAdapter = new ChoicePeopleAdapter(userList, orgInfo, true);

        if (isCreateCircleAction(action)) {
            // 创建圈子
            userAdapter.setSelectable(Boolean.valueOf(true));
        }

        userAdapter.setClickListener(new PeopleMainItemListener(this));

        userAdapter.setUserListener(new PeopleMainSelectionListener(this));
        bottomRecyclerView.setAdapter(userAdapter);
    }

    private void initTopOrgMap(View view) {
        topCardView = (CardView)view.findViewById(R.id.top_org_map_cv);
        topRecyclerView = (RecyclerView)view.findViewById(R.id.top_org_map_recycler);
        topRecyclerView.setLayoutManager(topLayoutManager);

        // Seeds the stack with the root entry; navigateToOrgMap treats id -1 as the root.
        OrgMap allText = createOrgMap(-1, getString(R.string.all_text));
        orgMapStack.add(allText);
        orgMapAdapter = new OrgMapAdapter(orgMapStack);
        orgMapAdapter.setListener(new PeopleMainOrgClickListener(this));
        topRecyclerView.setAdapter(orgMapAdapter);
    }

    OrgMap createOrgMap(int orgId, String orgName) {
        OrgMap orgMap = new OrgMap();
        orgMap.setOrgName(orgName);
        orgMap.setOrgID(orgId);
        return orgMap;
    }

    boolean isCreateCircleAction(String action) {
        return action != null && action.equals("create_circle");
    }

    // Builds the user list from the cached users, adding each cached org as an entry
    final ArrayList<BaseUser> collectCachedUsers() {
        ArrayList list = new ArrayList<>();
        try {
            // baseUsers is read without a null check, unlike orgBeans; any exception is caught and
            // the list built so far is returned.
            if (GlobalCache.baseUsers.size() != 0) {
                totalMemberCount = GlobalCache.baseUsers.size();
                for (int i = 0; i < totalMemberCount; i++) {
                    list.add(GlobalCache.baseUsers.get(i));
                }
            }
            if (GlobalCache.orgBeans != null && GlobalCache.orgBeans.size() != 0) {
                int size = GlobalCache.orgBeans.size();
                for (int i = 0; i < size; i++) {
                    OrgBean bean = GlobalCache.orgBeans.get(i);
                    // Example: 3 cached users plus orgs with 5 and 4 members gives
                    // totalMemberCount 12 and a list of 5 entries.
                    totalMemberCount += bean.getMemberCount();
                    BaseUser user = new BaseUser();
                    // Each org is turned into a BaseUser whose id is its org id parsed as an int;
                    // a non-numeric id throws NumberFormatException and ends the loop.
                    user.setUserID(Integer.parseInt(bean.getOrgID()));
                    user.setUserName(bean.getOrgName());
                    user.setHeadUrl(bean.getIconUrl());
                    list.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void showConfirmDialog(String title, String message) {
        try {
            // The builder subclass finishes the activity on the positive action; the dialog is
            // shown through the child fragment manager.
            SimpleDialog.Builder builder = new PeopleMainFragmentQuitDialogBuilder(this, R.style.SimpleDialogLight);
            builder.message(message).title(title).positiveAction(getString(R.string.ok_text)).negativeAction(getString(R.string.no_text));
            DialogFragment dialogFragment = DialogFragment.newInstance(builder);
            dialogFragment.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBrowsing(boolean browsing) {
        // loading and quitPromptEnabled are always set opposite here, and the breadcrumb card is
        // hidden while search results are shown.
        loading = browsing;
        quitPromptEnabled = !browsing;
        setTopOrgMapVisible(!browsing);
    }

    public void handleBackPressed() {
        try {
            // 关闭搜索状态
            search(null);

            // Example: stack [All, A, B] has size 3, so A at index 1 is opened and B is trimmed.
            // With only the root left, the quit prompt appears only in the root state.
            int size = orgMapStack.size();
            if (size > 1) {
                OrgMap orgMap = orgMapStack.get(size - 2);
                navigateToOrgMap(orgMap, size - 2);

            } else {
                if (quitPromptEnabled) {
                    showConfirmDialog(getString(R.string.hint),
                            getString(R.string.quit_without_choice));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void search(String keyword) {
        // Both null and the empty string leave search mode and restore the org list; only a
        // non-empty keyword starts a search from page 1.
        if (keyword != null) {
            if ("".equals(keyword)) {
                setBrowsing(false);
                refreshListState();

            } else {
				pageIndex = 1;
				searchKeyword = keyword;
				searchUsers(keyword, pageIndex);
			}
        }
        else {
            setBrowsing(false);
            refreshListState();
        }

    }

    void setResultAndFinish(int userId, String userName, String icon) {
        try {
		    // The current user's own id, read from shared preferences, is rejected with a toast.
		    if (userId == BagApplication.getSPNormal().getUserId()) {
			ToastUtils.show(getActivity(), "亲，不能选择自己哦~", 0);
		    } else {
			Intent intent = new Intent();
                    intent.putExtra("user_icon", icon);
                    intent.putExtra("user_name", userName);
			intent.putExtra("user_id", userId);
			// The chosen user travels back in the extras user_id, user_name and user_icon before
			// the activity closes.
			getActivity().setResult(13, intent);
			getActivity().finish();
		    }
		} catch (Exception exeption) {
            exeption.printStackTrace();
        }

    }

    void navigateToOrgMap(OrgMap orgMap, int position) {
        try {
            // The root entry rebuilds the stack with a single fresh "all" entry and reloads
            // everything through loadData.
            if (orgMap.getOrgID() == -1) {
                orgMapStack.clear();
                OrgMap allText = createOrgMap(-1, getString(R.string.all_text));
                orgMapStack.add(allText);
                orgMapAdapter.setOrgMaps(orgMapStack);
                loadData();
            } else {
                int size = orgMapStack.size();
                // Tapping the last, current crumb does nothing. Otherwise entries above position
                // are removed from the top down. Example: size 4 and position 1 removes index 3,
                // then 2, leaving indices 0 and 1.
                if (position != size - 1) {
                    size--;
                    for (; size > position; size--) {
                        orgMapStack.remove(size);
                    }
                    orgMapAdapter.setOrgMaps(orgMapStack);
                    userList = null;
                    // Members are not reloaded when the target is already selectedOrgId.
                    if (!String.valueOf(orgMap.getOrgID()).equals(selectedOrgId)) {
                        loadOrgMembers(String.valueOf(orgMap.getOrgID()), false);
                        showProgress();
                    }
                }
            }
            try {
                // Keeps the newest crumb in view after the stack changes.
                topRecyclerView.smoothScrollToPosition(orgMapStack.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        try {
            // At the root the contacts request is sent in addition to the org-info request below,
            // which then gets a null org id.
            if (selectedOrgId == null) {
                loadRootOrgs();
            } else {
                userList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            loadOrgMembers(selectedOrgId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgress();
    }

    private void loadRootOrgs() {
        // The same listener object serves as both success and error listener of the request.
        ContactsListener listener = new ContactsListener(handler, 2);
        listener.setFailureListener(new PeopleMainServerErrorCallback2(this));
        listener.setSessionListener(new PeopleMainTokenTimeoutCallback2(this));
        try {
            requestQueue.add(RequestManager.getInstance().getAllContactsRequest(listener,
                    listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadOrgMembers(String orgId, boolean quitPrompt) {
        // Set before the request is sent, so back press and onResume see the new state at once.
        quitPromptEnabled = quitPrompt;
        OrgInfoTask orgInfoTask = new OrgInfoTask(handler, 1);
        orgInfoTask.setFailureListener(new PeopleMainNetErrorCallback(this));
        orgInfoTask.setSessionListener(new PeopleMainTokenExpiryCallback(this));
        try {
            com.android.volley.toolbox.StringRequest request = RequestManager.getInstance().getOrgInfoRequest(orgId, orgInfoTask, orgInfoTask);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pageIndex parameter shadows the field; callers pass the page to fetch.
     */
    void searchUsers(String keyword, int pageIndex) {
        SearchUserListener listener = new SearchUserListener(handler, 3);
        listener.setFailureListener(new PeopleMainServerErrorCallback(this));
        listener.setSessionListener(new PeopleMainTokenTimeoutCallback(this));

        try {
            com.android.volley.toolbox.StringRequest request = RequestManager.getInstance().getSearchUserRequest(keyword, pageIndex, listener, listener);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void showSearchResult(ArrayList<OrgUser> list) {
        try {
            if (list != null && list.size() > 0) {
                setBrowsing(true);
                // setOnScrollListener replaces any earlier listener, so repeated result pages
                // don't stack scroll loaders.
                setLoadMoreListener();
                showUserList(list);
            } else {
                hasMoreResults = false;
                // An empty page after the first only steps pageIndex back to the last page that
                // had results. An empty first page leaves search mode and shows a "no user found"
                // toast.
                if (pageIndex > 1) {
                    pageIndex--;
                } else {
                    setBrowsing(false);
                    refreshListState();
                    ToastUtils.showToast(getActivity(), getString(R.string.search_user_null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAdapter(ArrayList<BaseUser> list, OrgInfoBean bean, boolean showAll) {
        userAdapter.updateData(list, bean, showAll);
    }

    private void showUserList(ArrayList<OrgUser> mList) {
        OrgInfoBean orgInfoBean = new OrgInfoBean();
        // Search results are wrapped as an org with no sub-orgs; since showSearchResult has just
        // called setBrowsing(true), quitPromptEnabled is false here.
        orgInfoBean.setOrgList(null);
        orgInfoBean.setUserList(mList);

        userAdapter.updateData(null, orgInfoBean, quitPromptEnabled);
    }

    private void refreshListState() {
        try {
            // More than the root crumb means an org is open, so the quit prompt is disabled and
            // the list is not shown in its root form.
            if (orgMapStack.size() > 1) {
                quitPromptEnabled = false;
                updateAdapter(userList, orgInfo, false);
            } else {
                quitPromptEnabled = true;
                updateAdapter(userList, orgInfo, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLoadMoreListener() {
        bottomRecyclerView.setOnScrollListener(new PeopleMainScrollLoader(this));
    }

    private void setTopOrgMapVisible(boolean visible) {
        try {
            // GONE also gives up the card's layout space to the list.
            topCardView.setVisibility(visible ? View.VISIBLE :  View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

 }
