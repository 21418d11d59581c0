package emoji;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;

/** Stands for the emoji library's loader of emoji metadata from a downloadable font. */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public MetadataRepoLoaderCallback callback;
    private final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request, MetadataRepoLoaderCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /** The first font the provider returns; throws when there is none. */
    public FontsContractCompat.FontInfo fetchFont() {
        FontsContractCompat.FontFamilyResult result;
        try {
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    public void cleanUp() {
        // This stub only drops the callback, while the library's cleanUp also unregisters its
        // content observer and stops its pending background work.
        synchronized (lock) {
            callback = null;
        }
    }
}
