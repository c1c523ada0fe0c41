/*
 * Wraps the engine's hyperlink calls for the current selection. Reads go through IGetHyperLinkInfo
 * and are copied into plain holder objects. Inserts and removal go through IHyperLinkEditor, whose
 * first argument picks the kind of link. openLink hands a URL either to the host's configured
 * handler or to an ACTION_VIEW intent.
 */
package com.privenex.engine.api.hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privenex.office.evengine.EV;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;

import app.externalapi.DocTypeResolver;

/**
 * Hyperlink facade: reads, inserts and removes the link at the selection, and opens a link.
 */
public class HyperLinkAPI extends DocTypeResolver {

    /** Slide-navigation link targets, in the engine's order. */
    public enum WS_LINKTYPE { SLIDE_GOTO_PAGE, FIRST_PAGE, LAST_PAGE, NEXT_PAGE, PREV_PAGE }

    /**
     * hasLink and valid both come from the engine's bUse flag, and url and target both come from
     * szHyperLink, so each pair always agrees.
     */
    public static class HyperLinkInfo {
        public boolean hasLink;
        public boolean valid;
        public String url;
        public String target;
    }

    public static class HyperLink_M_Data extends HyperLinkInfo {
    }

    /**
     * linkType stays null when the engine reports a type outside WS_LINKTYPE.
     */
    public static class LinkInfo {
        public boolean valid;
        public String url;
        public int pageNumber;
        public WS_LINKTYPE linkType;
    }

    /**
     * Kept clear of the WS_LINKTYPE ordinals 0 to 4 and the -1 used for removal, so every kind
     * passed to IHyperLinkEditor is distinct.
     */
    private static final int LINK_URL = 100, LINK_BOOKMARK = 101;

    private static HyperLinkAPI instance;

    /**
     * Created lazily on first use; synchronized so concurrent first calls cannot build two
     * instances.
     */
    public static synchronized HyperLinkAPI getInstance() {
        if (instance == null) instance = new HyperLinkAPI();
        return instance;
    }

    HyperLinkAPI() {}

    public HyperLink_M_Data getHyperLinkInfo() {
        EV.HYPER_LINK_EDITOR h = evInterface.IGetHyperLinkInfo(false, 0, 0);
        HyperLink_M_Data info = new HyperLink_M_Data();
        info.hasLink = h.bUse;
        info.valid = h.bUse;
        info.url = h.szHyperLink;
        info.target = h.szHyperLink;
        return info;
    }

    public HyperLinkInfo getCurrentLink() { return getHyperLinkInfo(); }

    public LinkInfo getCurrentLinkInfo() {
        EV.HYPER_LINK_EDITOR h = evInterface.IGetHyperLinkInfo(false, 0, 0);
        LinkInfo info = new LinkInfo();
        info.valid = h.bUse;
        info.url = h.szHyperLink;
        info.pageNumber = h.nPageNum;
        // Maps the engine's number by ordinal, for example 3 gives NEXT_PAGE. A value such as 7 or
        // -1 fails the bounds check and leaves linkType null instead of throwing.
        if (h.nLinkType >= 0 && h.nLinkType < WS_LINKTYPE.values().length) info.linkType = WS_LINKTYPE.values()[h.nLinkType];
        return info;
    }

    public void insertUrlLink(String text, String url) { evInterface.IHyperLinkEditor(LINK_URL, text, url, 0); }

    public void insertBookmarkLink(String text, String bookmark, int bookmarkType) { evInterface.IHyperLinkEditor(LINK_BOOKMARK, text, bookmark, bookmarkType); }

    /**
     * The slide target is the enum's ordinal, with no URL and the slide number as the last
     * argument.
     */
    public void insertSlideLink(String text, WS_LINKTYPE type, int slide) { evInterface.IHyperLinkEditor(type.ordinal(), text, null, slide); }

    /**
     * Kind -1 with no text or target clears the link at the selection.
     */
    public void removeHyperLink() { evInterface.IHyperLinkEditor(-1, null, null, 0); }

    /** The host's link handler opens it when the host set one; otherwise a viewer app does. */
    public void openLink(Context context, String url) {
        if (B2BConfig.useExternalLinkHandler()) {
            SdkSettingsHolder.getInstance().getConfig().linkHandler.openUrl(url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw, so the flag is added there. When no app can view the URI,
        // ActivityNotFoundException is not caught here.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
