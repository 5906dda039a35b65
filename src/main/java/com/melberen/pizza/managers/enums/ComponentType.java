/*
 * Lists the components, each with a lookup name and, for most, a sound key; getByName maps a
 * stored name string back to its constant. Constants built with the one-argument constructor (B11,
 * B12, C10, C11, C12) have a null sound. Constants built with the one- or two-argument
 * constructors also leave extraSound null and extraTexture 0.
 */
package com.melberen.pizza.managers.enums;

public enum ComponentType {
    /**
     * Sound keys repeat across constants (LUCI1, VASO1 and PUNTALE1 all use "ingredientimisti4"),
     * so only the first string identifies a constant.
     */
    ALBERO1("albero1", "addobbi30"),
    ALBERO2("albero2", "addobbi31"),
    ALBERO3("albero3", "addobbi32"),
    LUCI1("luci1", "ingredientimisti4"),
    LUCI2("luci2", "ingredientimisti2"),
    VASO1("vaso1", "ingredientimisti4"),
    VASO2("vaso2", "ingredientimisti2"),
    PUNTALE1("puntale1", "ingredientimisti4"),
    PUNTALE2("puntale2", "ingredientimisti2"),
    //PIZZA
    PASTA_ROTONDA("pasta_rotonda", "ingredientimisti2"),
    IMPASTO("impasto", "ingredientimisti9"),
    SALSAEBASTA("salsaebasta", "ingredientimisti9"),
    SALSAMOZZARELLA("salsamozzarella", "ingredientimisti9"),
    BASILICO("basilico", "ingredientimisti5"),
    //INGREDIENTI
    tomato("tomato", "ingredientimisti1"),
    fogliolina("fogliolina", "ingredientimisti3"),
    rana("rana", "ingredientimisti5"),
    cherry("cherry", "ingredientimisti6"),
    //CANDELE e OMBRELLINI
    candela_00("candela_00", "ingredientimisti7"),
    candela_01("candela_01", "ingredientimisti8"),
    candela_02("candela_02", "ingredientimisti9"),
    OMBRELLINO_00("ombrellino_00", "ingredientimisti2"),
    OMBRELLINO_01("ombrellino_01", "ingredientimisti4"),
    OMBRELLINO_02("ombrellino_02", "ingredientimisti2"),
    //LETTERE
    A1("a1", "ingredientimisti1"),
    A2("a2", "ingredientimisti1"),
    A3("a3", "ingredientimisti2"),
    A4("a4", "ingredientimisti3"),
    A5("a5", "ingredientimisti4"),
    A6("a6", "ingredientimisti5"),
    A7("a7", "ingredientimisti6"),
    A8("a8", "ingredientimisti7"),
    A9("a9", "ingredientimisti8"),
    A10("a10", "ingredientimisti9"),
    A11("a11", "ingredientimisti2"),
    A12("a12", "ingredientimisti2"),
    B1("b1", "ingredientimisti1"),
    B2("b2", "ingredientimisti2"),
    B3("b3", "ingredientimisti3"),
    B4("b4", "ingredientimisti4"),
    B5("b5", "ingredientimisti5"),
    B6("b6", "ingredientimisti6"),
    B7("b7", "ingredientimisti7"),
    B8("b8", "ingredientimisti8"),
    B9("b9", "ingredientimisti9"),
    B10("b10", "ingredientimisti1"),
    /**
     * No sound key is given here, so getSound returns null for this and the other single-argument
     * constants.
     */
    B11("b11"),
    B12("b12"),
    C1("c1", "ingredientimisti1"),
    C2("c2", "ingredientimisti2"),
    C3("c3", "ingredientimisti3"),
    C4("c4", "ingredientimisti4"),
    C5("c5", "ingredientimisti5"),
    C6("c6", "ingredientimisti6"),
    C7("c7", "ingredientimisti7"),
    C8("c8", "ingredientimisti8"),
    C9("c9", "ingredientimisti9"),
    C10("c10"),
    C11("c11"),
    C12("c12"),
    //DOLCI e BIBITE
    DOLCE1("dolce1", "addobbi29"),
    DOLCE2("dolce2", "addobbi30"),
    DOLCE3("dolce3", "addobbi31"),
    DRINK1("drink1", "addobbi32"),
    DRINK2("drink2", "addobbi29"),
    DRINK3("drink3", "addobbi30"),
    GHIACCIO("ghiaccio", "addobbi29");

    /**
     * Lookup key used by getByName; each listed constant has a distinct one.
     */
    private String name;
    private String sound;
    private String extraSound;
    private int extraTexture;

    ComponentType(String name) {
        this.name = name;
    }

    ComponentType(String name, String sound) {
        this.name = name;
        this.sound = sound;
    }

    /**
     * Only constructor that sets extraSound and extraTexture; the other two leave them at null and
     * 0.
     */
    ComponentType(String name, String sound, String extraSound, int extraTextures) {
        this.name = name;
        this.sound = sound;
        this.extraTexture = extraTextures;
        this.extraSound = extraSound;
    }

    public String getName() {
        return name;
    }

    public String getSound() {
        return sound;
    }

    public String getExtraSound() {
        return extraSound;
    }

    public int getExtraTexture() {
        return extraTexture;
    }

    /**
     * Linear search comparing against getName, which holds lowercase strings such as "luci1"
     * rather than constant names, so "LUCI1" finds nothing; null input or no match returns null.
     */
    static public ComponentType getByName(String name) {
        if (name != null) {
            for (int i = 0; i < ComponentType.values().length; i++) {
                if (name.equals(ComponentType.values()[i].getName()))
                    return ComponentType.values()[i];
            }
        }
        return null;
    }
}
