/*
 * Builds an EntryBuilder for an EntryTemplate. The credit card template gets a fixed icon id and
 * six empty custom properties named by localized strings; every other template gets an empty
 * builder with icon id 0.
 */
package com.dalvavio.keepasseditor.utils;

import android.content.Context;

import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Property;
import de.slackspace.openkeepass.domain.EntryBuilder;

/**
 * Builds a new EntryBuilder for the chosen EntryTemplate.
 */
public class EntryTemplates {

    private static EntryBuilder createCreditCardTemplate(Context context) {
        // Keys come from string resources, so they follow the device language, and all values
        // start empty. The verification number and the PIN are created protected so they are
        // masked; the other four are not.
        Property code = new Property(context.getString(StringResourceIds.templ_creditcard_cardnumber), "", false);
        Property verificationNumber = new Property(context.getString(StringResourceIds.templ_creditcard_verification_number), "", true);
        Property pin = new Property(context.getString(StringResourceIds.templ_creditcard_pin), "", true);
        Property expirationDate = new Property(context.getString(StringResourceIds.templ_creditcard_expiration_date), "", false);
        Property owner = new Property(context.getString(StringResourceIds.templ_creditcard_holder), "", false);
        Property issuer = new Property(context.getString(StringResourceIds.templ_creditcard_association), "", false);

        EntryBuilder emptyCard = new EntryBuilder();
        emptyCard.iconId(37);

        try {
            emptyCard.addCustomProperty(code, false);
            emptyCard.addCustomProperty(verificationNumber, false);
            emptyCard.addCustomProperty(pin, false);
            emptyCard.addCustomProperty(expirationDate, false);
            emptyCard.addCustomProperty(owner, false);
            emptyCard.addCustomProperty(issuer, false);
        } catch (PropertyKeyAlreadyTakenException e) {
            DalvavioTrace.warn("EntryTemplates", "", e);
        }

        return emptyCard;
    }

    private static EntryBuilder createEmptyTemplate(Context context) {
        EntryBuilder emptyEntry = new EntryBuilder();
        emptyEntry.iconId(0);

        return emptyEntry;
    }

    public static EntryBuilder createTemplate(Context context, EntryTemplate template) {
        switch (template) {
            case CREDITCARD:
                return createCreditCardTemplate(context);
            // Every template value other than CREDITCARD falls through to the empty template.
            default:
                return createEmptyTemplate(context);
        }
    }
}
