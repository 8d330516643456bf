package com.velvidex.runhuadriver;

import android.app.Application;

import com.velvidex.api.RestApi;
import com.velvidex.biz.Install;
import com.velvidex.biz.RestApiImpl;
import com.velvidex.utils.Utils;

/**
 * Sets up MyApi before any activity: BaseActivity reads the RestApi from it in a field initializer.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Install install = new Install(this);
        install.setApi(RestApi.class.getName(), new RestApiImpl(this));
        // server_url must end with a slash, since the path is appended directly and the image path
        // follows "path=".
        Utils.SERVER_IMAGE = getString(R.string.server_url) + "handler/doc/get?path=";
    }
}
