package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * An abstract class that handles a security policy.
 */
public abstract class Policy implements Comparable<Policy> {

    /**
     * The application's context.
     */
    private final Context mContext;
    /**
     * Relative priority to prioritize checks of this policy
     */
    private final int mPriority;

    /**
     * Constructor.
     *
     * @param context   The application's context.
     * @param priority relative priority of this policy
     */
    Policy(final Context context, final int priority) {
        mContext = context;
        mPriority = priority;
    }

    /**
     * Checks this policy.
     *
     * @param policyUi The handle to the UI.
     * @throws PolicyException
     */
    abstract void check(final PolicyUi policyUi) throws PolicyException;

    /**
     * Parses the given container configuration.
     *
     * @param configuration The configuration to parse.
     * @throws ParseException
     * @throws PolicyException
     */
    protected abstract void parse(ContainerConfig.Configuration configuration)
            throws ParseException, PolicyException;

    /**
     * Throws a policy exception with the specified throwable.
     *
     * @param ex The throwable to handle.
     * @throws PolicyException
     */
    private void throwPolicyException(final Throwable ex)
            throws PolicyException {
        throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED,
                "Error while parsing policy configuration.", ex);
    }

    /**
     * Returns the context.
     *
     * @return The context.
     */
    protected final Context getContext() {
        return mContext;
    }

    /**
     * Informs the UI that an app is blocked and returns an exception to throw containing the exception
     * the UI received.
     *
     * @param policyUi The handle to the UI.
     * @param pe       The exception to be passed to the UI.
     * @return An exception to be thrown by the check() method.
     */
    protected final PolicyException showBlockDialog(final PolicyUi policyUi,
                                                    final PolicyException pe) {

        // The dialog is shown only for a BlockUi. Other UIs get the exception alone.
        if (policyUi instanceof BlockUi) {
            ((BlockUi) policyUi).showBlockDialog(pe);
        }
        // The exception is returned rather than thrown, so callers write "throw
        // showBlockDialog(...)".
        return PolicyManager.handleBlock(mContext, pe);
    }

    @Override
    public int compareTo(Policy other){
        // Ascending order, so a lower priority value sorts first. Integer.compare avoids the
        // overflow a subtraction could hit.
        return Integer.compare(mPriority,other.mPriority);
    }
}
