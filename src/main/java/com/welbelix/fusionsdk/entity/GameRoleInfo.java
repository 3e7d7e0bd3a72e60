/*
 * Immutable record of the player's server and role. PaymentManager sends serverId and roleId with
 * each order request, and toString prints all four fields.
 */
package com.welbelix.fusionsdk.entity;

/**
 * The player's role in the game: its server and its name.
 */
public class GameRoleInfo {

    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;

    public GameRoleInfo(String serverId, String serverName, String roleId, String roleName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    public String toString() {
        return "GameRoleInfo [serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + "]";
    }
}
