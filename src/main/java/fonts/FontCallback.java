package fonts;

import android.graphics.Typeface;

/**
 * The caller's callback for a loaded font.
 */
public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
