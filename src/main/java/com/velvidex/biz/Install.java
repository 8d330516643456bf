package com.velvidex.biz;

import android.content.Context;

import com.velvidex.api.MyApi;

/**
 * The app's MyApi: made once by the Application, it becomes MyApi.instance and keeps the
 * application context.
 */
public class Install extends MyApi {

    private final Context context;

    public Install(Context context) {
        this.context = context.getApplicationContext();
        // This registers the object as MyApi.instance. getInstance below casts that value, so it
        // must be an Install.
        instance = this;
    }

    public static Install getInstance() {
        return (Install) MyApi.getInstance();
    }

    public Context getContext() {
        return context;
    }
}
