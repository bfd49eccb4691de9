/*
 * Builds a one-element InputFilter array that caps text by weighted length. Each insertion is
 * trimmed or rejected so the total stays within maxLength, and a toast is shown whenever the limit
 * is passed.
 */
package com.netease.mint.platform.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilters {

    
    /**
     * Limits length by a weight: chars below 128 count 1 and all others count 2. The existing text,
     * less the part being replaced, is counted first, then the inserted text is accepted only up to the limit.
     */
    public static InputFilter[] createByteLengthFilter(final int maxLength) {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int byteCount = 0;
                int j;
                // The loop stops as soon as the count passes maxLength. Characters in the range
                // being replaced are skipped.
                for (j = 0; byteCount <= maxLength && j < dest.length(); j++) {
                    if (j >= dstart && j < dend) continue;
                    char i = dest.charAt(j);
                    if (i < 128) {
                        byteCount++;
                    } else {
                        byteCount += 2;
                    }
                }

                showOverLimitToast(byteCount,maxLength);
                // Returning "" rejects the whole insertion when the kept text alone is already
                // over the limit.
                if(byteCount > maxLength)
                    return "";
                else {
                    int k;

                    // The whole source is counted from index 0, and the loop exits right after
                    // counting the character that crosses the limit.
                    for (k = 0; byteCount <= maxLength && k < source.length(); k++) {
                        char i = source.charAt(k);
                        if (i < 128) {
                            byteCount++;
                        } else {
                            byteCount += 2;
                        }
                    }

                    showOverLimitToast(byteCount,maxLength);
                    if(byteCount > maxLength) {
                        // k is one past the character that went over, so k - 1 keeps only what
                        // fits. With maxLength 4, kept text "ab" and insertion "c中d", c brings the
                        // count to 3 and 中 to 5, so "c" is returned.
                        return source.subSequence(0, k - 1);
                    }
                    else {
                        return source.subSequence(0, k);
                    }
                }
            }
        }};
    }

    public static void showOverLimitToast(int byteCount, int maxLength){
        // The message gives maxLength / 2 as the character count, so a limit of 20 shows 10.
        if(byteCount > maxLength)
            ToastUtils.showAppToast(String.format("最多输入%1$s个字", (maxLength / 2) + ""));
    }
}
