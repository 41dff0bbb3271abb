/* Stand-in for the channel SDK's sign-in token (the channel's sign-in service is not rebuilt). */
package com.yinhu.sdk.verify;

public class UToken {
	private final boolean suc;
	private final String token;
	private final int suid;
	private final String username;

	public UToken(boolean suc, String token, int suid, String username) {
		this.suc = suc;
		this.token = token;
		this.suid = suid;
		this.username = username;
	}

	public boolean isSuc() { return suc; }
	public String getToken() { return token; }
	public int getSuid() { return suid; }
	public String getUsername() { return username; }
}
