/*
 * On a failed request, shows the server-error toast using the fragment's activity and dismisses
 * the application-wide loading dialog.
 */
package com.dorredex.bag.fragment;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class ServerErrorListener implements FailureCallback
{
    final ProclamationFragment fragment;
    
    ServerErrorListener(ProclamationFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure()
    {          
        // getActivity() is the toast context, so this expects the fragment to still be attached.
        Toast.makeText(fragment.getActivity(), R.string._server_out_of_working, Toast.LENGTH_SHORT).show();       
        BagApplication.getInstance().dismissLoadingDialog();
    }
}
