/*
 * One row of the annotation list, built by the static create factory from an engine annotation
 * item. create inflates the given layout, picks the icon from the item's style and subtype,
 * formats the item's time as a locale date, fills page and text, and tags the checkbox, text and
 * indicator views with the row so the shared click listener can reach it. The data is held in a
 * PdfAnnotationItem through fromEvItem and rebuilt as an engine item with toEvItem in getData.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfAnnotListItemView extends LinearLayout {
	/**
	 * The row's text view, set by create.
	 */
	private View itemView = null;
	private PdfAnnotationItem itemData = null;
	private Activity activity = null;
	private CheckBox selectBtn = null;
	/**
	 * One listener per row, attached to the indicator and checkbox, which both carry this row as
	 * their tag.
	 */
	private PdfAnnotClickListener clickListener = new PdfAnnotClickListener();

    public PdfAnnotListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getLayoutId(){
        return LayoutIds.annot_list_item_view;
    }

    /**
     * Returns null for viewId 0; otherwise the inflated root must be a PdfAnnotListItemView or the
     * cast throws.
     */
    public static PdfAnnotListItemView create(Context context, int viewId, EV.PDF_ANNOT_ITEM item, Activity activity){
        if( viewId == 0 ) return null;

        PdfAnnotListItemView listItem = (PdfAnnotListItemView)inflate(context, viewId, null);

        TextView textContext = (TextView)listItem.findViewById( IdRes.annot_item_text );
        ImageView ImgAnnot   = (ImageView)listItem.findViewById( IdRes.annot_icon );

        // Styles without a case keep the layout's default icon; for styles 27 and 7 a nonzero
        // nSubType picks the arrow or cloud icon.
        switch( item.style ){
            case 26     // Sticky
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_sticky );			break;
            case 27     // Line or Arrow
                    :   if( item.nSubType != 0 ) ImgAnnot.setImageResource( DrawableRes.ico_pdf_arrow );
                        else ImgAnnot.setImageResource( DrawableRes.ico_pdf_line );		break;
            case 28     // Rect
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_rectangle );	break;
            case 29     // Circle
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_oval );		break;
            case 15     // Ink
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_draw );		break;
            case 13     // Stamp
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_stamp );		break;
            case 3      // Underline
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_underline );	break;
            case 7      //   Cloud or Polygon
                    :   if( item.nSubType != 0) ImgAnnot.setImageResource( DrawableRes.ico_pdf_cloud );
                    	else ImgAnnot.setImageResource( DrawableRes.ico_pdf_polygon );	break;
            case 8      // Connect line
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_connect );		break;
            case 10     // TextBox
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_textbox );		break;
            case 12     // Strike out
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_strikethrough ); break;
            case 2      // Highlight
                    :   ImgAnnot.setImageResource( DrawableRes.ico_pdf_highlight );	break;
        }

        // item.time is in seconds and is widened to long before multiplying so the product can't
        // overflow int; for example 86400 becomes 86,400,000 ms, one day after the epoch.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( (long)item.time *1000 );

        // getBestDateTimePattern orders month, day and year as is usual for the default locale.
        SimpleDateFormat format = new SimpleDateFormat( DateFormat.getBestDateTimePattern( Locale.getDefault(), "MM/dd/yyyy" ) );

        String updateDate = format.format( cal.getTime() );

        TextView updateDateText = (TextView)listItem.findViewById( IdRes.annot_item_time );
        updateDateText.setText( updateDate );

        TextView pageNum = (TextView)listItem.findViewById( IdRes.annot_item_page );
        // The page number is followed directly by the localized page string, with no separator
        // added.
        pageNum.setText( item.nPageNum + context.getResources().getString( StringIds.dm_annot_list_info_page )  );

        listItem.setSelectBtn((CheckBox)listItem.findViewById( IdRes.annot_check ));
        listItem.findViewById( IdRes.annot_check ).setTag( listItem );

        listItem.setItemView( textContext );
        listItem.setData( item );
        textContext.setTag( listItem );

        listItem.findViewById( IdRes.annot_item_indicator ).setTag( listItem );

        textContext.setText( item.pText );

        listItem.findViewById(IdRes.annot_item_indicator).setOnClickListener( listItem.getListener() );
        listItem.findViewById( IdRes.annot_check ).setOnClickListener( listItem.getListener() );

        listItem.setActivity(activity);

        return listItem;
    }

	public void setActivity(Activity nActivity) {
		this.activity = nActivity;
	}
	public Activity getActivity() {
		return activity;
	}
	public View getItemView() {
		return itemView;
	}
	public void setItemView(View nItemView) {
		this.itemView = nItemView;
	}

	/**
	 * Later calls reuse the same PdfAnnotationItem and refill it from the new item.
	 */
	public void setData(EV.PDF_ANNOT_ITEM nData) {
		if (this.itemData == null) {
			this.itemData = new PdfAnnotationItem();
		}
		this.itemData.fromEvItem(nData);
	}

	/**
	 * Builds an engine item from the stored data; it must follow setData, since itemData is null
	 * until then.
	 */
	public EV.PDF_ANNOT_ITEM getData() {
		return this.itemData.toEvItem();
	}

    public PdfAnnotClickListener getListener()
    {
        return this.clickListener;
    }

    public void setSelectBtn(CheckBox selectBtn) {
        this.selectBtn = selectBtn;
    }

    public CheckBox getSelectBtn() {
        return selectBtn;
    }
}
