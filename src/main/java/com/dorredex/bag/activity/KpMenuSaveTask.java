/*
 * Saves a knowledge-point menu through KnowledgeSync on the executor, then posts what 8 so the
 * handler can clear pendingRefresh and force a reload.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.bean.InfinitiKpBean;
import com.dorredex.bag.database.KnowledgeSync;

/**
 * 保存知识点目录
 */
class KpMenuSaveTask implements Runnable
{
    final InfinitiSubPageHandler handler;
    final InfinitiKpBean menuBean;

    KpMenuSaveTask(InfinitiSubPageHandler handler, InfinitiKpBean menuBean)
    {
        this.handler = handler;
        this.menuBean = menuBean;
    }

    @Override
    public void run()
    {
        try
        {
            // Set before saving, so changes caused by the save do not trigger observer reloads
            // while it runs.
            handler.fragmentRef.get().pendingRefresh = true;
            // nodeId, parentNodeLevel and ruleCode are read from the fragment at the moment the
            // save runs.
            KnowledgeSync.getInstance().saveInfinitiKp(menuBean,
                    handler.fragmentRef.get().nodeId, handler.fragmentRef.get().parentNodeLevel,
                    handler.fragmentRef.get().ruleCode);
            handler.sendMessage(handler.obtainMessage(8));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
