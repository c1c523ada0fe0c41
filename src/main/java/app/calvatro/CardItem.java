/*
 * Holds the data for one card in the adapter's list. type picks the layout and decides which other
 * fields onBindViewHolder reads: rows only for tables, checked only for switches, and
 * secondaryText for text and switch cards. Each shorter constructor fills the remaining fields
 * with zero, null or false and forwards to the full one; none of them sets rows. Subclasses fix
 * type and pass through only the fields their card shows.
 */
package app.calvatro;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.Objects;

public abstract class CardItem {
    public int iconRes;
    public int type;
    public int colorRes;
    public String title;
    String subtitle;
    Intent intent;
    public View.OnClickListener clickListener;
    String secondaryText;
    boolean checked;
    String rows[][];

    public CardItem(int type, int colorRes, String title) {
        this(type, 0, colorRes, title, null, null, null, null, false);
    }
    public CardItem(int type, int iconRes, int colorRes, String title) {
        this(type, iconRes, colorRes, title, null, null, null, null, false);
    }

    public CardItem(int type, int iconRes, int colorRes, String title, String subtitle) {
        this(type, iconRes, colorRes, title, subtitle, null, null, null, false);
    }

    public CardItem(int type, int iconRes, int colorRes, String title, String subtitle,
                    Intent intent) {
        this(type, iconRes, colorRes, title, subtitle, null, intent, null, false);
    }

    public CardItem(int type, int iconRes, int colorRes, String title, String subtitle,
                    Intent intent, View.OnClickListener clickListener) {
        this(type, iconRes, colorRes, title, subtitle, null, intent, clickListener, false);
    }
    public CardItem(int type, int iconRes, int colorRes, String title, String subtitle,
                    String secondaryText, Intent intent, View.OnClickListener clickListener, boolean checked) {
        this.iconRes = iconRes;
        this.type = type;
        this.colorRes = colorRes;
        this.title = title;
        this.subtitle = subtitle;
        this.intent = intent;
        this.clickListener = clickListener;
        this.secondaryText = secondaryText;
        this.checked= checked;
    }

    /**
     * Intents are compared only when both are non-null, so an item with an intent equals one
     * without an intent if everything else matches. clickListener, secondaryText and checked are
     * not compared, so two switch cards that differ only in checked are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CardItem)) {
            return false;
        }

        CardItem other = (CardItem) obj;
        boolean intentEquals = true;
        if (intent != null && other.intent != null) {
            intentEquals = intent.equals(other.intent);
        }
        return type == other.type && colorRes == other.colorRes &&
                Objects.equals(title, other.title) && Objects.equals(subtitle, other.subtitle) &&
                iconRes == other.iconRes && Arrays.deepEquals(rows, other.rows) && intentEquals;
    }

    /**
     * Uses the same fields as equals except the intent, so items that equals treats as equal still
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, colorRes, title, subtitle, iconRes, Arrays.deepHashCode(rows));
    }
}
