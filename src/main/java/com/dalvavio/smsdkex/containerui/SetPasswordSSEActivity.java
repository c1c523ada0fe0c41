/*
 * Set-password screen launched for SSE builds; it behaves exactly like SetPasswordActivity.
 */
package com.dalvavio.smsdkex.containerui;

public class SetPasswordSSEActivity extends SetPasswordActivity {}
