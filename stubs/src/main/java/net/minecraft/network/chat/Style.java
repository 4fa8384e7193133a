// Stand-in for Minecraft's chat style: only the click event is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ClickEvent clickEvent) {
    public Style withColor(final ChatFormatting color) {
        return this;
    }

    public Style withBold(final Boolean bold) {
        return this;
    }

    public Style withClickEvent(final ClickEvent event) {
        return new Style(event);
    }
}
