/*
 * Defines the bonus sets, each tying a lookup string and a ManufactureType to a list of component
 * entries. The constructor spreads its entries over four parallel lists, so index i of
 * getComponents, getSizes, getTextures and getZIndexMods all describe the same entry. The private
 * CTASAT overloads build those entries and fill in defaults for whatever a constant leaves out.
 * getByName turns a stored string back into its constant.
 */
package com.melberen.pizza.managers.enums;

import com.melberen.christmaslegend.R;

import java.util.ArrayList;

public enum BonusMalus {
    BONUS_PUNTALE("SET_BONUS_PUNTALI", ManufactureType.PIZZA, true, CTASAT(ComponentType.PUNTALE1, ComponentSize.SIZE_1x1), CTASAT(ComponentType.PUNTALE2, ComponentSize.SIZE_1x1)),
    BONUS_VASO("SET_BONUS_VASI", ManufactureType.PIZZA, true, CTASAT(ComponentType.VASO1, ComponentSize.SIZE_1x1), CTASAT(ComponentType.VASO2, ComponentSize.SIZE_1x1)),
    /**
     * Only the two light entries carry texture arrays and a z-index change of -0.02; the other
     * constants get null textures and 0 from the two-argument CTASAT overload.
     */
    BONUS_LUCI("SET_BONUS_LUCI", ManufactureType.PIZZA, true, CTASAT(ComponentType.LUCI1, ComponentSize.SIZE_1x1, new int[]{R.drawable.luci1_00, R.drawable.luci1_01}, -0.02f), CTASAT(ComponentType.LUCI2, ComponentSize.SIZE_1x1, new int[]{R.drawable.luci2_00, R.drawable.luci2_01}, -0.02f));

    /**
     * Lookup key matched by getByName, which differs from the constant's own name(), e.g.
     * BONUS_VASO is found by "SET_BONUS_VASI".
     */
    private String name;
    private ArrayList<ComponentType> components;
    private ArrayList<ComponentSize> sizes;
    private ArrayList<int[]> textures;
    private ArrayList<Float> zIndexMods;
    private boolean isBonus;
    private ManufactureType manufactureType;

    BonusMalus(String name, ManufactureType manufactureType, boolean isBonus, ComponentTypeAndSizeAndTextures... types) {
        this.name = name;
        this.isBonus = isBonus;
        this.manufactureType = manufactureType;
        this.components = new ArrayList<>(types.length);
        this.sizes = new ArrayList<>(types.length);
        this.textures = new ArrayList<>(types.length);
        this.zIndexMods = new ArrayList<>(types.length);
        // One pass appends to all four lists together, keeping them the same length and in the
        // order the entries were given.
        for (int i = 0; i < types.length; i++) {
            this.components.add(types[i].getType());
            this.sizes.add(types[i].getSize());
            this.textures.add(types[i].getTextures());
            this.zIndexMods.add(types[i].getZIndexMod());
        }
    }

    /**
     * Returns the list itself, so a change made through it is seen by every later caller of this
     * constant; the same holds for the other list getters.
     */
    public ArrayList<ComponentType> getComponents() {
        return this.components;
    }

    public String getName() {
        return this.name;
    }

    public ManufactureType getManufactureType() {
        return manufactureType;
    }

    public boolean isBonus() {
        return isBonus;
    }

    public ArrayList<ComponentSize> getSizes() {
        return this.sizes;
    }

    public ArrayList<int[]> getTextures() {
        return this.textures;
    }

    public ArrayList<Float> getZIndexMods() {
        return this.zIndexMods;
    }

    /**
     * Linear search over all constants comparing against the stored name string; null input, or a
     * string matching no constant, yields null.
     */
    static public BonusMalus getByName(String name) {
        if (name != null) {
            for (int i = 0; i < BonusMalus.values().length; i++) {
                if (name.equals(BonusMalus.values()[i].getName()))
                    return BonusMalus.values()[i];
            }
        }
        return null;
    }

    private static class ComponentTypeAndSizeAndTextures {
        private ComponentType type;
        private ComponentSize size;
        private int[] textures;
        private float zIndexMod;

        public ComponentTypeAndSizeAndTextures(ComponentType type, ComponentSize size, int[] textures, float zIndexMod) {
            this.type = type;
            this.size = size;
            this.textures = textures;
            this.zIndexMod = zIndexMod;
        }

        public ComponentSize getSize() {
            return size;
        }

        public ComponentType getType() {
            return type;
        }

        public int[] getTextures() {
            return textures;
        }

        public float getZIndexMod() {
            return zIndexMod;
        }
    }

    private static ComponentTypeAndSizeAndTextures CTASAT(ComponentType type, ComponentSize size, int[] textures, float zIndexMod) {
        return new ComponentTypeAndSizeAndTextures(type, size, textures, zIndexMod);
    }

    private static ComponentTypeAndSizeAndTextures CTASAT(ComponentType type, ComponentSize size, int[] textures) {
        return new ComponentTypeAndSizeAndTextures(type, size, textures, 0);
    }

    /**
     * Form for entries with no textures: textures are null and zIndexMod is 0, so readers of
     * getTextures must allow null elements.
     */
    private static ComponentTypeAndSizeAndTextures CTASAT(ComponentType type, ComponentSize size) {
        return new ComponentTypeAndSizeAndTextures(type, size, null, 0);
    }

    private static ComponentTypeAndSizeAndTextures CTASAT(ComponentType type, ComponentSize size, float zIndexMod) {
        return new ComponentTypeAndSizeAndTextures(type, size, null, zIndexMod);
    }
}
