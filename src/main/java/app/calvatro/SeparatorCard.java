/*
 * A title-only separator card; implementing StickyHeader marks it as a sticky section header.
 */
package app.calvatro;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;

public class SeparatorCard extends CardItem implements StickyHeader {
    public SeparatorCard(String title) {
        super(CardAdapter.SEPARATOR_CARD_TYPE, 0, title);
    }
}
