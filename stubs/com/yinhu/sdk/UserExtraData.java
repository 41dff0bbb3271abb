/* Stand-in for the channel SDK's role data (the channel SDK is not rebuilt). */
package com.yinhu.sdk;

/**
 * Setters store role data as given, and only toString reads it back, printing roleGameName under
 * the label job.
 */
public class UserExtraData {
	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private int moneyNum;
	private String roleGameName;
	private String others;
	private String gameName;

	public void setDataType(int dataType) { this.dataType = dataType; }
	public void setServerID(int serverID) { this.serverID = serverID; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
	public void setRoleGameName(String roleGameName) { this.roleGameName = roleGameName; }
	public void setOthers(String others) { this.others = others; }
	public void setGameName(String gameName) { this.gameName = gameName; }

	@Override
	public String toString() {
		return "dataType=" + dataType + " serverID=" + serverID + " serverName=" + serverName
				+ " roleID=" + roleID + " roleName=" + roleName + " roleLevel=" + roleLevel
				+ " moneyNum=" + moneyNum + " job=" + roleGameName + " others=" + others + " gameName=" + gameName;
	}
}
