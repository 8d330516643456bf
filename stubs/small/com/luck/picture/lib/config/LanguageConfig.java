// Stand-in for com.luck.picture.lib.config.LanguageConfig (the served PictureSelector v2.7.3-rc10 AAR has it only as
// com.luck.picture.lib.language.LanguageConfig), holding only the members this app calls.
package com.luck.picture.lib.config;

/** Language codes for PictureSelectionModel.setLanguage, equal to the served AAR's own values. */
public final class LanguageConfig {
    private LanguageConfig() {}

    public static final int CHINESE = com.luck.picture.lib.language.LanguageConfig.CHINESE;
}
