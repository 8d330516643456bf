/*
 * Abstract Api subtype that adds nothing beyond passing its Context to Api.
 */
package com.velvidex.api;

import android.content.Context;

public abstract class DataApi extends Api {

    public DataApi(Context context) {


        super(context);
    }


}
