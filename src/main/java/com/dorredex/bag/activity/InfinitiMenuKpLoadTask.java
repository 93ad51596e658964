package com.dorredex.bag.activity;

import android.database.Cursor;
import android.os.Message;

class InfinitiMenuKpLoadTask implements Runnable {
    final InfinitiMenuOfKP kpMenu;

    InfinitiMenuKpLoadTask(InfinitiMenuOfKP infinitimenuofkp) {
        super();
        kpMenu = infinitimenuofkp;
    }

    @Override
    public void run() {
        try {
            Cursor cursor = kpMenu.queryCategories();
            Message message = kpMenu.handler.obtainMessage(2);
            // A null cursor sends nothing. Otherwise the cursor itself goes to the handler as
            // message 2.
            if (cursor != null) {
                message.obj = cursor;
                kpMenu.handler.sendMessage(message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
