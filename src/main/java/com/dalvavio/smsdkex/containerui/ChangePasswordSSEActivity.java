/*
 * Subclass that adds nothing and is started instead of ChangePasswordActivity for the "sse" app.
 */
package com.dalvavio.smsdkex.containerui;

public class ChangePasswordSSEActivity extends ChangePasswordActivity
{

}
