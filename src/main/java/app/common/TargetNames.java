package app.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the output target bits: 1 preview, 2 video capture, 4 image capture.
 */
public final class TargetNames {
    private static final String[] NAMES = {"PREVIEW", "VIDEO_CAPTURE", "IMAGE_CAPTURE"};

    private TargetNames() {}

    /**
     * Joins the names of the set bits with "|", for example "PREVIEW|VIDEO_CAPTURE" for 3.
     */
    public static String describe(int target) {
        List<String> names = new ArrayList<>();
        // Only the three low bits are named; higher bits are ignored, and 0 gives "".
        for (int bit = 0; bit < NAMES.length; bit++) {
            if ((target & (1 << bit)) != 0) {
                names.add(NAMES[bit]);
            }
        }
        return String.join("|", names);
    }
}
