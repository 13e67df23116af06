/* Stand-in for TalkingData's TDGAAccount: logs what it gets. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private static final String TAG = "TDGAAccount";

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TAG, "setAccount " + accountId);
		// Records nothing; TalkingData registers the account.
		return new TDGAAccount();
	}

	public void setGameServer(String gameServer) {
		Log.i(TAG, "setGameServer " + gameServer);
	}

	public void setLevel(int level) {
		Log.i(TAG, "setLevel " + level);
	}

	public void setAccountName(String accountName) {
		Log.i(TAG, "setAccountName " + accountName);
	}
}
