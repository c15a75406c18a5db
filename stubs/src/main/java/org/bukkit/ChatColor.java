// Stand-in for Bukkit's ChatColor: each colour or format prints as its § code.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four of Bukkit's codes.
     */
    GREEN('a'), RED('c'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
