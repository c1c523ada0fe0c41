package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;

import java.io.Serializable;

/**
 * Interface that defines a general requirement which must be fulfilled for a
 * specific resourceId of the app.
 */
public interface IRequirement extends Serializable {

    /**
     * Title of the requirement to show in the wizard
     *
     * @param context Context
     * @return Title of the requirement to show in the wizard
     */
    String getTitle(Context context);

    /**
     * Description of the requirement to show in the wizard
     *
     * @param context Context
     * @return - id of a string resource
     */
    int getDescription(Context context);

    /**
     * Additional description of the requirement to show in the wizard in the expandable text.
     *
     * @param context Context
     * @return - id of a string resource or -1 if no additional text is required
     */
    int getAdditionalDescriptionResourceId(Context context);
}
