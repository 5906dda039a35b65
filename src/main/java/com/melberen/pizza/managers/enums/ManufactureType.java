/*
 * Maps each manufacture type to a short code string; getByName returns the constant whose code
 * equals the given string, or null for null or unknown input.
 */
package com.melberen.pizza.managers.enums;

public enum ManufactureType {
    PIZZA("TYPE_P"),
    BIBITA("TYPE_B"),
    DOLCE("TYPE_D");

    private String name;

    ManufactureType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    static public ManufactureType getByName(String name) {
        if (name != null) {
            for (int i = 0; i < ManufactureType.values().length; i++) {
                if (name.equals(ManufactureType.values()[i].getName()))
                    return ManufactureType.values()[i];
            }
        }
        return null;
    }
}
