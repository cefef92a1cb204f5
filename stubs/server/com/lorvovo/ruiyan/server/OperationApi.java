// Stand-in for the app's back-end server: the operation analysis calls.
package com.lorvovo.ruiyan.server;

class OperationApi {
	static void register(RuiyanServer s) {
	}
}
