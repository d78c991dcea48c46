/*
 * Attribute resource id arrays grouped for styled-attribute lookups. The position of each id in
 * its array is the index used to read that attribute's value, so entries must keep their order.
 */
package app.ui;

// Styleable attribute id arrays
public abstract class AttrIds {
    /**
     * themeAttrs and layoutAttrs both begin with the same id, so that attribute can be read
     * through either array.
     */
    public static final int[] themeAttrs = {16843173, 16843551, 16844359, 2130903086, 2130903669};

    public static final int[] customColorAttrs = {2130903552, 2130903553, 2130903554, 2130903555, 2130903556,
            2130903557, 2130903558, 2130903559};

    public static final int[] textAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903550, 2130903560,
            2130903561, 2130903562, 2130904272};

    public static final int[] viewAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] layoutAttrs = {16843173, 16844052};
}
