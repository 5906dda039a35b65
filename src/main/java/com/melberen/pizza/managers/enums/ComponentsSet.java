/*
 * Defines a fixed catalogue of named component sets. Each set is tied to a ManufactureType and
 * lists components, each with a size, an enabled flag, a shadow flag and a z-index modifier. Each
 * constant is declared through the private CTAS factories, whose ComponentTypeAndSize records the
 * constructor unpacks into five parallel lists indexed alike, so entry i of every list describes
 * the same component. Callers read those lists through the getters, or find a constant by its
 * string name with getByName. Within each family the constants repeat the same component order and
 * differ only in which entries are enabled and in the -0.01f modifier some entries carry once they
 * switch on.
 */
package com.melberen.pizza.managers.enums;

import java.util.ArrayList;

/**
 * The constant names such as SETBASE03 differ from the string names such as SET_BASE_03 passed to
 * the constructor, so Enum.valueOf on a stored string will not find a constant; lookups by string
 * go through getByName.
 */
public enum ComponentsSet {
    /**
     * A single three-entry set, unlike the rest: every entry uses SIZE_2x2 and the two-argument
     * factory, so all three are enabled with no z-index offset and no shadow.
     */
    PASTE_SALSE_01("SET_PS_01", ManufactureType.PIZZA, CTAS(ComponentType.ALBERO1, ComponentSize.SIZE_2x2), CTAS(ComponentType.ALBERO2, ComponentSize.SIZE_2x2), CTAS(ComponentType.ALBERO3, ComponentSize.SIZE_2x2)),

    /**
     * Ten-entry family from SET_BASE_03 to SET_BASE_10 with the same component order at every
     * level; the two-digit suffix equals the count of enabled entries. Here A2, A1 and B1 come
     * from the two-argument factory and the other seven pass false, giving 3 enabled.
     */
    SETBASE03("SET_BASE_03", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, false)),
    /**
     * Each next level changes exactly one entry from false to enabled. Here A3 switches on with
     * -0.01f, so 3 + 1 = 4 enabled. Because positions never move, index i names the same
     * ComponentType in all eight levels.
     */
    SETBASE04("SET_BASE_04", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    SETBASE05("SET_BASE_05", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    SETBASE06("SET_BASE_06", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    SETBASE07("SET_BASE_07", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    SETBASE08("SET_BASE_08", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    SETBASE09("SET_BASE_09", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    /**
     * The top level enables all ten entries. C3 and A3 are the only entries of this family
     * declared with the float factory, so they are the only ones whose z-index modifier is -0.01f
     * rather than the default 0.
     */
    SETBASE10("SET_BASE_10", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f)),
    /**
     * Family A follows the same rule: A2, A1, A4 and A3 are enabled (A3 with -0.01f), giving 4 for
     * SET_A_04. The following levels enable A5, A6, A7, A8, A9 and A10 in that order, with A6 also
     * taking -0.01f.
     */
    SETA04("SET_A_04", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1, false)),
    SETA05("SET_A_05", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1, false)),
    SETA06("SET_A_06", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1, false)),
    SETA07("SET_A_07", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1)),
    SETA08("SET_A_08", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1)),
    SETA09("SET_A_09", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1)),
    SETA10("SET_A_10", ManufactureType.PIZZA, CTAS(ComponentType.A2, ComponentSize.SIZE_1x1), CTAS(ComponentType.A1, ComponentSize.SIZE_1x1), CTAS(ComponentType.A6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A9, ComponentSize.SIZE_1x1), CTAS(ComponentType.A4, ComponentSize.SIZE_1x1), CTAS(ComponentType.A5, ComponentSize.SIZE_1x1), CTAS(ComponentType.A10, ComponentSize.SIZE_1x1), CTAS(ComponentType.A3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.A8, ComponentSize.SIZE_1x1), CTAS(ComponentType.A7, ComponentSize.SIZE_1x1)),

    /**
     * Family B starts with B1, B2 and B3 enabled, giving 3. The later levels enable B4, B5, B6,
     * B7, B8, B9 and B10 in turn, and B6 and B8 gain -0.01f when they switch on.
     */
    SETB03("SET_B_03", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1, false)),
    SETB04("SET_B_04", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    SETB05("SET_B_05", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    SETB06("SET_B_06", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    SETB07("SET_B_07", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    SETB08("SET_B_08", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    SETB09("SET_B_09", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    SETB10("SET_B_10", ManufactureType.PIZZA, CTAS(ComponentType.B7, ComponentSize.SIZE_1x1), CTAS(ComponentType.B1, ComponentSize.SIZE_1x1), CTAS(ComponentType.B2, ComponentSize.SIZE_1x1), CTAS(ComponentType.B6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B9, ComponentSize.SIZE_1x1), CTAS(ComponentType.B10, ComponentSize.SIZE_1x1), CTAS(ComponentType.B5, ComponentSize.SIZE_1x1), CTAS(ComponentType.B3, ComponentSize.SIZE_1x1), CTAS(ComponentType.B8, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.B4, ComponentSize.SIZE_1x1)),
    /**
     * Family C starts with C2, C1 and C3 enabled, giving 3, with C3 already carrying -0.01f. The
     * later levels enable C4 through C10 in turn, and C6 also takes -0.01f.
     */
    SETC03("SET_C_03", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC04("SET_C_04", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC05("SET_C_05", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC06("SET_C_06", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC07("SET_C_07", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC08("SET_C_08", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC09("SET_C_09", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1, false)),
    SETC10("SET_C_10", ManufactureType.PIZZA, CTAS(ComponentType.C2, ComponentSize.SIZE_1x1), CTAS(ComponentType.C1, ComponentSize.SIZE_1x1), CTAS(ComponentType.C6, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C5, ComponentSize.SIZE_1x1), CTAS(ComponentType.C9, ComponentSize.SIZE_1x1), CTAS(ComponentType.C3, ComponentSize.SIZE_1x1, -0.01f), CTAS(ComponentType.C4, ComponentSize.SIZE_1x1), CTAS(ComponentType.C7, ComponentSize.SIZE_1x1), CTAS(ComponentType.C8, ComponentSize.SIZE_1x1), CTAS(ComponentType.C10, ComponentSize.SIZE_1x1)),


    /**
     * DOLCE sets count from 0: SET_DOLCI_00 has all three entries disabled, and each next level
     * enables one more in list order, so SET_DOLCI_03 has all three on.
     */
    DOLCI00("SET_DOLCI_00", ManufactureType.DOLCE, CTAS(ComponentType.DOLCE1, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.DOLCE2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.DOLCE3, ComponentSize.SIZE_1x1, false)),
    DOLCI01("SET_DOLCI_01", ManufactureType.DOLCE, CTAS(ComponentType.DOLCE1, ComponentSize.SIZE_1x1), CTAS(ComponentType.DOLCE2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.DOLCE3, ComponentSize.SIZE_1x1, false)),
    DOLCI02("SET_DOLCI_02", ManufactureType.DOLCE, CTAS(ComponentType.DOLCE1, ComponentSize.SIZE_1x1), CTAS(ComponentType.DOLCE2, ComponentSize.SIZE_1x1), CTAS(ComponentType.DOLCE3, ComponentSize.SIZE_1x1, false)),
    DOLCI03("SET_DOLCI_03", ManufactureType.DOLCE, CTAS(ComponentType.DOLCE1, ComponentSize.SIZE_1x1), CTAS(ComponentType.DOLCE2, ComponentSize.SIZE_1x1), CTAS(ComponentType.DOLCE3, ComponentSize.SIZE_1x1)),

    /**
     * The BIBITA sets mirror the DOLCE pattern over DRINK1 to DRINK3, again going from 0 to 3
     * enabled entries.
     */
    BIBITE00("SET_DRINK_00", ManufactureType.BIBITA, CTAS(ComponentType.DRINK1, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.DRINK2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.DRINK3, ComponentSize.SIZE_1x1, false)),
    BIBITE01("SET_DRINK_01", ManufactureType.BIBITA, CTAS(ComponentType.DRINK1, ComponentSize.SIZE_1x1), CTAS(ComponentType.DRINK2, ComponentSize.SIZE_1x1, false), CTAS(ComponentType.DRINK3, ComponentSize.SIZE_1x1, false)),
    BIBITE02("SET_DRINK_02", ManufactureType.BIBITA, CTAS(ComponentType.DRINK1, ComponentSize.SIZE_1x1), CTAS(ComponentType.DRINK2, ComponentSize.SIZE_1x1), CTAS(ComponentType.DRINK3, ComponentSize.SIZE_1x1, false)),
    BIBITE03("SET_DRINK_03", ManufactureType.BIBITA, CTAS(ComponentType.DRINK1, ComponentSize.SIZE_1x1), CTAS(ComponentType.DRINK2, ComponentSize.SIZE_1x1), CTAS(ComponentType.DRINK3, ComponentSize.SIZE_1x1));


    /**
     * The string key matched by getByName; it is unique among the declared constants.
     */
    private String name;
    private ManufactureType manufactureType;
    /**
     * The five lists below are parallel: the constructor fills them in one loop, so they always
     * have the same length and index i refers to the same declared entry in each.
     */
    private ArrayList<ComponentType> components;
    private ArrayList<ComponentSize> sizes;
    /**
     * True where the entry was declared through the two-argument or float factory, false where the
     * boolean factory was given false.
     */
    private ArrayList<Boolean> enables;
    /**
     * Filled from ComponentTypeAndSize.isShadow. Every CTAS overload leaves shadow false, so each
     * value in the declared sets is false.
     */
    private ArrayList<Boolean> shadows;
    /**
     * Holds -0.01f for entries declared with the float factory and 0 for all others, since the
     * other constructors leave the float field at Java's default.
     */
    private ArrayList<Float> zIndexMods;

    /**
     * Runs once per constant when the enum class initializes. The order of the varargs array
     * becomes the list order that callers see.
     */
    ComponentsSet(String name, ManufactureType manufactureType, ComponentTypeAndSize... types) {
        this.name = name;
        this.manufactureType = manufactureType;
        // Presizing to types.length avoids growth while the loop appends. An empty argument list
        // would leave all five lists empty.
        components = new ArrayList<ComponentType>(types.length);
        sizes = new ArrayList<ComponentSize>(types.length);
        enables = new ArrayList<Boolean>(types.length);
        shadows = new ArrayList<Boolean>(types.length);
        zIndexMods = new ArrayList<Float>(types.length);
        // Copies one record per iteration into all five lists, which keeps their indices aligned;
        // a new list must be filled here as well.
        for (int i = 0; i < types.length; i++) {
            components.add(types[i].getType());
            sizes.add(types[i].getSize());
            enables.add(types[i].isEnabled());
            shadows.add(types[i].isShadow());
            zIndexMods.add(types[i].getZIndexMod());
        }
    }

    /**
     * Returns the constant's own list, not a copy. Each enum constant exists once, so a caller
     * that modifies this list changes the set for every other caller.
     */
    public ArrayList<ComponentType> getComponents() {
        return components;
    }

    /**
     * Returns the string key such as SET_C_07, which is not the value of the enum's name().
     */
    public String getName() {
        return name;
    }

    /**
     * PIZZA covers PASTE_SALSE_01 and the base and lettered families; DOLCE and BIBITA each cover
     * one three-entry family.
     */
    public ManufactureType getManufactureType() {
        return manufactureType;
    }

    /**
     * Returns the same list object on each call; getSizes().get(i) is the size of
     * getComponents().get(i).
     */
    public ArrayList<ComponentSize> getSizes() {
        return sizes;
    }

    /**
     * getEnables().get(i) tells whether component i is on. For SETBASE03, only indices 0, 1 and 5
     * (A2, A1, B1) are true.
     */
    public ArrayList<Boolean> getEnables() {
        return enables;
    }

    /**
     * Shares its indices with getComponents, like the other list getters.
     */
    public ArrayList<Boolean> getShadows() {
        return shadows;
    }

    /**
     * For SETBASE10, indices 2 and 9 (C3 and A3) give -0.01f and every other index gives 0.
     */
    public ArrayList<Float> getZIndexMods() {
        return zIndexMods;
    }

    /**
     * Searches all constants in declaration order, comparing the string field rather than the enum
     * constant name, and returns the first match. For example getByName("SET_B_05") returns
     * SETB05, while getByName("SETB05") returns null.
     */
    public static ComponentsSet getByName(String name) {
        // A null name skips the loop and yields null instead of throwing from name.equals.
        if (name != null)
            for (int i = 0; i < values().length; i++) {
                // The comparison uses String.equals, so it is case-sensitive and needs an exact
                // match.
                if (name.equals(values()[i].getName())) {
                    return values()[i];
                }
            }
        // Reached when name is null or when no constant's string field equals it, so callers must
        // handle a null result.
        return null;
    }

    // Shorthand factories: explicit enabled flag, enabled by default, or enabled with a z-index offset
    private static ComponentsSet.ComponentTypeAndSize CTAS(ComponentType type, ComponentSize size, boolean enable) {
        // Used with false for disabled entries. Shadow is passed explicitly as false, and
        // zIndexMod stays at its default of 0.
        return new ComponentsSet.ComponentTypeAndSize(type, size, enable, false);
    }

    private static ComponentsSet.ComponentTypeAndSize CTAS(ComponentType type, ComponentSize size) {
        // Goes through the three-argument constructor, so shadow and zIndexMod keep their defaults
        // of false and 0.
        return new ComponentsSet.ComponentTypeAndSize(type, size, true);
    }

    private static ComponentsSet.ComponentTypeAndSize CTAS(ComponentType type, ComponentSize size, float zIndexMod) {
        // The only path that sets a nonzero zIndexMod. Because enabled is forced to true, a
        // disabled entry cannot carry an offset through these factories.
        return new ComponentsSet.ComponentTypeAndSize(type, size, true, zIndexMod);
    }

    /**
     * Carries one declared entry from a CTAS call into the enum constructor. The constructor
     * copies its fields into the lists and keeps neither the record nor the varargs array.
     */
    private static class ComponentTypeAndSize {
        private ComponentType type;
        private ComponentSize size;
        private boolean enabled;
        /**
         * Stays 0 unless the float constructor sets it.
         */
        private float zIndexMod;
        /**
         * Stays false unless the boolean-shadow constructor sets it.
         */
        private boolean shadow;

        /**
         * Float overload: shadow is not assigned, so it stays false.
         */
        public ComponentTypeAndSize(ComponentType type, ComponentSize size, boolean enabled, float zIndexMod) {
            this.type = type;
            this.size = size;
            this.enabled = enabled;
            this.zIndexMod = zIndexMod;
        }

        /**
         * Boolean overload: zIndexMod is not assigned, so it stays 0. Java picks this overload
         * rather than the float one when the fourth argument is a boolean.
         */
        public ComponentTypeAndSize(ComponentType type, ComponentSize size, boolean enabled, boolean shadow) {
            this.type = type;
            this.size = size;
            this.enabled = enabled;
            this.shadow = shadow;
        }

        /**
         * Three-argument form: shadow and zIndexMod both keep their defaults of false and 0.
         */
        public ComponentTypeAndSize(ComponentType type, ComponentSize size, boolean enabled) {
            this.type = type;
            this.size = size;
            this.enabled = enabled;
        }


        public ComponentSize getSize() {
            return size;
        }

        public ComponentType getType() {
            return type;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isShadow() {
            return shadow;
        }

        public float getZIndexMod() {
            return zIndexMod;
        }
    }
}
