package com.dalvavio.keepasseditor.utils;

import android.content.Context;

import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Property;
import de.slackspace.openkeepass.domain.d_2;

/**
 * Builds a new d_2 for the chosen EntryTemplate.
 */
public class EntryTemplates {

    private static d_2 createCreditCardTemplate(Context context) {
        Property code = new Property(context.getString(StringResourceIds.templ_creditcard_cardnumber), "", false);
        // The verification number and PIN are created protected. The other card fields are created
        // unprotected.
        Property verificationNumber = new Property(context.getString(StringResourceIds.templ_creditcard_verification_number), "", true);
        Property pin = new Property(context.getString(StringResourceIds.templ_creditcard_pin), "", true);
        Property expirationDate = new Property(context.getString(StringResourceIds.templ_creditcard_expiration_date), "", false);
        Property owner = new Property(context.getString(StringResourceIds.templ_creditcard_holder), "", false);
        Property issuer = new Property(context.getString(StringResourceIds.templ_creditcard_association), "", false);

        d_2 emptyCard = new d_2();
        emptyCard.w(37);

        // If e throws PropertyKeyAlreadyTakenException, for example because two localized labels
        // are equal, the remaining properties are skipped and the partly filled object is
        // returned.
        try {
            emptyCard.e(code, false);
            emptyCard.e(verificationNumber, false);
            emptyCard.e(pin, false);
            emptyCard.e(expirationDate, false);
            emptyCard.e(owner, false);
            emptyCard.e(issuer, false);
        } catch (PropertyKeyAlreadyTakenException e) {
            DalvavioTrace.warn("EntryTemplates", "", e);
        }

        return emptyCard;
    }

    private static d_2 createEmptyTemplate(Context context) {
        d_2 emptyEntry = new d_2();
        emptyEntry.w(0);

        return emptyEntry;
    }

    public static d_2 createTemplate(Context context, EntryTemplate template) {
        switch (template) {
            case CREDITCARD:
                return createCreditCardTemplate(context);
            // Every template other than CREDITCARD yields the empty form.
            default:
                return createEmptyTemplate(context);
        }
    }
}
