package com.velvidex.api.json;

/**
 * The latest app version, as appVersionUpdate returns it: when version_code is above the
 * installed one, the home screens offer the APK at download_url (saved as file_name); a
 * force_update of "1" leaves the user no way to skip it.
 */
public class AppInfoJson {

    public int version_code;
    public String version_name;
    public String download_url;
    public String file_name;
    public String update_content;
    /**
     * A string, not a boolean: compare it with "1".
     */
    public String force_update;
}
