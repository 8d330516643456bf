package com.velvidex.ui.base;

import androidx.fragment.app.Fragment;

import com.velvidex.api.MyApi;
import com.velvidex.api.RestApi;
import com.youth.xframe.widget.XLoadingDialog;

/**
 * Base for the app's fragments: the session's RestApi, as the activities hold it, and one loading
 * dialog per instance.
 */
public class BaseFragment extends Fragment {

    private XLoadingDialog xLoadingDialog;
    /**
     * Looked up by class name from MyApi when the fragment is constructed, before it is attached.
     */
    public RestApi restApi = (RestApi) MyApi.getInstance().getApi(RestApi.class.getName());

    public RestApi getRestApi() {
        return restApi;
    }

    /**
     * Reuses one dialog; repeated calls only replace the message and show it again.
     */
    public XLoadingDialog showMessage(String message) {
        if (xLoadingDialog == null) {
            // Built on getActivity(), so the fragment must be attached when this is called.
            xLoadingDialog = new XLoadingDialog(getActivity());
        }
        xLoadingDialog.setMessage(message);
        xLoadingDialog.setCanceled(false);
        xLoadingDialog.show();
        return xLoadingDialog;
    }

    /**
     * Nulls the field so the next showMessage builds a fresh dialog.
     */
    public void hideLoadingView() {
        if (xLoadingDialog != null) {
            xLoadingDialog.cancel();
            xLoadingDialog.dismiss();
            xLoadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Closes the dialog before the fragment goes, so it is not left showing on the activity.
        hideLoadingView();
        super.onDestroy();
    }
}
