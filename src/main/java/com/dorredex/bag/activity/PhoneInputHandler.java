/*
 * Shows the outcome of sending a verification SMS on the handler's thread. The message's what is 1
 * and obj holds an Integer result code. Codes 1 and 4 advance the fragment to its next step; every
 * other code only shows a toast.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;

import java.lang.ref.WeakReference;

class PhoneInputHandler extends Handler
{
    /**
     * Weak, so a pending result does not keep a closed fragment alive; a cleared reference makes
     * handleMessage return without acting.
     */
    private WeakReference<InputPhoneNumberFragment> fragmentRef;

    public PhoneInputHandler(InputPhoneNumberFragment fragment)
    {
        super();
        fragmentRef = new WeakReference<InputPhoneNumberFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        try
        {
            InputPhoneNumberFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            switch (msg.what)
            {
            case 1:
                // obj must be an Integer. Anything else throws here and is caught below before the
                // dialog is dismissed.
                int what = (Integer) msg.obj;
                // The shared loading dialog is dismissed before any code is acted on, so it closes
                // whatever the result.
                BagApplication.getInstance().dismissLoadingDialog();
                switch (what)
                {
                case 1:
                    // 发送成功
                    fragment.toNextStep();
                    break;
                case 2:
                    // 手机号已存在
                    Toast.makeText(fragment.getActivity(), "\u624b\u673a\u53f7\u5df2\u5b58\u5728", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    // 验证码已经发送
                    Toast.makeText(fragment.getActivity(), "\u9a8c\u8bc1\u7801\u5df2\u7ecf\u53d1\u9001", Toast.LENGTH_LONG).show();
                    fragment.toNextStep();
                    break;
                case 21:
                    Toast.makeText(fragment.getActivity(),
                            "\u62b1\u6b49\uff01\u4e00\u5206\u949f\u4e4b\u5185\u53ea\u80fd\u53d1\u9001\u4e00\u6761\u77ed\u4fe1\u9a8c\u8bc1\u7801",
                            Toast.LENGTH_LONG).show();
                    break;
                case 25:
                    Toast.makeText(fragment.getActivity(),
                            "\u62b1\u6b49\uff01\u4e00\u4e2a\u624b\u673a\u53f7\u7801\u4e00\u5929\u53ea\u80fd\u53d1\u9001\u4e94\u6761\u77ed\u4fe1\u9a8c\u8bc1\u7801",
                            Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(fragment.getActivity(), "\u53d1\u9001\u5931\u8d25", Toast.LENGTH_LONG).show();
                    break;
                // Any code not listed, such as 3, shows a generic failure toast.
                default:
                    Toast.makeText(fragment.getActivity(), "\u9a8c\u8bc1\u7801\u53d1\u9001\u7c97\u9519\u5566\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
