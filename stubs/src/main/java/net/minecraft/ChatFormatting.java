// Stand-in for Minecraft's chat formatting.
package net.minecraft;

public enum ChatFormatting {
    RED, DARK_PURPLE, LIGHT_PURPLE, GRAY, GREEN, BOLD
}
