/*
 * Hook with no arguments, run either before activation or before the SCEP step, depending on the
 * set it joins.
 */
package rest.contract;

public interface ActivationPreProcessor{
    public void onPreProcess();
}
