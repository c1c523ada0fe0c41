/*
 * Checked exception carrying an int error code and a message built in its constructor; getMessage
 * returns that text, not the superclass message.
 */
package com.dalvavio.jbase;

public class JBException extends Exception {
    private static final long serialVersionUID = 1L;
	private int mError = 0;
    private String msg;

    public JBException(int error){
        super();
        mError = error;
        msg = "Error " + Integer.toString(error);
    }
   
    public int getErrorCode(){
        return mError;
    }
    public String getMessage(){
        return msg;
    }

    /**
     * The error code stays 0 here.
     */
    public JBException(String msg){
        super();
        this.msg = msg;
    }
    /**
     * (11, "NoSuchAlgorithmException") gives "NoSuchAlgorithmException (Error 11)".
     */
    public JBException(int error, String msg){
        super();
        mError = error;
        this.msg = msg + " (Error " + Integer.toString(error) + ")";
    }
};
