/*
 * Shows a list of CardItem objects in a RecyclerView, using one of eight layouts for each item.
 * getItemViewType maps the item's type field to a view type. onCreateViewHolder inflates the
 * matching layout and wraps it in a holder subclass that caches its child views. onBindViewHolder
 * then fills those views from the item, casting the holder to the subclass that the same type
 * created. Holders are recycled, so each bind sets or clears every view it touches. The same list
 * is also handed to the sticky-header library through getAdapterData.
 */
package app.calvatro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> implements StickyHeaderHandler {

    // view types, matching CardItem.type
    static final int IMAGE_CARD_TYPE = 0;
    static final int ICON_CARD_TYPE = 1;
    static final int TEXT_CARD_TYPE = 2;
    static final int IMAGE_ACTION_CARD_TYPE = 3;
    static final int TABLE_CARD_TYPE = 4;
    /**
     * SEPARATOR_CARD_TYPE has no case in onBindViewHolder's switch, so a separator shows only its
     * title.
     */
    static final int SEPARATOR_CARD_TYPE = 5;
    static final int BUTTON_CARD_TYPE = 6;
    static final int SWITCH_CARD_TYPE = 7;

    /**
     * This is the caller's own list, not a copy, so getItemCount and getAdapterData follow
     * whatever it holds at the time of the call; adapter positions index into it directly.
     */
    private final ArrayList<CardItem> items;

    /**
     * Resolves colors and drawables, and starts an item's intent when its click area is tapped.
     */
    private final Context context;


    public CardAdapter(ArrayList<CardItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Fills the holder at this position from its item. The shared parts come first: the title,
     * then the click area. The type switch then fills the views that only that holder subclass
     * has. The casts hold only because onCreateViewHolder built this holder from the same type
     * that getItemViewType reported for this item.
     */
    @Override
    @SuppressLint("InflateParams")
    public void onBindViewHolder(CardHolder cardHolder, int adapterPosition) {
        final CardItem item = items.get(adapterPosition);
        // A null entry leaves the holder untouched, so a recycled holder keeps showing the
        // previous item's content.
        if (item == null) {
            return;
        }

        // A null or empty title is hidden with GONE so it takes no space. On a button card this
        // hides the button itself, because ButtonCardHolder points titleView at it.
        if (item.title != null && !TextUtils.isEmpty(item.title)) {
            cardHolder.titleView.setText(item.title);
            cardHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            cardHolder.titleView.setVisibility(View.GONE);
        }

        // clickArea is null when the layout has no view with that id. When both intent and
        // clickListener are set, the intent wins: startActivity runs and the listener is never
        // called.
        if (cardHolder.clickArea != null & (item.intent != null || item.clickListener != null)) {
            cardHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.intent != null) {
                        context.startActivity(item.intent);
                    } else if (item.clickListener != null) {
                        item.clickListener.onClick(v);
                    }
                }
            });
        } else if (cardHolder.clickArea != null) {
            // Clearing the listener stops a recycled holder from firing the previous item's intent
            // or listener.
            cardHolder.clickArea.setOnClickListener(null);
        }

        switch (item.type) {
            // Image, icon and image-action cards need valid colorRes and iconRes ids, because the
            // color strip and the icon are loaded from them on every bind.
            case IMAGE_CARD_TYPE:
                cardHolder.colorView.setBackground(new ColorDrawable(ContextCompat.getColor
                        (context, item.colorRes)));
                ((PrimaryIconCardHolder) cardHolder).iconView.setImageDrawable(ContextCompat
                        .getDrawable(context, item.iconRes));
                break;
            case ICON_CARD_TYPE:
                cardHolder.colorView.setBackground(new ColorDrawable(ContextCompat.getColor
                        (context, item.colorRes)));
                ((IconCardHolder) cardHolder).iconView.setImageDrawable(ContextCompat
                        .getDrawable(context, item.iconRes));
                break;
            case TEXT_CARD_TYPE: {
                // Subtitle and action text are each hidden when null or empty, so a TextCard with
                // only a title shows a single line. secondaryText, not subtitle, drives
                // actionTextView.
                if (item.subtitle != null && !item.subtitle.isEmpty()) {
                    ((TextPairCardHolder) cardHolder).subtitleView.setText(item.subtitle);
                    ((TextPairCardHolder) cardHolder).subtitleView.setVisibility(View.VISIBLE);
                } else {
                    ((TextPairCardHolder) cardHolder).subtitleView.setVisibility(View.GONE);
                }

                if (item.secondaryText != null && !item.secondaryText.isEmpty()) {
                    ((TextPairCardHolder) cardHolder).actionTextView.setText(item.secondaryText);
                    ((TextPairCardHolder) cardHolder).actionTextView.setVisibility(View.VISIBLE);
                } else {
                    ((TextPairCardHolder) cardHolder).actionTextView.setVisibility(View.GONE);
                }
                break;
            }
            // Unlike the other types, the subtitle here is set without changing its visibility, so
            // the view stays shown even when the text is null or empty.
            case IMAGE_ACTION_CARD_TYPE: {
                cardHolder.colorView.setBackground(new ColorDrawable(ContextCompat
                        .getColor(context, item.colorRes)));
                ((ImageTextCardHolder) cardHolder).iconView.setImageDrawable(
                        ContextCompat.getDrawable(context, item.iconRes));
                ((ImageTextCardHolder) cardHolder).subtitleView.setText(item.subtitle);
                break;
            }
            // Rows are rebuilt on every bind. removeAllViews drops the rows left by a recycled
            // holder, and a null rows array leaves the table empty.
            case TABLE_CARD_TYPE: {
                ((TableCardHolder) cardHolder).tableLayout.removeAllViews();
                if (item.rows == null) break;
                final LayoutInflater inflater = LayoutInflater.from(context);
                // Each row is a pair: index 0 is an optional label and index 1 is the content, so
                // every row array needs at least two entries. A divider follows every row except
                // the last, so three rows add five children: row, divider, row, divider, row.
                for (int i = 0; i < item.rows.length; i++) {
                    // The InflateParams suppression covers inflating with a null parent; the row
                    // is attached by addView further down.
                    final TableRow row = (TableRow) inflater.inflate
                            (LayoutIds.intercept_x_card_list_row, null);
                    if (item.rows[i][0] != null && !TextUtils.isEmpty(item.rows[i][0])) {
                        ((TextView) row.findViewById(ViewIds.intercept_x_card_list_row_title))
                                .setText(item.rows[i][0]);
                        row.findViewById(ViewIds.intercept_x_card_list_row_title).setVisibility(View.VISIBLE);
                    } else {
                        row.findViewById(ViewIds.intercept_x_card_list_row_title).setVisibility(View.GONE);
                    }
                    ((TextView) row.findViewById(ViewIds.intercept_x_card_list_row_content))
                            .setText(item.rows[i][1]);
                    ((TableCardHolder) cardHolder).tableLayout.addView(row);
                    if (i < item.rows.length - 1) {
                        ((TableCardHolder) cardHolder).tableLayout.addView(
                                inflater.inflate(LayoutIds.intercept_x_card_list_row_divider, null)
                        );
                    }
                }
                break;
            }
            // The button gets the item's clickListener directly, apart from clickArea; a null
            // listener clears any listener set by an earlier bind.
            case BUTTON_CARD_TYPE: {
                ((ButtonCardHolder) cardHolder).button.setOnClickListener(item.clickListener);
                if (item.subtitle != null && !item.subtitle.isEmpty()) {
                    ((ButtonCardHolder) cardHolder).subtitleView.setText(item.subtitle);
                    ((ButtonCardHolder) cardHolder).subtitleView.setVisibility(View.VISIBLE);
                } else {
                    ((ButtonCardHolder) cardHolder).subtitleView.setVisibility(View.GONE);
                }
                break;
            }
            // secondaryText becomes the switch's own label and checked sets its state. An
            // OnClickListener does not fire on setChecked, so binding a switch does not trigger
            // the item's listener.
            case SWITCH_CARD_TYPE:
                ((SwitchCardHolder) cardHolder).switchView.setChecked(item.checked);
                ((SwitchCardHolder) cardHolder).switchView.setText(item.secondaryText);
                ((SwitchCardHolder) cardHolder).switchView.setOnClickListener(item.clickListener);
                if (item.subtitle != null && !item.subtitle.isEmpty()) {
                    ((SwitchCardHolder) cardHolder).subtitleView.setText(item.subtitle);
                    ((SwitchCardHolder) cardHolder).subtitleView.setVisibility(View.VISIBLE);
                } else {
                    ((SwitchCardHolder) cardHolder).subtitleView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Inflates the layout for view type i with attachToRoot false, leaving attachment to the
     * RecyclerView, and returns the holder subclass that onBindViewHolder casts to for that type.
     * A value of -1 from getItemViewType, or any other unknown value, is logged and then throws
     * IllegalArgumentException.
     */
    @Override
    public CardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item;

        switch (i) {
            case IMAGE_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.intercept_x_card_header, viewGroup, false);
                return new PrimaryIconCardHolder(item);
            case ICON_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.intercept_x_card_item, viewGroup, false);
                return new IconCardHolder(item);
            case TEXT_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.intercept_x_card_sub_item, viewGroup, false);
                return new TextPairCardHolder(item);
            case IMAGE_ACTION_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.intercept_x_card_item_action, viewGroup, false);
                return new ImageTextCardHolder(item);
            case TABLE_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.intercept_x_card_list, viewGroup, false);
                return new TableCardHolder(item);
            case SEPARATOR_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.generic_list_separator, viewGroup, false);
                return new SeparatorHolder(item);
            case BUTTON_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext())
                        .inflate(LayoutIds.generic_x_card_button, viewGroup, false);
                return new ButtonCardHolder(item);
            case SWITCH_CARD_TYPE:
                item = LayoutInflater.from(viewGroup.getContext())
                        .inflate(LayoutIds.intercept_x_card_switch, viewGroup, false);
                return new SwitchCardHolder(item);
            default:
                DalvavioTrace.error("MCVA", "onCreateViewHolder unknown view type");
                throw new IllegalArgumentException("onCreateViewHolder unknown view type");
        }

    }

    /**
     * Passes the item's type through unchanged when it is one of the eight known values, and
     * returns -1 otherwise. For example, a type of 9 gives -1, which onCreateViewHolder then
     * rejects with an exception.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).type) {
            case IMAGE_CARD_TYPE:
                return IMAGE_CARD_TYPE;
            case ICON_CARD_TYPE:
                return ICON_CARD_TYPE;
            case TEXT_CARD_TYPE:
                return TEXT_CARD_TYPE;
            case IMAGE_ACTION_CARD_TYPE:
                return IMAGE_ACTION_CARD_TYPE;
            case TABLE_CARD_TYPE:
                return TABLE_CARD_TYPE;
            case SEPARATOR_CARD_TYPE:
                return SEPARATOR_CARD_TYPE;
            case BUTTON_CARD_TYPE:
                return BUTTON_CARD_TYPE;
            case SWITCH_CARD_TYPE:
                return SWITCH_CARD_TYPE;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The sticky-header library reads this list to find the items that implement StickyHeader,
     * such as SeparatorCard. It is the same list the adapter binds from.
     */
    @Override
    public List<?> getAdapterData() {
        return items;
    }

    /**
     * Base holder for the views most layouts share. findViewById returns null for an id the layout
     * lacks, so colorView and clickArea may be null. titleView must exist, or be replaced as
     * ButtonCardHolder does, because every bind touches it.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        View colorView;
        View clickArea;

        CardHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(ViewIds.color_coding);
            titleView = itemView.findViewById(ViewIds.title);
            clickArea = itemView.findViewById(ViewIds.dash_board_button_click_area);
        }
    }

    /**
     * Holder for the IMAGE_CARD_TYPE header layout. It looks up the same icon id as
     * IconCardHolder; only the inflated layout differs.
     */
    protected static class PrimaryIconCardHolder extends CardHolder {
        ImageView iconView;

        PrimaryIconCardHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.app_icon);
        }
    }

    public static class IconCardHolder extends CardHolder {
        ImageView iconView;

        IconCardHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.app_icon);
        }
    }

    public static class TextPairCardHolder extends CardHolder {
        TextView subtitleView;
        TextView actionTextView;

        TextPairCardHolder(View itemView) {
            super(itemView);
            subtitleView = itemView.findViewById(ViewIds.subtitle);
            actionTextView = itemView.findViewById(ViewIds.action_text);
        }
    }

    public static class ImageTextCardHolder extends CardHolder {

        ImageView iconView;
        TextView subtitleView;

        ImageTextCardHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.app_icon);
            subtitleView = itemView.findViewById(ViewIds.subtitle);
        }
    }

    /**
     * Holds the table that onBindViewHolder refills from CardItem.rows on each bind.
     */
    public static class TableCardHolder extends CardHolder {

        TableLayout tableLayout;
        
        TableCardHolder(View itemView) {
            super(itemView);
            tableLayout = itemView.findViewById(ViewIds.intercept_x_card_table_layout);
        }

    }

    /**
     * Separators need only the base title view, so no extra lookups are done.
     */
    public static class SeparatorHolder extends CardHolder {

        SeparatorHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ButtonCardHolder extends CardHolder {

        TextView subtitleView;
        Button button;

        ButtonCardHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(ViewIds.button);
            // The button replaces titleView, so the item's title becomes the button's label and
            // the hide-when-empty title rule applies to the button.
            titleView = button;
            subtitleView = itemView.findViewById(ViewIds.subtitle);
        }
    }

    public static class SwitchCardHolder extends CardHolder {

        TextView subtitleView;
        SwitchCompat switchView;
        TextView actionTextView;

        SwitchCardHolder(View itemView) {
            super(itemView);

            subtitleView = itemView.findViewById(ViewIds.subtitle);
            switchView = itemView.findViewById(ViewIds.action_text);
            // The view with id action_text is the switch itself here, and actionTextView is just a
            // second reference to it, not a separate text view.
            actionTextView =  switchView;
        }
    }

}
