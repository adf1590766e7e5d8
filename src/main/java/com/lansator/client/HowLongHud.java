/*
 * Draws a timing panel in the top-left corner each frame. Saved totals from storage are added to
 * the tracker's not-yet-flushed ticks, so the totals keep rising between saves. render builds a
 * list of rows: the title, the session, a line per movement status, an optional underwater line,
 * then the held, offhand, armor and looked-at block items. renderRows measures those rows to size
 * the panel, then draws the panel, its markers and the text. Each Row's height and indent drive
 * both the measuring and the drawing, and ticks are shown as clock time at 20 ticks per second.
 */
package com.lansator.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class HowLongHud {
    // Layout
    private static final int MARGIN = 4;
    /**
     * Equal to MARGIN, so the panel starts at screen coordinate 0,0 and its content starts at 4,4.
     */
    private static final int PADDING = 4;
    private static final int TEXT_LINE_HEIGHT = 10;
    private static final int ICON_LINE_HEIGHT = 18;
    private static final int SECTION_GAP = 4;
    private static final int ICON_TEXT_OFFSET = 20; // icon (16) + gap (4)
    private static final int BULLET_TEXT_OFFSET = 8; // bullet (4) + gap (4)
    private static final int BULLET_SIZE = 4;

    // Colors
    private static final int COLOR_BACKGROUND = 0x75000000;  // deep neutral charcoal
    private static final int COLOR_BORDER = 0x3FFFFFFF;      // hairline light border
    private static final int COLOR_ACCENT = 0xFFFFC832;      // warm amber accent
    private static final int COLOR_DIVIDER = 0x35FFFFFF;     // subtle light divider
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_BULLET_UNDERWATER = 0xFF4FC3F7; // bright accent when submerged

    // Armor slots ordered head -> feet for a stable, consistent layout
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Supplies the live counters, the unflushed deltas and the current items; storage supplies the
     * saved totals and the HUD toggle.
     */
    private final TrackingManager tracker;
    private final HowLongStorage storage;

    public HowLongHud(TrackingManager tracker, HowLongStorage storage) {
        this.tracker = tracker;
        this.storage = storage;
    }

    /**
     * Returns before building anything when the HUD is off or there is no player or level, so
     * nothing is drawn on menus. The title must stay the first row, because renderRows places the
     * divider by assuming a text-height row at the top.
     */
    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (!storage.isHudEnabled() || client.player == null || client.level == null) {
            return;
        }

        List<Row> rows = new ArrayList<>();

        // Title
        rows.add(Row.text(Component.translatable("howlong.title").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        rows.add(Row.spacer());

        // Session + playtime
        long playtimeTotal = storage.getPlaytime() + tracker.getUnflushedPlaytimeTicks();
        rows.add(Row.bullet(COLOR_ACCENT,
                buildTimedLine(Component.translatable("howlong.session").withStyle(ChatFormatting.GRAY),
                        tracker.getSessionTicks(), playtimeTotal)));
        rows.add(Row.spacer());

        // Vertical state breakdown with current accumulation
        TrackingManager.Status currentStatus = tracker.getStatus();
        // Every status gets a row. Only the current status adds the unflushed status ticks and
        // shows a running time, because those pending ticks belong to the status that is active
        // now.
        for (TrackingManager.Status status : TrackingManager.Status.values()) {
            boolean active = status == currentStatus;
            long total = storage.getStatus(status.key()) + (active ? tracker.getUnflushedStatusTicks() : 0);
            long current = active ? tracker.getStatusTicks() : 0;
            // Inactive states: dim translucent chip; active state pairs its tint with a crisp dot
            rows.add(Row.bullet(statusBulletColor(status, active),
                    buildStatusLine(status, active, current, total)));
        }

        // Underwater timer (visible only while underwater)
        if (tracker.isUnderwater()) {
            long total = storage.getUnderwater() + tracker.getUnflushedUnderwaterTicks();
            rows.add(Row.bullet(COLOR_BULLET_UNDERWATER,
                    buildTimedLine(Component.translatable("howlong.underwater").withStyle(ChatFormatting.GRAY),
                            tracker.getUnderwaterTicks(), total)));
        }
        rows.add(Row.spacer());

        // Items
        addItemRow(rows, Component.translatable("howlong.held"), tracker.getHeld(), storage::getHeld);
        addItemRow(rows, Component.translatable("howlong.offhand"), tracker.getOffhand(), storage::getOffhand);

        Map<EquipmentSlot, TrackingManager.TrackedItem> armor = tracker.getArmor();
        // Iterating the fixed slot array, not the map, keeps the armor rows in head-to-feet order.
        // Slots with no entry produce no row.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            TrackingManager.TrackedItem tracked = armor.get(slot);
            if (tracked != null) {
                addItemRow(rows, Component.translatable("howlong.armor." + slot.getSerializedName()),
                        tracked, storage::getArmor);
            }
        }

        // Block
        addItemRow(rows, Component.translatable("howlong.block"), tracker.getLookedBlock(), storage::getBlock);

        renderRows(graphics, client.font, rows);
    }

    /**
     * A null tracked item means nothing is in that slot or view, so no row is added. The lookup
     * picks which storage category the saved total comes from, keyed by the item's identifier.
     */
    private void addItemRow(List<Row> rows, Component label, @Nullable TrackingManager.TrackedItem tracked, TotalLookup totals) {
        if (tracked == null) {
            return;
        }
        long total = totals.get(tracked.id()) + tracked.unflushedTicks();
        rows.add(Row.icon(tracked.icon(), buildItemLine(label, tracked.name(), tracked.ticks(), total)));
    }

    /**
     * Runs two passes over the rows. The first takes the widest indent plus text width and the sum
     * of row heights; the second draws each row at a running y.
     */
    private void renderRows(GuiGraphicsExtractor graphics, Font font, List<Row> rows) {
        // Calculate box dimensions
        int contentWidth = 0;
        int contentHeight = 0;
        for (Row row : rows) {
            contentWidth = Math.max(contentWidth, row.textIndent() + font.width(row.text()));
            contentHeight += row.height();
        }

        // Content starts at MARGIN; the panel extends PADDING beyond it on every side
        int boxX = MARGIN - PADDING;
        int boxY = MARGIN - PADDING;
        int boxWidth = contentWidth + PADDING * 2;
        int boxHeight = contentHeight + PADDING * 2;

        // Hairline border, then the flat panel inset one pixel inside it
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, COLOR_BORDER);
        // Filling the background one pixel inside the border fill leaves a one-pixel frame of
        // border colour showing.
        graphics.fill(boxX + 1, boxY + 1, boxX + boxWidth - 1, boxY + boxHeight - 1, COLOR_BACKGROUND);

        // Accent stripe along the left edge
        graphics.fill(boxX + 1, boxY + 1, boxX + 3, boxY + boxHeight - 1, COLOR_ACCENT);

        // Divider beneath the title row
        int titleBottom = boxY + PADDING + TEXT_LINE_HEIGHT;
        graphics.fill(boxX + PADDING, titleBottom - 1, boxX + PADDING + contentWidth, titleBottom, COLOR_DIVIDER);

        int curY = boxY + PADDING;
        for (Row row : rows) {
            // Spacers only advance y. Their empty text also measures zero width, so they never
            // widen the panel.
            if (row.isSpacer()) {
                curY += row.height();
                continue;
            }

            int textX = boxX + PADDING + row.textIndent();
            int textY = curY;

            if (row.icon() != null) {
                // The one-pixel offset centres a 16-pixel item within the 18-pixel row.
                graphics.item(row.icon(), boxX + PADDING, curY + 1);
                // Centres the text in the icon row. A 9-pixel font line height gives an offset of
                // (18 - 9) / 2 = 4.
                textY = curY + (ICON_LINE_HEIGHT - font.lineHeight) / 2;
            }

            // Zero is the no-bullet marker. statusBulletColor always sets a non-zero alpha, so
            // status rows always get a dot.
            if (row.bulletColor() != 0) {
                int bx = boxX + PADDING + 1;
                // For a 10-pixel row and a 4-pixel bullet this is curY + 3, centring the dot
                // vertically.
                int by = curY + (TEXT_LINE_HEIGHT - BULLET_SIZE) / 2;
                graphics.fill(bx, by, bx + BULLET_SIZE, by + BULLET_SIZE, row.bulletColor());
            }

            graphics.text(font, row.text(), textX, textY, COLOR_TEXT);

            curY += row.height();
        }
    }

    @FunctionalInterface
    private interface TotalLookup {
        long get(Identifier id);
    }

    /**
     * The switch covers each Status constant with no default. The alpha is ORed onto the 24-bit
     * RGB, so inactive WALKING gives 0x556BCB5F and active WALKING gives 0xFF6BCB5F.
     */
    private static int statusBulletColor(TrackingManager.Status status, boolean active) {
        int rgb = switch (status) {
            case STANDING -> 0x9AA0A6;  // cool neutral grey
            case WALKING  -> 0x6BCB5F;  // calm green
            case SPRINTING -> 0xFF8A3D;  // vibrant orange
            case SNEAKING -> 0x9B7EDE;  // soft violet
            case SWIMMING -> 0x3D8BFF;  // bright blue
            case JUMPING  -> 0xFFD54F;  // warm yellow
            case FALLING  -> 0xE57373;  // soft red
        };
        // Active state: a crisp, fully-opaque marker. Inactive: a dim translucent chip that recedes.
        int alpha = active ? 0xFF000000 : 0x55000000;
        return alpha | rgb;
    }

    /**
     * Every status line ends with its total, but only the active status also shows a green running
     * time.
     */
    private static Component buildStatusLine(TrackingManager.Status status, boolean active, long currentTicks, long totalTicks) {
        MutableComponent line = status.label().copy().withStyle(active ? ChatFormatting.WHITE : ChatFormatting.GRAY);
        if (active) {
            line.append(Component.literal(" " + formatTime(currentTicks)).withStyle(ChatFormatting.GREEN));
        }
        appendTotal(line, totalTicks);
        return line;
    }

    /**
     * Produces label, a dark colon, the white item name, the green current time, then the total.
     */
    private static Component buildItemLine(Component label, Component name, long currentTicks, long totalTicks) {
        MutableComponent line = label.copy().withStyle(ChatFormatting.GRAY);
        line.append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY));
        line.append(name.copy().withStyle(ChatFormatting.WHITE));
        line.append(Component.literal(" " + formatTime(currentTicks)).withStyle(ChatFormatting.GREEN));
        appendTotal(line, totalTicks);
        return line;
    }

    private static Component buildTimedLine(Component label, long currentTicks, long totalTicks) {
        MutableComponent line = label.copy();
        line.append(Component.literal(" " + formatTime(currentTicks)).withStyle(ChatFormatting.GREEN));
        appendTotal(line, totalTicks);
        return line;
    }

    /**
     * Appends the total in dark grey as " (" + translated label + " time)".
     */
    private static void appendTotal(MutableComponent line, long totalTicks) {
        line.append(Component.literal(" (").withStyle(ChatFormatting.DARK_GRAY));
        line.append(Component.translatable("howlong.total").withStyle(ChatFormatting.DARK_GRAY));
        line.append(Component.literal(" " + formatTime(totalTicks) + ")").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Integer division drops partial seconds, so 19 ticks shows as 0:00. For example, 75000 ticks
     * is 3750 s, shown as 1:02:30, and 1250 ticks is 62 s, shown as 1:02. Below one hour the hours
     * field is left out entirely.
     */
    private static String formatTime(long ticks) {
        long totalSeconds = ticks / 20;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * height is the vertical advance each row adds, for both measuring and drawing. isSpacer rows
     * are counted in the height but skipped when drawing.
     */
    private record Row(@Nullable ItemStack icon, int bulletColor, Component text, int height, boolean isSpacer) {
        private static Row text(Component text) {
            return new Row(null, 0, text, TEXT_LINE_HEIGHT, false);
        }

        private static Row bullet(int bulletColor, Component text) {
            return new Row(null, bulletColor, text, TEXT_LINE_HEIGHT, false);
        }

        private static Row icon(@Nullable ItemStack icon, Component text) {
            return new Row(icon, 0, text, ICON_LINE_HEIGHT, false);
        }

        private static Row spacer() {
            return new Row(null, 0, Component.empty(), SECTION_GAP, true);
        }

        /**
         * An icon takes precedence over a bullet when indenting text. Neither factory sets both,
         * so the order only matters if a row were built with both.
         */
        private int textIndent() {
            if (icon != null) return ICON_TEXT_OFFSET;
            if (bulletColor != 0) return BULLET_TEXT_OFFSET;
            return 0;
        }

        /**
         * Restates the generated accessor so that it carries the Nullable annotation, which
         * matches the null checks in renderRows.
         */
        @Nullable
        @Override
        public ItemStack icon() {
            return icon;
        }
    }
}
