/*
 * Maps numeric SXL category codes to three string resource ids each (display name, summary and
 * info) and marks some categories as default filters. Both static lookups scan values() in
 * declaration order and return the first constant whose category code equals the argument. The
 * default lookup also returns null when that constant's default flag is false. A code that matches
 * no constant yields null from either lookup, so callers must handle null.
 */
package com.dalvavio.simplesxl31;

import com.dalvavio.keepasseditor.StringResourceIds;

/**
 * Enumeration with the access to the string resource ids by web filter categories.
 */
public enum WebFilterStrings {
    // adult material
    ADULT(StringResourceIds.wf_adult_titel, StringResourceIds.wf_adult_summary, StringResourceIds.wf_adult_info, 1, true),
    ALCOHOL(StringResourceIds.wf_alcohol_titel, StringResourceIds.wf_alcohol_summary, StringResourceIds.wf_alcohol_info, 3, true),
    /**
     * Category codes do not follow declaration order (56 sits between 3 and 9), so a constant's
     * ordinal cannot be used in place of its category code.
     */
    PROXIES(StringResourceIds.wf_proxies_titel, StringResourceIds.wf_proxies_summary, StringResourceIds.wf_proxies_info, 56, true),
    CRIME(StringResourceIds.wf_crime_titel, StringResourceIds.wf_crime_summary, StringResourceIds.wf_crime_info, 9, true),
    GAMBLING(StringResourceIds.wf_gambling_titel, StringResourceIds.wf_gambling_summary, StringResourceIds.wf_gambling_info, 16, true),
    HACKING(StringResourceIds.wf_hacking_titel, StringResourceIds.wf_hacking_summary, StringResourceIds.wf_hacking_info, 19, true),
    DRUGS(StringResourceIds.wf_drugs_titel, StringResourceIds.wf_drugs_summary, StringResourceIds.wf_drugs_info, 23, true),
    HATE(StringResourceIds.wf_hate_titel, StringResourceIds.wf_hate_summary, StringResourceIds.wf_hate_info, 26, true),
    PHISHING(StringResourceIds.wf_phishing_titel, StringResourceIds.wf_phishing_summary, StringResourceIds.wf_phishing_info, 34, true),
    SPAM(StringResourceIds.wf_spam_titel, StringResourceIds.wf_spam_summary, StringResourceIds.wf_spam_info, 46, true),
    SPYWARE(StringResourceIds.wf_spyware_titel, StringResourceIds.wf_spyware_summary, StringResourceIds.wf_spyware_info, 48, true),
    TASTELESS(StringResourceIds.wf_tasteless_titel, StringResourceIds.wf_tasteless_summary, StringResourceIds.wf_tasteless_info, 50, true),
    VIOLENCE(StringResourceIds.wf_violence_titel, StringResourceIds.wf_violence_summary, StringResourceIds.wf_violence_info, 52, true),
    WEAPONS(StringResourceIds.wf_weapons_titel, StringResourceIds.wf_weapons_summary, StringResourceIds.wf_weapons_info, 53, true),

    // misc
    ENTERTAINMENT(StringResourceIds.wf_entertainment_titel, StringResourceIds.wf_entertainment_summary, StringResourceIds.wf_entertainment_info, 12),
    /**
     * Constants from here on use the four-argument constructor, so they are not default categories
     * and getDefaultCategoryStrings returns null for their codes.
     */
    FASHION_BEAUTY(StringResourceIds.wf_fashion_beauty_titel, StringResourceIds.wf_fashion_beauty_summary, StringResourceIds.wf_fashion_beauty_info, 13),
    GAMES(StringResourceIds.wf_games_titel, StringResourceIds.wf_games_summary, StringResourceIds.wf_games_info, 17),
    RELIGION(StringResourceIds.wf_religion_titel, StringResourceIds.wf_religion_summary, StringResourceIds.wf_religion_info, 40),
    SHOPPING(StringResourceIds.wf_shopping_titel, StringResourceIds.wf_shopping_summary, StringResourceIds.wf_shopping_info, 44),
    SPORTS(StringResourceIds.wf_sports_titel, StringResourceIds.wf_sports_summary, StringResourceIds.wf_sports_info, 47),
    SWIMWEARE(StringResourceIds.wf_swimware_titel, StringResourceIds.wf_swimware_summary, StringResourceIds.wf_swimware_info, 25),
    TRANSLATORS(StringResourceIds.wf_translators_titel, StringResourceIds.wf_translators_summary, StringResourceIds.wf_translators_info, 37),

    // Sexuality
    SEX_EDUCATION(StringResourceIds.wf_sex_education_titel, StringResourceIds.wf_sex_education_summary,
            StringResourceIds.wf_sex_education_info, 43),

    // User Created Content
    BLOGS_FORUMS(StringResourceIds.wf_blogs_forums_titel, StringResourceIds.wf_blogs_forums_summary, StringResourceIds.wf_blogs_forums_info, 5),
    CHAT(StringResourceIds.wf_chat_titel, StringResourceIds.wf_chat_summary, StringResourceIds.wf_chat_info, 7),
    DOWNLOADS(StringResourceIds.wf_downloads_titel, StringResourceIds.wf_downloads_summary, StringResourceIds.wf_downloads_info, 10),
    P2P(StringResourceIds.wf_p2p_titel, StringResourceIds.wf_p2p_summary, StringResourceIds.wf_p2p_info, 31),
    PERSONAL_DATING(StringResourceIds.wf_personal_dating_titel, StringResourceIds.wf_personal_dating_summary,
            StringResourceIds.wf_personal_dating_info, 32),
    RINGTONES(StringResourceIds.wf_ringtones_titel, StringResourceIds.wf_ringtones_summary, StringResourceIds.wf_ringtones_info, 41),
    STREAMING(StringResourceIds.wf_streaming_titel, StringResourceIds.wf_streaming_summary, StringResourceIds.wf_streaming_info, 49),
    WEB_MAIL(StringResourceIds.wf_web_mail_titel, StringResourceIds.wf_web_mail_summary, StringResourceIds.wf_web_mail_info, 54),
    PHOTO_SEARCHES(StringResourceIds.wf_photo_searches_titel, StringResourceIds.wf_photo_searches_summary, StringResourceIds.wf_photo_searches_info, 35),
    ;

    /**
     * Holds a resource id from StringResourceIds, not display text; the getters return these ids
     * unchanged, and the text must be resolved from resources.
     */
    private final int mDisplayName;
    private final int mSummary;
    private final int mInfo;
    /**
     * The codes in the table are all distinct, so each lookup matches at most one constant. A
     * duplicate code added later would be shadowed by whichever constant is declared first.
     */
    private final int mSxlCategory;
    /**
     * True only for the fourteen constants from ADULT through WEAPONS, which pass true explicitly.
     */
    private final boolean mDefaultCat;

    WebFilterStrings(int displayName, int summary, int info, int sxlCategory, boolean defaultCat) {
        this.mDisplayName = displayName;
        this.mSummary = summary;
        this.mInfo = info;
        this.mSxlCategory = sxlCategory;
        this.mDefaultCat = defaultCat;
    }


    /**
     * Same as the five-argument constructor but fixes the default flag to false.
     */
    WebFilterStrings(int displayName, int summary, int info, int sxlCategory) {
        this.mDisplayName = displayName;
        this.mSummary = summary;
        this.mInfo = info;
        this.mSxlCategory = sxlCategory;
        this.mDefaultCat = false;
    }

    /**
     * @param catorization the category parameter
     * @return the webfilter string if the category is a user default filter.
     */
    public static WebFilterStrings getDefaultCategoryStrings(int catorization) {
        // Linear scan over all constants; the table is small, so no map is built.
        for (WebFilterStrings webFilterString : values()) {
            if (webFilterString.getSxlCategory() == catorization) {
                // Stops at the first match whether or not it is a default. For example, 12 finds
                // ENTERTAINMENT, whose flag is false, so the result is null, while 9 returns
                // CRIME. An unknown code such as 2 also gives null, so null does not tell these
                // two cases apart.
                return webFilterString.mDefaultCat ? webFilterString : null;
            }
        }

        // category not found
        return null;
    }

    /**
     * @param catorization the category parameter
     * @return the webfilter string for the category, or null if there is none.
     */
    public static WebFilterStrings getWebFilterStrings(int catorization) {
        // Unlike the default lookup, this ignores the default flag. For example, 43 returns
        // SEX_EDUCATION, while an unknown code such as 0 falls through to null.
        for (WebFilterStrings webFilterString : values()) {
            if (webFilterString.getSxlCategory() == catorization) {
                return webFilterString;
            }
        }

        // category not found
        return null;
    }

    /**
     * @return the string resource id of the display name.
     */
    public int getDisplayName() {
        return mDisplayName;
    }

    /**
     * @return The string resource id of the info string.
     */
    public int getInfo() {
        return mInfo;
    }

    /**
     * @return The string resource id of the summary string.
     */
    public int getSummary() {
        return mSummary;
    }

    /**
     * @return the category of the string entry.
     */
    public int getSxlCategory() {
        // This is the value the two static lookups compare against their argument.
        return mSxlCategory;
    }
}
