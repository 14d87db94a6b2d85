// Stand-in for Bukkit's ChatColor: the game's § colour codes.
package org.bukkit;

public enum ChatColor {
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), GOLD('6'), GRAY('7'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String text) {
        // Strips § with any next character, not only valid codes.
        return text.replaceAll("§.", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
