/*
 * Adds sheet tabs and deferred screen changes to the OLE viewer. When loading completes, a
 * SheetTabController is created once and its tabs are made visible; onDestroy releases it. Screen
 * change events from the engine are stored rather than handled at once, and the next bitmap draw
 * sends them back to the engine.
 */
package com.privenex.office.ole;

import com.privenex.office.evengine.EvInterface;

public class OleSheetViewerFragment extends OleViewerFragment {
	
	private SheetTabController sheetTabController = null;
	
	private boolean screenChangePending = false;
	private int screenX = 0;
	private int screenY = 0;
	private int screenChangeMode = 0;
	
	@Override
	public int onViewEvent(int nEvent, int nSubEvent, int nParam1, int nParam2, int nResultEvent, Object pResult)
	{
		/*
		 * hold back the screen change event (70) and
		 * apply it on the next onDrawBitmap()
		 */
		if (nEvent==70)
		{
			// Only the most recent event is kept: two events before a draw mean only the second
			// one's mode and coordinates are applied.
			screenChangePending = true;
			screenChangeMode = nSubEvent;
			screenX = nParam1;
			screenY = nParam2;
			return 1;
		}
		return super.onViewEvent(nEvent, nSubEvent, nParam1, nParam2, nResultEvent, pResult);
	}
	
	@Override
	protected void onLoadComplete()
	{
		showSheetTabs();
	}
	
	protected void showSheetTabs()
	{
		if ( sheetTabController == null )
			sheetTabController = new SheetTabController(this);
		
		sheetTabController.setTabsVisible( true );
	}
	
	@Override
	public void onDestroy() {
		if ( sheetTabController != null ) {
			sheetTabController.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDrawBitmap(int command, int startX, int startY, int width, int[] pPixel) {
		if ( command == 2 || command == 3 || getDocInfo().getDocType() == 1 ) {
			surfaceView.drawOnSurface();
		}
		// apply the screen change held back in onViewEvent()
		if ( screenChangePending )
		{
			// The flag is cleared before IChangeScreen is called, so each stored change is sent at
			// most once, even if that call leads to another draw.
			screenChangePending = false;
			EvInterface.getInterface().IChangeScreen(screenChangeMode, screenX, screenY, 0);
		}
		super.onDrawBitmap(command, startX, startY, width, pPixel);
	}
	
}
