package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerKickEvent: a player is kicked, with the line shown to everyone. */
public class PlayerKickEvent extends PlayerEvent {
    private String leaveMessage;

    /**
     * No kick reason here; Bukkit's constructor also takes one.
     */
    public PlayerKickEvent(Player player, String leaveMessage) {
        super(player);
        this.leaveMessage = leaveMessage;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }
}
