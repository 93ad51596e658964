/*
 * Applies messages to MaterialMain on the main thread, holding the activity only weakly so a
 * pending message does not keep a finished activity alive. Message 1 loads the category tree and 2
 * loads the node list posted by NodeListLoader2. Both arrive as parcelable lists in the bundle,
 * under "category" and "nodelist". Message 4 starts the guide screen and clears the show-guide
 * flag, and 6 opens the spinner.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MaterialMainHandler extends Handler {
    
    private WeakReference<MaterialMain> activityRef;
    
    public MaterialMainHandler(MaterialMain activity) {
        activityRef = new WeakReference<MaterialMain>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (activityRef.get() != null) {
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case 1:
                        try {
                            // A missing key yields null, which skips loadTree. Each of these cases
                            // has its own try, so a failure only logs and never reaches the outer
                            // catch that finishes the activity.
                            ArrayList<Branch> tree = bundle.getParcelableArrayList("category");
                            if (tree != null) {
                                activityRef.get().loadTree(tree);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ArrayList<Branch> nodeList = bundle.getParcelableArrayList("nodelist");
                            if (nodeList != null) {
                                activityRef.get().loadNodes(nodeList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    
                    case 4:
                        try {
                            Intent guideIntent = new Intent(activityRef.get(), MainGuideActivity.class);
                            activityRef.get().startActivity(guideIntent);
                            // The flag is cleared only after startActivity returns, so if starting
                            // the guide throws, the flag stays set.
                            BagApplication.getSPNormal().setShowGuide(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        // Case 6 has no inner try, so an exception here falls to the outer catch
                        // and finishes the activity.
                        activityRef.get().spinner.performClick();
                        activityRef.get().spinnerSelectionSet = true;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any Exception or Error that escapes a case is logged and then closes the activity.
            e.printStackTrace();
            activityRef.get().finish();
        } catch (Error e) {
            e.printStackTrace();
            activityRef.get().finish();
        }
    }
}
