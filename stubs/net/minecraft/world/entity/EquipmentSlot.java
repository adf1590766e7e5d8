// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND("mainhand"),
    OFFHAND("offhand"),
    HEAD("head"),
    CHEST("chest"),
    LEGS("legs"),
    FEET("feet");

    private final String name;

    EquipmentSlot(String name) {
        this.name = name;
    }

    public String getSerializedName() {
        return this.name;
    }
}
