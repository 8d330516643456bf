package com.velvidex.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Applies a language to a context's resources: from Android O on a new configuration context is
 * returned; below it the given context's configuration is updated in place.
 */
public class LanguageUtil {

    public static Context initAppLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default locale, which also affects formatting outside
        // these resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Callers must use the returned context. From O on, the given context keeps its old
            // configuration.
            return context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
