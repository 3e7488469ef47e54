package com.telvito.birthdayplus.homeComponents;

/**
 * Data of the home page blocks.
 */
public class ComponentData {

    /** The parsed data of one block (banners, products ...), as the block's createData gives it. */
    public interface AdapterItem extends adapter.AdapterItem {
    }
}
