/*
 * Single-method callback for objects that can be told to refresh themselves.
 */
package com.privenex.document.baseframe.controller;

public interface Refreshable {
	void refresh();
}
