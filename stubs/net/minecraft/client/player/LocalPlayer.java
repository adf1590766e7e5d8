// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    // Movement state, set by the host
    public boolean onGround = true;
    public boolean inWater;
    public boolean underWater;
    public boolean crouching;
    public boolean sprinting;
    public Vec3 deltaMovement = new Vec3(0, 0, 0);

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.items.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.items.put(slot, stack);
    }

    public boolean isInWater() {
        return this.inWater;
    }

    public boolean isUnderWater() {
        return this.underWater;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public boolean isCrouching() {
        return this.crouching;
    }

    public boolean isSprinting() {
        return this.sprinting;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    /**
     * Unlike the game, which adds the message to the chat window, this stub prints it to standard
     * output after `[chat] `, which the tests read.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
