/*
 * Counts, once per client tick, how long each hand item, armor piece, targeted block, movement
 * status and underwater spell lasts. Each streak keeps two counters: a running total that the
 * getters show, and an unflushed amount not yet written. When the tracked thing changes, the
 * unflushed amount goes into HowLongStorage, through a method reference passed as TotalConsumer
 * for items and blocks or through a direct call for status, underwater and playtime. flush() and
 * reset() write whatever is still pending. resetCurrent() throws it away instead.
 */
package com.lansator.client;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the local player and world each client tick, counts how long the
 * player has the same item in hand / in an armor slot, same block targeted,
 * the player's activity status (standing / walking / sprinting / sneaking /
 * swimming / jumping / falling) and how long they spend underwater, and flushes
 * those streaks into {@link HowLongStorage} when the streak changes, on
 * {@link #flush()} and on {@link #reset()}.
 */
public class TrackingManager {

    /**
     * tickArmor scans only these four slots, so hand items never get into the armor map.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /** Horizontal movement (blocks/tick) above which the player counts as walking. */
    private static final double WALKING_SPEED_THRESHOLD = 0.01D;

    /** Activity the player is currently doing, recorded via {@link HowLongStorage#addStatus}. */
    public enum Status {
        STANDING("standing"),
        WALKING("walking"),
        SPRINTING("sprinting"),
        SNEAKING("sneaking"),
        SWIMMING("swimming"),
        JUMPING("jumping"),
        FALLING("falling");

        /**
         * The key serves both as the storage key passed to addStatus and as the suffix of the
         * translation key.
         */
        private final String key;

        Status(String key) {
            this.key = key;
        }

        public String key() {
            return this.key;
        }

        /**
         * For example, SPRINTING becomes the translation key "howlong.status.sprinting".
         */
        public Component label() {
            return Component.translatable("howlong.status." + this.key);
        }
    }

    private final HowLongStorage storage;

    /**
     * Null means the hand is empty. The field is replaced by a new TrackedItem whenever the item
     * id in that hand changes.
     */
    @Nullable
    private TrackedItem held;
    @Nullable
    private TrackedItem offhand;
    /**
     * The map holds entries only for occupied slots. A slot that empties is removed rather than
     * mapped to null.
     */
    private final Map<EquipmentSlot, TrackedItem> armor = new EnumMap<>(EquipmentSlot.class);
    /**
     * Only the position is compared to detect a new target. The block's id, name and icon are
     * captured once, when the position is first targeted.
     */
    @Nullable
    private BlockPos lookedPos;
    @Nullable
    private TrackedItem lookedBlock;

    /**
     * statusTicks is the visible streak. unflushedStatusTicks is the part not yet written to
     * storage.
     */
    private Status status = Status.STANDING;
    private long statusTicks;
    private long unflushedStatusTicks;

    private boolean underwater;
    private long underwaterTicks;
    private long unflushedUnderwaterTicks;

    /** Ticks played since the last {@link #reset()}. */
    private long sessionTicks;
    /**
     * flushPlaytime clears this counter. sessionTicks is cleared only by reset.
     */
    private long unflushedPlaytimeTicks;

    public TrackingManager(HowLongStorage storage) {
        this.storage = storage;
    }

    public void tick(Minecraft client) {
        LocalPlayer player = client.player;

        // Nothing is counted while there is no player or level, so time without a loaded world
        // adds no playtime.
        if (player == null || client.level == null) {
            return;
        }

        this.sessionTicks++;
        this.unflushedPlaytimeTicks++;

        this.tickHand(player, true);
        this.tickHand(player, false);
        this.tickArmor(player);
        this.tickBlock(client);
        this.tickStatus(player);
        this.tickUnderwater(player);
    }

    private void tickHand(LocalPlayer player, boolean mainHand) {
        ItemStack stack = mainHand ? player.getMainHandItem() : player.getOffhandItem();
        // An empty stack gives a null id, so emptying a hand ends the streak and leaves the field
        // null.
        Identifier id = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
        TrackedItem tracked = mainHand ? this.held : this.offhand;

        // Streaks match on item id only. Eating from a stack of 64 down to 63 keeps the same
        // streak, even though the stack changed.
        if (tracked != null && Objects.equals(id, tracked.id())) {
            tracked.increment();
        } else {
            // The old streak's pending ticks are written before the object is dropped. The new
            // TrackedItem starts at zero and first counts on the following tick.
            this.flushHand(mainHand);
            // The copy fixes the icon at this moment, so later changes to the live stack don't
            // reach it.
            tracked = (id == null) ? null : new TrackedItem(id, stack.getHoverName(), stack.copy());
        }

        if (mainHand) {
            this.held = tracked;
        } else {
            this.offhand = tracked;
        }
    }

    private void tickArmor(LocalPlayer player) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            Identifier id = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
            TrackedItem tracked = this.armor.get(slot);

            if (tracked != null && Objects.equals(id, tracked.id())) {
                tracked.increment();
            } else {
                if (tracked != null) {
                    // Armor totals are keyed by item id, not by slot. The same helmet worn twice
                    // adds to one total.
                    tracked.flushInto(this.storage::addArmor);
                    this.armor.remove(slot);
                }
                if (id != null) {
                    this.armor.put(slot, new TrackedItem(id, stack.getHoverName(), stack.copy()));
                }
            }
        }
    }

    private void tickBlock(Minecraft client) {
        BlockPos pos = null;

        // Counting happens only with no screen open and a hit of type BLOCK. This means a
        // BlockHitResult of type MISS gives no target.
        if (client.gui.screen() == null && client.hitResult instanceof BlockHitResult blockHit
                && client.hitResult.getType() == HitResult.Type.BLOCK) {
            pos = blockHit.getBlockPos();
        }

        if (pos == null) {
            this.flushLooked();
            this.lookedPos = null;
            this.lookedBlock = null;
            return;
        }

        // Only the position is compared. If the block at that position is broken and replaced
        // while still targeted, the streak goes on under the first block's id.
        if (pos.equals(this.lookedPos) && this.lookedBlock != null) {
            this.lookedBlock.increment();
        } else {
            this.flushLooked();
            this.lookedPos = pos;
            BlockState state = client.level.getBlockState(pos);
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // A block with no item form gives an empty stack, which is stored as a null icon.
            ItemStack icon = new ItemStack(state.getBlock().asItem());

            this.lookedBlock = new TrackedItem(id, state.getBlock().getName(), icon.isEmpty() ? null : icon);
        }
    }

    private void tickStatus(LocalPlayer player) {
        Status newStatus = this.detectStatus(player);

        // The old status's ticks are written under its own key before switching. The new status
        // starts at zero, as with items.
        if (newStatus != this.status) {
            this.flushStatus();
            this.status = newStatus;
            this.statusTicks = 0L;
        } else {
            this.statusTicks++;
            this.unflushedStatusTicks++;
        }
    }

    private Status detectStatus(LocalPlayer player) {
        // The checks run in this order: swimming, then airborne, then sneaking, then moving, then
        // standing. The first match wins.
        if (player.isInWater() && !player.onGround()) {
            return Status.SWIMMING;
        }

        // Example: the first airborne tick with positive vertical speed gives JUMPING. That stays
        // for the whole air time, even while descending. Stepping off a ledge, with vertical speed
        // at or below zero, gives FALLING instead.
        if (!player.onGround()) {
            // Keep the jumping/falling status for the rest of the air-time.
            if (this.status == Status.JUMPING || this.status == Status.FALLING) {
                return this.status;
            }
            return player.getDeltaMovement().y > 0.0D ? Status.JUMPING : Status.FALLING;
        }

        if (player.isCrouching()) {
            return Status.SNEAKING;
        }

        // The speed is in blocks per tick. A speed of 0.005 counts as STANDING, while 0.1 counts
        // as WALKING, or as SPRINTING if the sprint flag is set.
        if (player.getDeltaMovement().horizontalDistance() > WALKING_SPEED_THRESHOLD) {
            return player.isSprinting() ? Status.SPRINTING : Status.WALKING;
        }

        return Status.STANDING;
    }

    private void tickUnderwater(LocalPlayer player) {
        boolean nowUnderwater = player.isUnderWater();

        if (nowUnderwater != this.underwater) {
            this.flushUnderwater();
            this.underwater = nowUnderwater;
            this.underwaterTicks = 0L;
        } else if (this.underwater) {
            this.underwaterTicks++;
            this.unflushedUnderwaterTicks++;
        }
    }

    /**
     * The field is not cleared here. tickHand overwrites it, and reset nulls it itself.
     */
    private void flushHand(boolean mainHand) {
        TrackedItem tracked = mainHand ? this.held : this.offhand;

        if (tracked != null) {
            if (mainHand) {
                tracked.flushInto(this.storage::addHeld);
            } else {
                tracked.flushInto(this.storage::addOffhand);
            }
        }
    }

    private void flushLooked() {
        if (this.lookedBlock != null) {
            this.lookedBlock.flushInto(this.storage::addBlock);
        }
    }

    private void flushStatus() {
        // The guard keeps zero-tick entries out of storage. It also makes repeated flush calls
        // harmless.
        if (this.unflushedStatusTicks > 0L) {
            this.storage.addStatus(this.status.key(), this.unflushedStatusTicks);
            this.unflushedStatusTicks = 0L;
        }
    }

    private void flushUnderwater() {
        if (this.unflushedUnderwaterTicks > 0L) {
            this.storage.addUnderwater(this.unflushedUnderwaterTicks);
            this.unflushedUnderwaterTicks = 0L;
        }
    }

    private void flushPlaytime() {
        if (this.unflushedPlaytimeTicks > 0L) {
            this.storage.addPlaytime(this.unflushedPlaytimeTicks);
            this.unflushedPlaytimeTicks = 0L;
        }
    }

    /** Flushes pending streaks into storage and clears all in-memory state. */
    public void reset() {
        // Each category is flushed before its fields are cleared. Clearing first would lose the
        // pending ticks. The flush helpers also zero the unflushed counters, so reset needs no
        // separate step for them.
        this.flushHand(true);
        this.held = null;
        this.flushHand(false);
        this.offhand = null;

        for (TrackedItem tracked : this.armor.values()) {
            tracked.flushInto(this.storage::addArmor);
        }
        this.armor.clear();

        this.flushLooked();
        this.lookedPos = null;
        this.lookedBlock = null;

        this.flushStatus();
        this.status = Status.STANDING;
        this.statusTicks = 0L;

        this.flushUnderwater();
        this.underwater = false;
        this.underwaterTicks = 0L;

        this.flushPlaytime();
        this.sessionTicks = 0L;
    }

    /** Flushes pending streaks into storage without clearing in-memory state. */
    public void flush() {
        // The tracked objects stay in place, so counting goes on into the same streak afterwards.
        // Only the unflushed part starts over, so nothing is counted twice.
        this.flushHand(true);
        this.flushHand(false);

        for (TrackedItem tracked : this.armor.values()) {
            tracked.flushInto(this.storage::addArmor);
        }

        this.flushLooked();

        this.flushStatus();
        this.flushUnderwater();
        this.flushPlaytime();
    }

    /** Zeroes the current streak counters, discarding unflushed ticks, without touching storage totals. */
    public void resetCurrent() {
        // The pending playtime, status and underwater ticks are dropped, but sessionTicks is kept.
        // The tracked identities also stay, so the next tick goes on with the same objects, now
        // counting from zero.
        if (this.held != null) {
            this.held.resetTicks();
        }
        if (this.offhand != null) {
            this.offhand.resetTicks();
        }
        for (TrackedItem tracked : this.armor.values()) {
            tracked.resetTicks();
        }
        if (this.lookedBlock != null) {
            this.lookedBlock.resetTicks();
        }
        this.statusTicks = 0L;
        this.unflushedStatusTicks = 0L;
        this.underwaterTicks = 0L;
        this.unflushedUnderwaterTicks = 0L;
        this.unflushedPlaytimeTicks = 0L;
    }

    @Nullable
    public TrackedItem getHeld() {
        return this.held;
    }

    @Nullable
    public TrackedItem getOffhand() {
        return this.offhand;
    }

    public Map<EquipmentSlot, TrackedItem> getArmor() {
        // The view is read-only and still reflects later ticks, because it wraps the live map.
        return Collections.unmodifiableMap(this.armor);
    }

    @Nullable
    public TrackedItem getLookedBlock() {
        return this.lookedBlock;
    }

    public Status getStatus() {
        return this.status;
    }

    public long getStatusTicks() {
        return this.statusTicks;
    }

    public long getUnflushedStatusTicks() {
        return this.unflushedStatusTicks;
    }

    public boolean isUnderwater() {
        return this.underwater;
    }

    public long getUnderwaterTicks() {
        return this.underwaterTicks;
    }

    public long getUnflushedUnderwaterTicks() {
        return this.unflushedUnderwaterTicks;
    }

    public long getSessionTicks() {
        return this.sessionTicks;
    }

    public long getUnflushedPlaytimeTicks() {
        return this.unflushedPlaytimeTicks;
    }

    /** A single tracked item (or block target): current ticks plus a cached icon/name. */
    public static final class TrackedItem {

        /**
         * The id is the key used for storage. The name and icon are fixed when the object is
         * created.
         */
        private final Identifier id;
        private final Component name;
        @Nullable
        private final ItemStack icon;

        /** Ticks in the current streak; zeroed on {@link #resetTicks}. */
        private long ticks;
        /** Ticks added since the last flush; flushed into storage and zeroed. */
        private long unflushedTicks;

        private TrackedItem(Identifier id, Component name, @Nullable ItemStack icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }

        private void increment() {
            this.ticks++;
            this.unflushedTicks++;
        }

        private void flushInto(TotalConsumer consumer) {
            // The zero guard means a streak that never got past its first tick writes nothing.
            if (this.unflushedTicks > 0L) {
                consumer.add(this.id, this.unflushedTicks);
                this.unflushedTicks = 0L;
            }
        }

        private void resetTicks() {
            this.ticks = 0L;
            this.unflushedTicks = 0L;
        }

        public Identifier id() {
            return this.id;
        }

        public Component name() {
            return this.name;
        }

        @Nullable
        public ItemStack icon() {
            return this.icon;
        }

        public long ticks() {
            return this.ticks;
        }

        public long unflushedTicks() {
            return this.unflushedTicks;
        }
    }

    /**
     * This lets the one flushInto method target addHeld, addOffhand, addArmor or addBlock through
     * method references.
     */
    @FunctionalInterface
    private interface TotalConsumer {
        void add(Identifier id, long ticks);
    }
}
