/*
 * Picks locale-dependent resources, namely the agreement page asset and the guide images, from the
 * language and country of the context's current configuration. A cached singleton is built from
 * the first context passed in.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.content.res.Configuration;

import com.solbevio.code.R;

public class LanguageUIUtil {
    private Context context;
    private static LanguageUIUtil instance;
    private static String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The first context is kept for the life of the instance; contexts passed on later calls are
     * ignored.
     */
    public static LanguageUIUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageUIUtil(context);
        }
        return instance;
    }

    public LanguageUIUtil(Context context) {
        this.context = context;
    }
    public String getPrivacyPolicyUrl(){
        if (isChinese()){
        }
        return "http://kaid.cn/gTPCF";
    }

    public String getAgreementUrl() {
        // The Traditional Chinese agreement is used only when the language is zh and the country
        // is TW or HK; every other locale gets agreement.html.
        if (isChinese() && getCountryCode().equals(Language.CN.toString())) {
            return "file:///android_asset/html/agreement.html";
        } else if (isChinese() && (getCountryCode().equals(Language.TW.toString()) || getCountryCode().equals(Language.HK.toString()))) {
            return "file:///android_asset/html/agreement_zh_hant.html";
        } else {
            return "file:///android_asset/html/agreement.html";
        }
    }
    enum Language{
        TW,HK,CN
    }

    /**
     * Any language other than zh gets the _en variants of both guide images.
     */
    public int[] getGuideImages() {
        int[] redIds = new int[]{R.mipmap.open_ble_image, R.mipmap.bound_device_search};
        if (!isChinese()) {
            redIds = new int[]{R.mipmap.open_ble_image_en, R.mipmap.bound_device_search_en};
        }
        return redIds;
    }

    /**
     * Only the language code is compared, so any zh locale counts regardless of country.
     */
    public boolean isChinese() {
        Configuration config = context.getResources().getConfiguration();
        boolean ischina = config.locale.getLanguage().equals("zh");
        return ischina;
    }

    public String getCountryCode() {
        Configuration config = context.getResources().getConfiguration();
        return config.locale.getCountry();
    }
}
