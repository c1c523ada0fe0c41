/*
 * Callback run after each activation attempt, with 0 for success or -2 for failure.
 */
package rest.contract;

public interface ActivationPostProcessor {
    public void onPostActivation(int resultCode);
}
