/*
 * Keeps one process-wide list of online account ids with no duplicates. Every method is static
 * synchronized, so adds, removes, counts and snapshots never interleave across threads.
 */
package org.dradavik.common;

import java.util.ArrayList;
import java.util.List;

public class SessionMap {
	private static List<String> onLineAccountList=new ArrayList<String>();
	public static synchronized void addOnLineAccountId(String accountId) {
		if (!onLineAccountList.contains(accountId)) {
			onLineAccountList.add(accountId);
		}
	}
	public static synchronized void removeOnLineAccountId(String accountId) {
		onLineAccountList.remove(accountId);
	}
	public static synchronized int getOnLineAccountCount() {
		return onLineAccountList.size();
	}
	public static synchronized List<String> getOnLineAccountList(){
		// Returns a copy, so callers can iterate it while other threads add or remove ids.
		return new ArrayList<String>(onLineAccountList);
	}
}
