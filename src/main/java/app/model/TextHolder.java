package app.model;

/**
 * Class holding following data : firstText, secondText, thirdText.
 */
public class TextHolder {

    /**
     * All three fields start as empty strings, not null, and any caller can reassign them.
     */
    public String firstText = "";
    public String secondText = "";
    public String thirdText = "";
}
