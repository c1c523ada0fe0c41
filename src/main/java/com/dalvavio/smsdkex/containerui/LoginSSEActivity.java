/*
 * Subclass that adds nothing to LoginActivity.
 */
package com.dalvavio.smsdkex.containerui;

public class LoginSSEActivity extends LoginActivity
{
}
