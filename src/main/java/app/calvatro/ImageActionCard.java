/*
 * Builds an icon card that is shown with the ICON_CARD_TYPE layout and binding.
 */
package app.calvatro;

public class ImageActionCard extends CardItem {

    public ImageActionCard(int iconRes, int colorRes, String title) {
        super(CardAdapter.ICON_CARD_TYPE, iconRes, colorRes, title, null, null);
    }

}
