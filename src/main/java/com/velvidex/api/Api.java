/*
 * Base for the service objects; each keeps the Context it was given.
 */
package com.velvidex.api;

import android.content.Context;

public abstract class Api {

    private final Context context;

    public Api(Context context) {
        this.context = context;
    }

}
