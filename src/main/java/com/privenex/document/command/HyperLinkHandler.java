/*
 * Handles a hyperlink command. startExport reads the object type, mode and cursor mode from its
 * arguments, fetches the current link info, and dispatches by mode: mode 3 runs the link, and
 * modes 1 and 2 go to shape-link and text-link hooks that are empty here. Running a link either
 * moves pages through EditAPI for page-type links, or adjusts the URL scheme and opens the URL
 * through HyperLinkAPI.
 */
package com.privenex.document.command;

import android.content.Intent;

import app.core.util.DisplayUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

/*
 * 하이퍼링크에 대해 정의된 ExportHandler
 */
public class HyperLinkHandler implements ExportHandler, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE
{
    protected DocumentFragment fragment;
    /**
     * Replaced on each startExport. isPageLink, executeLink and openLink all read it, so
     * startExport must run first.
     */
    protected HyperLinkAPI.LinkInfo linkInfo;

    protected EvInterface evInterface;

    protected int selectedIndex;
    protected int objectType;
    protected int mode;
    protected int cursorMode;

    /**
     * 생성자
     */
    public HyperLinkHandler(DocumentFragment fragment)
    {
        this.fragment = fragment;
        this.evInterface = EvInterface.getInterface();
    }

    private boolean isPageLink()
    {
        if( linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE
                ||  linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE
                ||  linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE
                ||  linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE
                ||  linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE )
            return true;
        return false;
    }

    @Override
    public boolean startExport(Object... arg) {
        // The arguments must start with three Integer values in this order: object type, mode,
        // cursor mode. A missing or non-Integer entry throws.
        objectType = (Integer)arg[0];
        mode = (Integer)arg[1];
        cursorMode = (Integer)arg[2];

        // linkInfo Object 설정
        linkInfo = HyperLinkAPI.getInstance().getCurrentLinkInfo();
        // mode: 3 = 실행, 1 = ShapeLink, 2 = TextLink
        if( mode == 3 )
        {
            executeLink();
        }
        else if( mode == 1 )
        {
            onShapeLink();
        }
        else if( mode == 2 )
        {
            onTextLink();
        }

        // Returns true for every mode, including modes other than 1, 2 and 3, which do nothing.
        return true;
    }

    @Override
    public void doExport(Intent data)
    {
    }

    @Override
    public void onExportReset() {
    }

    /**
     * ShapeLink 모드 동작
     */
    protected void onShapeLink() {
    }

    /**
     * TextLink 모드 동작
     */
    protected void onTextLink() {
    }

    /**
     * 링크 Url의 scheme을 정리한 뒤 연다.
     */
    protected void openLink() {
        String url = linkInfo.url;
        String str = url.toLowerCase();

        if (str.startsWith("http:")) {
            url = "http" + url.substring(4);
        } else if (str.startsWith("https:")) {
            url = "https" + url.substring(5);
        } else if (str.startsWith("mailto://")) {
            url = "mailto:" + url.substring(9);
        } else if (str.startsWith("mailto:")) {
            url = "mailto" + url.substring(6);
        } else if (str.startsWith("file:")) {
            // When DisplayUtil reports that file links are blocked, the link is dropped and
            // nothing is opened.
            if ( DisplayUtil.blocksFileLinks() )
                return;

            url = "file" + url.substring(4);
        }

        openUrl(url);
    }

    public void openUrl(String url) {
        HyperLinkAPI.getInstance().openLink(fragment.getActivity(), url);
    }

    /**
     * execute 모드 동작
     */
    protected void executeLink()
    {
        // Page links move through EditAPI. Only SLIDE_GOTO_PAGE passes the link's page number; the
        // other page links pass 0.
        if( isPageLink() ) {
            // page 이동일경우
            if( linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE )
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, linkInfo.pageNumber);
            else if( linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE )
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
            else if( linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE )
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
            else if( linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE )
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
            else if( linkInfo.linkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE )
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
        }
        else
        {
            // 이 외의 링크인 경우는 Url검사하여 연다.
            openLink();
        }
    }
}
