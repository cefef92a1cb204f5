// Stand-in for the app's back-end server: the ranking calls.
package com.lorvovo.ruiyan.server;

class RankingApi {
	static void register(RuiyanServer s) {
	}
}
