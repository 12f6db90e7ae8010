/* Stand-in for the QuickSDK channel SDK, which cannot be had here: only what QuickAdapter calls. */
package com.quicksdk.entity;

/**
 * Stores role details as strings set one by one; only toString reads them back, printing null for
 * any left unset.
 */
public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel,
            gameBalance, partyName, roleCreateTime, gameRolePower;

    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    public void setGameUserLevel(String v) { gameUserLevel = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setGameBalance(String v) { gameBalance = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    public void setGameRolePower(String v) { gameRolePower = v; }

    @Override
    public String toString() {
        return "server=" + serverID + "/" + serverName + ", role=" + gameRoleID + "/" + gameRoleName
                + ", level=" + gameUserLevel + ", vip=" + vipLevel + ", balance=" + gameBalance
                + ", party=" + partyName + ", created=" + roleCreateTime + ", power=" + gameRolePower;
    }
}
