/*
 * Runs on the handler's thread and applies background results to InfinitiSubPageFragment, chosen
 * by msg.what. Item lists arrive under "kp_list" (what 2, 3, 4, 6), branches under "node_list"
 * (what 5, posted by NodeListLoadTask), and download failure reasons in arg1 (what 7). For what 1,
 * a non-null menu bean goes to KpMenuSaveTask on the shared executor. That task sets
 * pendingRefresh while it saves and then posts what 8. What 8 clears the flag and calls the
 * fragment observer's onChange, which reloads the list through loadPage(3, 1). Each case builds
 * the fragment's HonorAdapter on first use and updates it after that.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.InfinitiKpBean;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.view.adapter.HonorAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * InfinitiSubPageFragment 的消息处理
 */
class InfinitiSubPageHandler extends Handler
{
    /**
     * Weak, so a queued message does not keep a closed fragment alive; KpMenuSaveTask also reads
     * the fragment through this reference.
     */
    WeakReference<InfinitiSubPageFragment> fragmentRef;

    public InfinitiSubPageHandler(InfinitiSubPageFragment fragment)
    {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // object, so messages are handled on that thread.
        super();
        fragmentRef = new WeakReference<InfinitiSubPageFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        // Each step has its own try, so a failure in dismissing or hiding still lets the menu be
        // processed.
        case 1:
            try
            {
                fragmentRef.get().dismissLoading();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // 隐藏进度条
            try
            {
                fragmentRef.get().hideProgress();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // 加载年级和科目
            try
            {
                // Cleared before the bean is inspected, so a later failure in this case does not
                // leave the fragment marked as loading.
                fragmentRef.get().isLoading = false;
                InfinitiKpBean menuBean = (InfinitiKpBean) msg.getData()
                        .getSerializable("infiniti_kp_menu");

                // A null menu, a null list and an empty list are treated alike. If categoryId is
                // not 0 and a filter was applied, hasKnowledge is cleared and a snackbar is shown.
                // Only a null menu resets pageNumber to 1 and skips the save.
                if (menuBean == null)
                {
                    if (fragmentRef.get().categoryId != 0)
                    {
                        if (fragmentRef.get().filterApplied)
                        {
                            fragmentRef.get().hasKnowledge = false;

                            fragmentRef
                                    .get()
                                    .showSnackBar(
                                            "\u65e0\u8be5\u7c7b\u578b\u77e5\u8bc6\u70b9\uff0c\u8bf7\u53d1\u5e03");
                        }
                    }
                    fragmentRef.get().pageNumber = 1;
                }
                else
                {
                    try
                    {
                        if (menuBean.getKpList() == null)
                        {
                            if (fragmentRef.get().categoryId != 0)
                            {
                                if (fragmentRef.get().filterApplied)
                                {
                                    fragmentRef.get().hasKnowledge = false;
                                    fragmentRef
                                            .get()
                                            .showSnackBar(
                                                    "\u65e0\u8be5\u7c7b\u578b\u77e5\u8bc6\u70b9\uff0c\u8bf7\u53d1\u5e03");
                                }
                            }
                        }
                        else if (menuBean.getKpList().size() == 0)
                        {
                            if (fragmentRef.get().categoryId != 0)
                            {
                                if (fragmentRef.get().filterApplied)
                                {
                                    fragmentRef.get().hasKnowledge = false;
                                    fragmentRef
                                            .get()
                                            .showSnackBar(
                                                    "\u65e0\u8be5\u7c7b\u578b\u77e5\u8bc6\u70b9\uff0c\u8bf7\u53d1\u5e03");
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // 保存知识点目录
                    ExecutorHolder.getExecutor().execute(
                            new KpMenuSaveTask(this, menuBean));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        case 2:
            try
            {
                // An adapter is created only when none exists. An existing adapter keeps its
                // items; only its item listener is set again. refreshData runs even for a null
                // list.
                ArrayList kpItems = msg.getData()
                        .getParcelableArrayList("kp_list");
                if(kpItems != null)
                {
                    if (fragmentRef.get().adapter == null)
                    {
                        fragmentRef.get().adapter = new HonorAdapter(kpItems, null);
                        fragmentRef.get().recyclerView.setAdapter(fragmentRef.get().adapter);
                        fragmentRef.get().adapter.setBranchListener(
                                fragmentRef.get().downloadListener);
                    }
                    fragmentRef.get().adapter.setItemListener(
                            fragmentRef.get());
                }

                fragmentRef.get().refreshData();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        // Unlike what 2, an adapter is created here even when the list is null. The item listener
        // is set on both paths. An existing adapter is given the list through setKpItems only when
        // the list is non-null.
        case 3:
            try
            {
                ArrayList kpList = msg
                        .getData()
                        .getParcelableArrayList(
                                "kp_list");
                if (fragmentRef.get().adapter == null)
                {
                    fragmentRef.get().adapter = new HonorAdapter(kpList, null);
                    fragmentRef.get().recyclerView.setAdapter(fragmentRef.get().adapter);
                    fragmentRef.get().adapter.setBranchListener(fragmentRef.get().downloadListener);
                    fragmentRef.get().adapter.setItemListener(fragmentRef.get());
                }
                else
                {
                    fragmentRef.get().adapter.setItemListener(fragmentRef.get());
                }

                if(kpList != null)
                    fragmentRef.get().adapter.setKpItems(kpList);

                fragmentRef.get().refreshData();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        // isLoading is cleared first. A null list shows the request_has_no_more snackbar and
        // leaves the adapter untouched. An adapter created here gets an item listener but no
        // branch listener.
        case 4:
            try
            {
                fragmentRef.get().isLoading = false;
                ArrayList kps = msg.getData().getParcelableArrayList(
                        "kp_list");
                if (kps == null) {
                    // 已经没有了
                    fragmentRef.get().showSnackBar(R.string.request_has_no_more);
                } else {
                    if (fragmentRef.get().adapter == null) {
                        fragmentRef.get().adapter = new HonorAdapter(kps, null);
                        fragmentRef.get().recyclerView.setAdapter(fragmentRef.get().adapter);
                        fragmentRef.get().adapter.setItemListener(fragmentRef.get());
                    } else {
                        fragmentRef.get().adapter.setKpItems(kps);
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        // The arg1 codes match those KpDownloadRunnable posts: 1 for empty or unparseable download
        // info, 2 when startTask throws, 3 when writing the cache fails. Any other arg1 shows
        // nothing.
        case 7:
            // 下载失败，arg1 为失败原因
            if (fragmentRef.get() == null)
                break;
            // A fragment that is already gone is checked for before this switch, so no snackbar is
            // attempted for it.
            switch (msg.arg1)
            {
            case 1:
                fragmentRef.get().showSnackBar(
                        R.string._toast_null_resource);

                break;
            case 2:
                fragmentRef.get().showSnackBar(
                        R.string._toast_not_bind_service);
                break;
            case 3:
                fragmentRef.get().showSnackBar(
                        R.string._toast_save_file_failed);
                break;
            }
            break;
        case 8:
            // Cleared before the forced onChange, because the observer skips reloading while
            // pendingRefresh is true.
            InfinitiSubPageFragment fragment = fragmentRef.get();
            if (fragment == null)
                break;
            fragment.pendingRefresh = false;
            fragment.observer.onChange(true);
            break;
        // A new adapter is built with a null item list and the branch list. An existing adapter
        // only has its branches replaced through setBranches.
        case 5:
            try
            {
                ArrayList<Branch> branches = msg.getData().getParcelableArrayList("node_list");
                if (fragmentRef.get().adapter == null)
                {
                    fragmentRef.get().adapter = new HonorAdapter(null, branches);
                    fragmentRef.get().recyclerView.setAdapter(fragmentRef.get().adapter);
                    fragmentRef.get().adapter.setItemListener(fragmentRef.get());
                }
                else
                {
                    fragmentRef.get().adapter.setBranches(branches);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        // Matches what 4 except that isLoading is left as it is, and a null list shows
        // filter_category_empty instead.
        case 6:
            try
            {
                ArrayList kpList = msg
                        .getData()
                        .getParcelableArrayList(
                                "kp_list");
                if (kpList == null) {
                    fragmentRef.get().showSnackBar(
                            R.string.filter_category_empty);
                } else {
                    if (fragmentRef.get().adapter == null) {
                        fragmentRef.get().adapter = new HonorAdapter(kpList, null);
                        fragmentRef.get().recyclerView.setAdapter(fragmentRef.get().adapter);
                        fragmentRef.get().adapter
                                .setItemListener(fragmentRef.get());
                    } else {
                        fragmentRef.get().adapter.setKpItems(kpList);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        }
    }
}
