/*
 * Handles messages for the knowledge-point menu through a weak reference. Code 1 passes a
 * serialized menu bean from the bundle to saveInfinitiKp, code 2 fills the category menu from a
 * cursor in obj, and other codes are ignored. Each branch prints its own exceptions.
 */
package com.dorredex.bag.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.bean.InfinitiKpBean;

import java.lang.ref.WeakReference;

class InfinitiMenuOfKPHandler extends Handler {
    private WeakReference kpRef;

    public InfinitiMenuOfKPHandler(InfinitiMenuOfKP infinitimenuofkp) {
        kpRef = new WeakReference(infinitimenuofkp);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                try {
                    Bundle bundle = message.getData();
                    InfinitiKpBean infinitikpbean = (InfinitiKpBean) bundle.getSerializable("infiniti_kp_menu");
                    ((InfinitiMenuOfKP) kpRef.get()).saveInfinitiKp(infinitikpbean);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 2:
                try {
                    Cursor cursor = (Cursor) message.obj;
                    // Null or empty cursors are skipped, so fillCategoryMenu only receives a
                    // cursor with rows.
                    if (cursor != null && cursor.getCount() > 0) {
                        ((InfinitiMenuOfKP) kpRef.get()).fillCategoryMenu(cursor);
                    }
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
