/*
 * Registry of Api objects by name, reached through the static instance field; getApi gives null
 * for a name never set.
 */
package com.velvidex.api;

import java.util.HashMap;
import java.util.Map;

public abstract class MyApi {

    protected static MyApi instance;
    private Map<String, Api> map;

    {
        this.map = new HashMap<> ();
    }

    public static MyApi getInstance() {
        return MyApi.instance;
    }

    public Api getApi(String name) {
        return this.map.get(name);
    }

    /**
     * Reusing a name replaces the Api stored under it earlier.
     */
    public void setApi(String name, Api api) {
        this.map.put(name, api);
    }




}
