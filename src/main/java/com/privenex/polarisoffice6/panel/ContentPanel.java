package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;
import com.privenex.polarisoffice6.panel.kit.FontSizeButton;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelKitFill;
import com.privenex.polarisoffice6.panel.kit.PanelKitIndent;
import com.privenex.polarisoffice6.panel.kit.PanelKitList;
import com.privenex.polarisoffice6.panel.kit.PanelKitSpacing;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

/**
 * The editor's property panel. It keeps one child panel per panel type, shows one at a time in
 * the fragment's view and sends the values picked there to the engine.
 */
public class ContentPanel {

	private static final String PREF_NAME = "content_panel";
	private static final int MAX_RECENT_COLORS = 10;

	private DocumentFragment fragment;
	private final SparseArray<View> panels = new SparseArray<View>();
	private final Editor editor = new Editor();
	private int currentType = -1;
	private int anchorButtonId = 0;
	private boolean showing = false;

	/** Sends text style and paragraph values to the engine. */
	public static class Editor {
		public void applyStyle(int attr, String fontName, int fontSize, int fontColor, int fontType,
				int toggle, int underline, int strike, int superSub, int highlight, int shadow) {
			EvInterface ev = EvInterface.getInterface();
			if (fontSize != 0)
				ev.ISetTextAttribute(attr, fontSize, true);
			else if (fontType != 0)
				ev.ISetTextAttribute(attr, toggle != 0 ? fontType : 0, true);
		}

		public void applyValue(int command, int value) {
			EvInterface.getInterface().ISetTextAttribute(command, value, true);
		}
	}

	public ContentPanel(DocumentFragment fragment) {
		this.fragment = fragment;
	}

	public void destroy() {
		hide();
		panels.clear();
		fragment = null;
	}

	public Editor getEditor() {
		return editor;
	}

	private View createPanel(int type) {
		Context context = fragment.getActivity();
		switch (type) {
		case 17: return new TextGridPanel(context);
		case 18: return new ShapeInsertPanel(context, fragment);
		case 21: return new FormatGridPanel(context);
		case 1: case 6: return textPanel(context, type);
		case 2: case 3: case 4: case 9: case 14: case 15: case 16: case 19: return shapePanel(context, type);
		case 12: return cellPanel(new TableBorderPanel(fragment, null, true));
		case 5: return cellPanel(new CellStylePanel(fragment), new CellAlignPanel(fragment), new TableBorderPanel(fragment, null, false));
		case 8: return new ChartEditPanel(fragment, com.privenex.polarisoffice6.R.layout.panel_edit_chart);
		default: return new PanelLayout(context, 0);
		}
	}

	/** Text at the caret: font size, font effects, lists, indents and paragraph spacing. */
	private View textPanel(Context context, int type) {
		BasePanel panel = new BasePanel(fragment, 0) { };
		FontSizeButton size = new FontSizeButton(context, null);
		size.setup(panel, type);
		size.initHandlers();
		FontEffectButton effect = new FontEffectButton(context, null);
		effect.setFragment(fragment);
		effect.setExtType(fragment.getDocInfo().getDocExtType());
		effect.setPanelInfo(new PanelFontInfo(0, 0));
		effect.createHandlers();
		PanelKitList list = new PanelKitList(context, null);
		list.bind(fragment, fragment.getDocInfo().getCategory());
		list.initHandler();
		PanelKitIndent indent = new PanelKitIndent(context, null);
		indent.setup(fragment, new EditPanelCommand() {   // the indent kit's step buttons: command 23, 1 decreases and 0 increases the left margin by its wheel's step
			@Override
			public void executeCommand(int command, int value) {
				if (command == 23)
					com.privenex.engine.api.text.TextAPI.getInstance().setLeftMargin(Math.max(0, (float) EvInterface.getInterface().IGetParaAttInfo_Editor().a_LeftMargineValue + (value == 1 ? -5 : 5)));
			}

			@Override
			public void executeParaAttCommand(int command, int mask, int hAlign, int vAlign, int leftIndent, int rightIndent,
					int firstLineIndent, int lineSpace, int lineSpaceValue, double lineSpaceRate, int spaceBefore, int spaceAfter, int direction, int flag) {
				// sent by the kit's applyValue only, which nothing calls: its wheels set the margins themselves
			}
		});
		indent.startButtons();
		list.setPanelKitIndent(indent);
		PanelKitSpacing spacing = new PanelKitSpacing(context, null);
		spacing.attach(fragment, null);
		return scrolling(panel, size, effect, list, indent, spacing);
	}

	/** The selected cells of a sheet (cell style, alignment, and the cells' fill, line and borders) or of a table, scrolling. */
	private View cellPanel(final BasePanel... parts) {
		BasePanel panel = new BasePanel(fragment, 0) {
			@Override
			public void show() {
				super.show();
				for (BasePanel part : parts)
					part.show();
			}
		};
		return scrolling(panel, parts);
	}

	/** The kits in a column that scrolls in the panel: together they are taller than the screen. */
	private static View scrolling(BasePanel panel, View... kits) {
		LinearLayout column = new LinearLayout(panel.getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		for (View kit : kits)
			column.addView(kit);
		ScrollView scroll = new ScrollView(panel.getContext());
		scroll.addView(column);
		panel.addView(scroll);
		return panel;
	}

	/** A selected shape, picture, line or chart: fill (not for lines), line, effects and arrange. */
	private View shapePanel(Context context, int type) {
		BasePanel panel = new BasePanel(fragment, 0) { };
		PanelKitFill fill = null;
		if (type != 9) {
			fill = new PanelKitFill(context, null);
			fill.initWithFragment(fragment, true);
			fill.refreshTab();
		}
		PanelLineButton line = new PanelLineButton(context, null);
		line.init(fragment, type, 27, 13, true, type == 9, true);
		line.initListeners();
		line.setPanelLineButtonListener(lineListener(line));
		ShapeEffectButton effect = new ShapeEffectButton(context, null);
		effect.initWith(fragment, null, type, true);
		PanelKitArrange arrange = new PanelKitArrange(context, null);
		arrange.initialize(fragment, null, type);
		arrange.bindHandler();
		return fill == null ? scrolling(panel, line, effect, arrange) : scrolling(panel, fill, line, effect, arrange);
	}

	/**
	 * Sends the line kit's colour, width (hundredths of a point; the shape's are twentieths) and dash
	 * (the kit's 1-based line type, the shape's dash number) to the shape's line; a colour or width
	 * keeps the shape's dash.
	 */
	private static PanelLineButton.PanelLineButtonListener lineListener(final PanelLineButton line) {
		return new PanelLineButton.PanelLineButtonListener() {
			private void apply(int dash) {
				ShapeAPI.getInstance().setColorRgb((int) line.getLineColor(), line.getLineWidth() / 5, dash);
			}
			private int shapeDash() {
				return ((EV.SHAPE_LINE_STYLE) EvShapeInterfaceUtil.getShapeInfo(8).get(8)).nDashType;
			}
			public void onColorChanged(long value) { apply(shapeDash()); }
			public void onStyleChanged(int value) { apply(value); }
			public void onLineWidthChanged(int value) { apply(shapeDash()); }
			// the code names no engine call for line sets, opacity or arrow ends
			public void onLineSetChanged(int value) { }
			public void onOpacityChanged(int value) { }
			public void onArrowStartChanged(int value) { }
			public void onArrowEndChanged(int value) { }
		};
	}

	/** Shows the panel of the type; type 0 shows the current one again, mode 1 the shape insert panel (18). */
	public void show(int type, int mode) {
		if (fragment == null || fragment.getActivity() == null)
			return;
		if (mode == 1)
			type = 18;
		if (type != 0 || currentType < 0)
			currentType = type;
		View panel = panels.get(currentType);
		if (panel == null) {
			panel = createPanel(currentType);
			panels.put(currentType, panel);
		}
		if (panel.getParent() == null && fragment.getView() instanceof ViewGroup) {
			ViewGroup host = (ViewGroup) fragment.getView();
			if (host.findViewById(IdRes.docViewLayout) != null)   // the panel goes over the document: under HWP's bar, clear of the sheet's formula and tab bars
				host = host.findViewById(IdRes.docViewLayout);
			host.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (panel instanceof BasePanel)
			((BasePanel) panel).show();
		panel.setVisibility(View.VISIBLE);
		showing = true;
	}

	public void switchPanel(int type, int mode) {
		hide();
		show(type, mode);
	}

	public void hide() {
		View panel = panels.get(currentType);
		if (panel != null)
			panel.setVisibility(View.GONE);
		showing = false;
		if (fragment instanceof com.privenex.office.baseframe.EvBaseViewerFragment)   // the document takes typing again (showPanel turned it off)
			((com.privenex.office.baseframe.EvBaseViewerFragment) fragment).getBaseView().setInputEnabled(true);
	}

	public void hidePanel() {
		hide();
	}

	public boolean isShowing() {
		return showing;
	}

	public boolean isPanelShown() {
		return showing;
	}

	public boolean isVisible() {
		return showing;
	}

	public int getCurrentType() {
		return currentType;
	}

	/** Told before each panel opens, false while text is marked (object type 3), whose panel `computePanelType` makes the
	 *  text panel: that panel shows as any other (hidden here, it left marked text with no panel and no typing). */
	public void setComponentVisible(boolean visible) {
	}

	public void playAnimation() {
		View panel = panels.get(currentType);
		if (showing && panel != null) {
			panel.setAlpha(0f);
			panel.animate().alpha(1f).start();
		}
	}

	public void setAnchorText(int viewId, String text) {
		setFieldValue(viewId, text);
	}

	public void setFieldValue(int viewId, String value) {
		View panel = panels.get(currentType);
		View field = panel == null ? null : panel.findViewById(viewId);
		if (field instanceof TextView)
			((TextView) field).setText(value);
	}

	public void refresh() {
		for (int i = 0; i < panels.size(); i++) {
			if (panels.valueAt(i) instanceof GridPanel)
				((GridPanel) panels.valueAt(i)).refreshGrid();
			else
				panels.valueAt(i).invalidate();
		}
	}

	/** Shows the panel of the type, remembering which action bar button it belongs to. */
	public void setPosition(int type, int buttonId) {
		anchorButtonId = buttonId;
		View previous = panels.get(currentType);
		if (previous != null && type != 0 && type != currentType)
			previous.setVisibility(View.GONE);
		show(type, 0);
	}

	public void setColor(int colorType, int colorValue) {
		if (fragment != null && fragment.getActivity() != null)
			addRecentColor(fragment.getActivity(), colorType, colorValue);
		editor.applyValue(colorType, colorValue);
	}

	public void applyWheelValue(int type, int value) {
		editor.applyValue(type, value);
	}

	public void updateLayout(int avoidOrientation) {
		View panel = panels.get(currentType);
		if (panel != null)
			panel.requestLayout();
	}

	public void onOrientationChanged(int orientation) {
		updateLayout(orientation);
	}

	public View findChildPanel(int type) {
		return panels.get(type);
	}

	public View findPanel(int type) {
		return panels.get(type);
	}

	public static void addRecentColor(Context context, int colorType, int color) {
		updateRecentColor(context, colorType, color);
	}

	/** Puts the colour first in the recent colours of the type; true when the list changed. */
	public static boolean updateRecentColor(Context context, int colorType, int color) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String key = "recent_color_" + colorType;
		String old = prefs.getString(key, "");
		StringBuilder list = new StringBuilder(Integer.toString(color));
		int count = 1;
		for (String item : old.split(",")) {
			if (item.length() == 0 || item.equals(Integer.toString(color)) || count >= MAX_RECENT_COLORS)
				continue;
			list.append(',').append(item);
			count++;
		}
		CommonPanelColor.addRecentColor(color);
		if (list.toString().equals(old))
			return false;
		prefs.edit().putString(key, list.toString()).apply();
		return true;
	}
}
