/*
 * Maps lowercase bank codes to the display names shown for them, in a public static map filled
 * once when the class loads; unknown codes get null from the map.
 */
package app.payment;

import java.util.HashMap;

public abstract class BankNames {
    // Bank code to display name.
    public static final HashMap<String, String> bankNames;
    static {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kotak", "Kotak");
        hashMap.put("hdfc", "HDFC");
        hashMap.put("sbi", "SBI");
        hashMap.put("icici", "ICICI");
        hashMap.put("union", "UBI");
        hashMap.put("pnbr", "PNB Retail");
        bankNames = hashMap;
    }
}
