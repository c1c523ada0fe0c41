/*
 * Same block screen as BlockActivity, exposed as a separate activity class with no changes.
 */
package com.dalvavio.smsdkex.containerui;

public class BlockSSEActivity extends BlockActivity {
}
