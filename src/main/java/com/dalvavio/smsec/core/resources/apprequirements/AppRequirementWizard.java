/*
 * A serializable description of what the app needs before it can run: a EULA, mandatory permission
 * and settings requirements, and optional permission and settings requirements. Callers fill it
 * through the add methods; then getIntent, show or showWelcome check the requirements against a
 * Context. If one is unmet, they put this whole object into an Intent extra under BUNDLE_KEY for
 * RequirementWizardActivity or a named welcome activity. wizardRequired covers all five groups,
 * while welcomeRequired covers only EULA, settings and permissions. mWizardSteps maps requirement
 * IDs to a step position and title resource.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;

import app.resource.ids.StringResourceIds;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AppReqirementWizard is used to manage all requirements this app has:
 * Settings- or permission-requirements
 * Settings-requirements need to be manually handled by the user.
 * WizardSteps will hold information about which step is responsible for setting a specific settings-requirement
 * <p/>
 */
public final class AppRequirementWizard implements Serializable {
    public static final String TAG = "AppRequirementWizard";
    /**
     * Key of the Intent extra that carries this whole object.
     */
    static final String BUNDLE_KEY = "PermissionWizard_BUNDLE_KEY";
    private static final long serialVersionUID = 1L;
    /**
     * The concrete ArrayList and HashMap types are serializable, which the Serializable extra
     * needs; every requirement added must be serializable too, or writing the extra fails.
     */
    private final ArrayList<PermissionRequirement> mPermissionRequirements;
    private final ArrayList<OptionalPermissionRequirement> mOptionalPermissionRequirements;
    private final ArrayList<SettingsRequirement> mSettingsRequirements;
    private final ArrayList<OptionalSettingsRequirement> mOptionalSettingsRequirements;
    /**
     * Keyed by requirement ID: 1 for the EULA, 2 for the permission step, and each settings
     * requirement's own ID, for example 31 or 32.
     */
    private final HashMap<Integer, WizardSteps> mWizardSteps;
    private EulaRequirement mEulaRequirement = null;
    private int mIntroductionTextId;
    private int mSummaryTextId;
    private String mAppName;
    private int mLogo;
    private String mActivityToStartAfterFinishing = null;
    private boolean mShouldCallFinish;
    private String mPrivacyURL;

    private boolean mWelcomeBeingShown;

    /**
     * The summary text defaults to the introduction text; app name, logo and follow-up activity
     * stay null, 0 and null.
     */
    public AppRequirementWizard(int introductionTextId) {
        mPermissionRequirements = new ArrayList<>();
        mOptionalPermissionRequirements = new ArrayList<>();
        mSettingsRequirements = new ArrayList<>();
        mOptionalSettingsRequirements = new ArrayList<>();
        mWizardSteps = new HashMap<>();
        mIntroductionTextId = introductionTextId;
        mSummaryTextId = introductionTextId;

    }

    public AppRequirementWizard(int introductionTextId, int summaryTextId) {
        this(introductionTextId);
        // Runs after the one-argument constructor, overriding the summary ID it copied from the
        // introduction.
        mSummaryTextId = summaryTextId;
    }

    public AppRequirementWizard(String appName, int appIconId, String activityToStartAfterFinishing) {
        this(appName, appIconId, activityToStartAfterFinishing, null);
    }

    /**
     * Construct a AppRequirementWizard
     *
     * @param appName                    - app name
     * @param appIconId                  - application icon resource id
     * @param activityToStartAfterFinish - activity which will be started after all requirements are fulfilled
     * @param privacyURL                 - privacy URL, may be null
     */
    public AppRequirementWizard(String appName, int appIconId, String activityToStartAfterFinish, String privacyURL) {
        // This constructor sets no text IDs, so both stay 0 unless setBackwardCompat is called.
        mPermissionRequirements = new ArrayList<>();
        mOptionalPermissionRequirements = new ArrayList<>();
        mSettingsRequirements = new ArrayList<>();
        mOptionalSettingsRequirements = new ArrayList<>();
        mWizardSteps = new HashMap<>();
        mAppName = appName;
        mLogo = appIconId;
        mActivityToStartAfterFinishing = activityToStartAfterFinish;
        mPrivacyURL = privacyURL;
    }

    /**
     * add optional permission requirement to requirement-list
     *
     * @param eula - optional permission requirement
     */
    public void addOptionalRequirement(final OptionalPermissionRequirement eula) {
        // Optional permissions get no step entry; they only affect wizardRequired.
        mOptionalPermissionRequirements.add(eula);
    }

    public void addRequirement(final EulaRequirement e) {
        // Adding a second EULA replaces both the step under key 1 and the stored requirement.
        mWizardSteps.put(1, new WizardSteps(0, StringResourceIds.smsec_eula_title));
        mEulaRequirement = e;
    }

    public void addRequirement(final PermissionRequirement pmSettingsRequirement) {
        // Every permission requirement writes the same key 2, so all of them share one step entry
        // while each is kept in the list.
        mWizardSteps.put(2, new WizardSteps(1, StringResourceIds.welcome_storage));
        mPermissionRequirements.add(pmSettingsRequirement);
    }

    /**
     * add SettingsRequirement to requirement-list
     *
     * @param sqsettingsrequirement - requirement to hold status of setting, that needs to be done by user
     */
    public void addRequirement(final SettingsRequirement sqsettingsrequirement) {

        // The position is the map size before insertion. With the EULA (1) and a permission (2)
        // present, the first settings requirement gets position 2. An ID that is already present
        // is overwritten and the size stays the same.
        int i = mWizardSteps.size();

        // An ID of -1 marks a requirement with no step of its own; it is still checked through the
        // list.
        if (sqsettingsrequirement.getRequirementID() != -1) {
            mWizardSteps.put(sqsettingsrequirement.getRequirementID(), new WizardSteps(i, sqsettingsrequirement.getActivateStepDescriptionResourceId()));
        }
        mSettingsRequirements.add(sqsettingsrequirement);
    }

    /**
     * add OptionalSettingsRequirement to requirement-list
     *
     * @param optionalsettingsrequirement - requirement to hold status of setting, that needs to be done by user
     */
    public void addOptionalRequirement(final OptionalSettingsRequirement optionalsettingsrequirement) {
        mOptionalSettingsRequirements.add(optionalsettingsrequirement);
    }

    String getActivityToStartAfterFinishing() {
        return mActivityToStartAfterFinishing;
    }

    public String getAppName() {
        return mAppName;
    }

    public EulaRequirement getEulaRequirement() {
        return mEulaRequirement;
    }

    /**
     * @param context context
     * @return Intent which could be used to directly start activity. Intent will be null if all requirements are fulfilled.
     */
    public Intent getIntent(final Context context) {

        if (wizardRequired(context)) {
            final Intent intent = new Intent(context, RequirementWizardActivity.class);
            // startActivity parcels the extra, so the activity works on a deserialized copy;
            // changes made there do not reach this instance.
            intent.putExtra(BUNDLE_KEY, this);
            return intent;
        }
        return null;
    }

    int getIntroductionResourceId() {
        return mIntroductionTextId;
    }

    public int getLogo() {
        return mLogo;
    }

    /**
     * Returns the first unmet entry in the order added, or null when all are granted or none were
     * added.
     */
    protected OptionalPermissionRequirement getNotGrantedOptionalPermission(final Context c) {
        for (OptionalPermissionRequirement r : mOptionalPermissionRequirements) {
            if (!r.isGranted(c)) {
                return r;
            }
        }
        return null;
    }

    /**
     * @param c context
     * @return the first NotGranted OptionalRequirement or null
     */
    OptionalSettingsRequirement getNotGrantedOptionalRequirement(final Context c) {
        for (OptionalSettingsRequirement r : mOptionalSettingsRequirements) {
            if (!r.isGranted(c)) {
                return r;
            }
        }
        return null;
    }

    /**
     * @param c context
     * @return the first NotGranted Requirement or null
     */
    SettingsRequirement getNotGrantedRequirement(final Context c) {
        // The order in which requirements were added decides which unmet one is returned.
        for (SettingsRequirement r : mSettingsRequirements) {
            if (!r.isGranted(c)) {
                return r;
            }
        }
        return null;

    }

    List<PermissionRequirement> getPermissionRequirements() {
        return mPermissionRequirements;
    }

    String getPrivacyURL() {
        return mPrivacyURL;
    }

    int getSummaryTextResourceId() {
        return mSummaryTextId;
    }

    public HashMap<Integer, WizardSteps> getWizardPages() {
        return mWizardSteps;
    }

    public boolean isEulaRequirementFulfilled(final Context c) {
        // A wizard without a EULA counts as accepted.
        if (mEulaRequirement == null) {
            return true;
        }
        return mEulaRequirement.isAccepted(c);
    }

    boolean isOptionalPermissionRequirementsFulfilled(final Context context) {
        // Optional permissions are iterated as PermissionRequirement, which compiles only because
        // OptionalPermissionRequirement is assignable to that type.
        for (PermissionRequirement r : mOptionalPermissionRequirements) {
            if (!r.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    boolean isOptionalSettingsRequirementsFulfilled(final Context c) {
        for (OptionalSettingsRequirement o : mOptionalSettingsRequirements) {
            if (!o.isGranted(c)) {
                return false;
            }
        }
        return true;
    }

    boolean isPermissionRequirementsFulfilled(final Context context) {
        // An empty list gives true, so this group never blocks a wizard that has no permission
        // requirements.
        for (PermissionRequirement r : mPermissionRequirements) {
            if (!r.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    boolean isSettingsRequirementsFulfilled(final Context c) {
        for (SettingsRequirement s : mSettingsRequirements) {
            if (!s.isGranted(c)) {
                return false;
            }
        }
        return true;
    }

    public boolean isWelcomeBeingShown() {
        return mWelcomeBeingShown;
    }

    public boolean requirementsMet(final Context c) {
        // True only when all five groups that wizardRequired checks are met, optional ones
        // included.
        return !wizardRequired(c);
    }

    /**
     * set the DialogText-Resources
     *
     * @param introId - Resource-ID of the introduction text
     * @param sumId   - Resource-ID of the summary text
     */
    public void setBackwardCompat(final int introId, final int sumId) {
        // The only way to set text IDs on a wizard built with the app-name constructor.
        mIntroductionTextId = introId;
        mSummaryTextId = sumId;
    }

    public void setShouldCallFinish(final boolean callFinish) {
        mShouldCallFinish = callFinish;
    }

    public void setWelcomeBeingShown(final boolean welcomeBeingShown) {
        mWelcomeBeingShown = welcomeBeingShown;
    }

    public boolean shouldCallFinish() {
        return mShouldCallFinish;
    }

    /**
     * shows the RequirementWizardActivity if any requirement is not fulfilled
     *
     * @param context - context
     */
    public void show(final Context context) {
        // show and getIntent check first; the WithOutChecking variants skip the check and always
        // launch.
        if (wizardRequired(context)) {
            launchWizardActivity(context);
        }
    }

    public void showWelcome(Context context, String className) {
        if (wizardRequired(context)) {
            launchWelcomeActivity(context, className);
        }
    }

    public void showWelcomeWithOutChecking(Context context, String className) {
        launchWelcomeActivity(context, className);
    }

    public void showWithOutChecking(final Context context) {
        launchWizardActivity(context);
    }

    protected boolean welcomeRequired(final Context c) {
        boolean isEulaRequirementFulfilled = isEulaRequirementFulfilled(c);
        boolean isSettingsRequirementsFulfilled = isSettingsRequirementsFulfilled(c);
        boolean isPermissionRequirementsFulfilled = isPermissionRequirementsFulfilled(c);

        // Optional permissions and settings are not consulted. With only an optional setting
        // unmet, the welcome is not required, yet wizardRequired still returns true.
        return (!isEulaRequirementFulfilled || !isSettingsRequirementsFulfilled || !isPermissionRequirementsFulfilled);
    }

    public boolean welcomeRequirementsMet(final Context c) {
        return !welcomeRequired(c);
    }

    /**
     * @param c context
     * @return will return true if either EULA, SettingsRequirements, PermissionRequirements or optional requirements
     * are not fulfilled.
     */
    protected boolean wizardRequired(final Context c) {
        // All five checks run before the OR is evaluated, so each group is checked even after an
        // earlier one fails.
        boolean isEulaRequirementFulfilled = isEulaRequirementFulfilled(c);
        boolean isSettingsRequirementsFulfilled = isSettingsRequirementsFulfilled(c);
        boolean isPermissionRequirementsFulfilled = isPermissionRequirementsFulfilled(c);
        boolean isOptionalPermissionRequirementsFulfilled = isOptionalPermissionRequirementsFulfilled(c);
        boolean isOptionalSettingsRequirementsFulfilled = isOptionalSettingsRequirementsFulfilled(c);

        return (!isEulaRequirementFulfilled || !isSettingsRequirementsFulfilled || !isPermissionRequirementsFulfilled ||
                !isOptionalPermissionRequirementsFulfilled ||
                !isOptionalSettingsRequirementsFulfilled);
    }

    private void launchWizardActivity(Context context) {
        final Intent intent = new Intent(context, RequirementWizardActivity.class);
        intent.putExtra(BUNDLE_KEY, this);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an Application or a service,
        // start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void launchWelcomeActivity(Context context, String className) {
        try {
            // className must be a fully qualified activity class name loadable here; a name that
            // cannot be found is logged and nothing starts.
            final Intent intent = new Intent(context, Class.forName(className));
            intent.putExtra(BUNDLE_KEY, this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            DalvavioTrace.error(TAG, e);
        }
    }

    /**
     * Serializable because instances sit in mWizardSteps and are written out with the wizard.
     */
    static class WizardSteps implements Serializable {
        final int position;
        final int title;

        WizardSteps(int position, int title) {
            this.position = position;
            this.title = title;
        }
    }

}
