package ui.styleattrs;

/**
 * Holds attribute id arrays used to read styled values; order matters because lookups index by
 * position.
 */
public abstract class StyleAttrs {

    public static final int[] cardViewAttrs = {android.R.attr.minWidth, android.R.attr.minHeight, 2130968730,
            2130968731, 2130968732, 2130968734, 2130968735, 2130968736, 2130968879, 2130968880, 2130968882, 2130968883,
            2130968885};
}
