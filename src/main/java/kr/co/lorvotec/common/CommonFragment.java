package kr.co.lorvotec.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.androidquery.AQuery;

/**
 * Base of the app's fragments. aq is bound to the host activity, so aq.getContext() is that
 * activity.
 */
public class CommonFragment extends Fragment {
    public AQuery aq;
    public Handler handler = new Handler();
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aq = new AQuery(getActivity());
    }

    public void startLoadingDialog() {
        CommonUtil.showDialog(getActivity(), loadingDialog);
    }

    public void stopLoadingDialog() {
        CommonUtil.dismissDialog(loadingDialog);
    }
}
