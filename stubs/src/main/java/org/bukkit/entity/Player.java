package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Stand-in for Bukkit's Player: a name, an operator flag, permissions, and the lines sent to the player. */
public class Player {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    public final List<String> received = new ArrayList<>();

    public Player(String name, boolean op, String... permissions) {
        this.name = name;
        this.op = op;
        this.permissions = Set.of(permissions);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public void sendMessage(String message) {
        received.add(message);
    }

    /**
     * Ops get no extra permissions here, unlike Bukkit.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOp() {
        return op;
    }
}
