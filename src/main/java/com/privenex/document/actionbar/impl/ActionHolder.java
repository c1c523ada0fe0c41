/*
 * Builds the action bar's menu popup on top of the base popup class and fills it with
 * ActionMenuItem rows. Each row takes its id, icon, label, hint and flag from the inherited arrays
 * at the same index i.
 */
package com.privenex.document.actionbar.impl;

import android.view.View;

import app.ui.ToolbarFragment;

import com.privenex.document.extension.actionbar.ActionBarMenuItem;
import com.privenex.document.extension.actionbar.ActionBarPopup;

/**
 * 액션바의 메뉴버튼용 POPUP, ActionBarPopup을 상속한다.
 * @see ActionBarPopup
 */
public class ActionHolder extends ActionBarPopup
{
    /**
     * POPUP을 생성한다.
     * @param activity 사용하는 액티비티
     * @param anchor   POPUP을 붙일 뷰 지정
     */
    public ActionHolder(ToolbarFragment activity, View anchor, View.OnClickListener clickListener)
    {
        super(activity, anchor, clickListener);
    }

    @Override
    protected ActionBarMenuItem createButton(final int i)
    {
        return new ActionMenuItem( activity, itemIds[i], iconIds[i], iconFor( itemIds[i] ), labelIds[i], hintIds[i], isCheckable(), flagIds[i] );
    }

    @Override
    protected ActionBarMenuItem createSimpleButton(final int i)
    {
        // The simple row leaves out the icon array entry, the checkable state and the flag, and
        // keeps only the icon looked up from the item id.
        return new ActionMenuItem( activity, itemIds[i], iconFor( itemIds[i] ), labelIds[i], hintIds[i]);
    }
}
