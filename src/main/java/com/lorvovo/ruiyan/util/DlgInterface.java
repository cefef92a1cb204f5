/*
 * Result callback of the Mdialog dialogs. What sure receives depends on the dialog: a String, a
 * String[], a LoginInfo[] or null.
 */
package com.lorvovo.ruiyan.util;

public interface DlgInterface {
	void sure(Object obj);

	void cancle(Object obj);
}
