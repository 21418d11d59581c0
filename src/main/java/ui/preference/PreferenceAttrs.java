package ui.preference;

/**
 * Attribute id arrays for the preference widgets, read by position when obtaining styled
 * attributes.
 */
public abstract class PreferenceAttrs {

    /**
     * Framework ids (0x0101xxxx range) come first, then app ids; keep entries sorted and positions
     * stable, since index constants depend on them.
     */
    public static final int[] listPreferenceAttrs = {16843247, 16843248, 16843249, 2130968941, 2130969596, 2130969597};
    public static final int[] preferenceAttrs = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968934, 2130968935, 2130968936, 2130968940, 2130969398, 2130969451};
    public static final int[] switchAttrs = {2130969783};
    public static final int[] editTextPreferenceAttrs = {16842930, 16843256, 2130968993, 2130968994, 2130969783};
    /**
     * Same first four entries as the edit text preference array, so shared indexes line up.
     */
    public static final int[] dialogPreferenceAttrs = {16842930, 16843256, 2130968993, 2130968994};
    public static final int[] preferenceFragmentAttrs = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968623, 2130968625, 2130968928, 2130968931, 2130968981, 2130968983, 2130969081, 2130969110, 2130969115, 2130969142, 2130969172, 2130969185, 2130969411, 2130969439, 2130969511, 2130969523, 2130969536, 2130969595, 2130969724, 2130969802};
    public static final int[] checkBoxPreferenceAttrs = {16843239, 2130969137, 2130969412};
    public static final int[] seekBarAttrs = {16843039, 16843040, 2130969341, 2130969345};
    public static final int[] preferenceHeaderAttrs = {16842994, 16843062, 2130968617, 2130969350, 2130969508, 2130969530, 2130969779};
    public static final int[] preferenceThemeAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968941, 2130969596, 2130969597, 2130969604, 2130969605};
    /**
     * Identical to the theme array above; both must change together if either does.
     */
    public static final int[] preferenceThemeOverlayAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968941, 2130969596, 2130969597, 2130969604, 2130969605};
}
