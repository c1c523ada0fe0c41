/*
 * Sync screen launched for SSE builds; it behaves exactly like SyncActivity.
 */
package com.dalvavio.smsdkex.containerui;

public class SyncSSEActivity extends SyncActivity{
}
