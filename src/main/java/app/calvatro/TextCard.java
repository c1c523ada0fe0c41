/*
 * Builds TEXT_CARD_TYPE cards with no icon or color, optionally adding a subtitle and a click
 * target.
 */
package app.calvatro;

import android.content.Intent;
import android.view.View;

public class TextCard extends CardItem {

    public TextCard(String title) {
        super(CardAdapter.TEXT_CARD_TYPE, 0, 0, title);
    }

    public TextCard(String title, String subtitle) {
        super(CardAdapter.TEXT_CARD_TYPE, 0, 0, title, subtitle);
    }

    /**
     * actionText is passed in the subtitle slot, not as secondaryText, so it shows in
     * subtitleView; the intent makes the card clickable.
     */
    public TextCard(String title, String actionText, Intent intent) {
        super(CardAdapter.TEXT_CARD_TYPE, 0, 0, title, actionText, intent);
    }

    public TextCard(String title, String actionText, View.OnClickListener clickListener) {
        super(CardAdapter.TEXT_CARD_TYPE, 0, 0, title, actionText, null, clickListener);
    }

}
