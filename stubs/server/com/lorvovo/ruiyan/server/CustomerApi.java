// Stand-in for the app's back-end server: the customer calls.
package com.lorvovo.ruiyan.server;

class CustomerApi {
	static void register(RuiyanServer s) {
	}
}
