/*
 * Holds one int array of attribute ids for each preference type. Each array lists android.R.attr
 * platform attributes first, followed by numeric ids in rising order. When such an array is passed
 * to obtainStyledAttributes, each value is read by its entry's index, so inserting or reordering
 * an entry shifts every later index.
 */
package ui.preference;

public abstract class PreferenceAttrs {

    /**
     * The last three ids here also appear in switchPreferenceAttrs, but at indexes 5 to 7 there
     * instead of 3 to 5 here. The same index therefore means different attributes in the two
     * arrays.
     */
    public static final int[] checkBoxPreferenceAttrs = {android.R.attr.summaryOn, android.R.attr.summaryOff,
            android.R.attr.disableDependentsState, 2130968941, 2130969596, 2130969597};
    public static final int[] dialogPreferenceAttrs = {android.R.attr.dialogTitle, android.R.attr.dialogMessage,
            android.R.attr.dialogIcon, android.R.attr.positiveButtonText, android.R.attr.negativeButtonText,
            android.R.attr.dialogLayout, 2130968934, 2130968935, 2130968936, 2130968940, 2130969398, 2130969451};
    /**
     * Its single id is also the last entry of listPreferenceAttrs, at index 4 there but index 0
     * here.
     */
    public static final int[] editTextPreferenceAttrs = {2130969783};
    public static final int[] listPreferenceAttrs = {android.R.attr.entries, android.R.attr.entryValues, 2130968993,
            2130968994, 2130969783};
    /**
     * Same first four entries as the list preference array, so shared indexes line up.
     */
    public static final int[] multiSelectListPreferenceAttrs = {android.R.attr.entries, android.R.attr.entryValues,
            2130968993, 2130968994};
    /**
     * android.R.attr.layout sits at index 3 here but at index 0 in seekBarPreferenceAttrs.
     */
    public static final int[] preferenceAttrs = {android.R.attr.icon, android.R.attr.persistent, android.R.attr.enabled,
            android.R.attr.layout, android.R.attr.title, android.R.attr.selectable, android.R.attr.key,
            android.R.attr.summary, android.R.attr.order, android.R.attr.widgetLayout, android.R.attr.dependency,
            android.R.attr.defaultValue, android.R.attr.shouldDisableView, android.R.attr.fragment,
            android.R.attr.singleLineTitle, android.R.attr.iconSpaceReserved, 2130968623, 2130968625, 2130968928,
            2130968931, 2130968981, 2130968983, 2130969081, 2130969110, 2130969115, 2130969142, 2130969172, 2130969185,
            2130969411, 2130969439, 2130969511, 2130969523, 2130969536, 2130969595, 2130969724, 2130969802};
    public static final int[] preferenceGroupAttrs = {android.R.attr.orderingFromXml, 2130969137, 2130969412};
    public static final int[] preferenceImageViewAttrs = {android.R.attr.maxWidth, android.R.attr.maxHeight, 2130969341,
            2130969345};
    public static final int[] seekBarPreferenceAttrs = {android.R.attr.layout, android.R.attr.max, 2130968617,
            2130969350, 2130969508, 2130969530, 2130969779};
    public static final int[] switchPreferenceAttrs = {android.R.attr.summaryOn, android.R.attr.summaryOff,
            android.R.attr.disableDependentsState, android.R.attr.switchTextOn, android.R.attr.switchTextOff,
            2130968941, 2130969596, 2130969597, 2130969604, 2130969605};
    /**
     * Identical to the switch preference array above; both must change together if either does.
     */
    public static final int[] switchPreferenceCompatAttrs = {android.R.attr.summaryOn, android.R.attr.summaryOff,
            android.R.attr.disableDependentsState, android.R.attr.switchTextOn, android.R.attr.switchTextOff,
            2130968941, 2130969596, 2130969597, 2130969604, 2130969605};
}
