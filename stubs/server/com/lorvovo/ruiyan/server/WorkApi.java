// Stand-in for the app's back-end server: the work management calls.
package com.lorvovo.ruiyan.server;

class WorkApi {
	static void register(RuiyanServer s) {
	}
}
