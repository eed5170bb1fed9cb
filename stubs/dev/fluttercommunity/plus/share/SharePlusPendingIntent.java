// Stub of the share plugin's pending intent receiver: a is the result it received.
package dev.fluttercommunity.plus.share;

public final class SharePlusPendingIntent {
    public static String a = "";
}
