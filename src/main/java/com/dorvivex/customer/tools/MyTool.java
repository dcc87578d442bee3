/*
 * Small UI helpers: one colours the first match of a substring in a text, the other builds the
 * Universal Image Loader display options.
 */
package com.dorvivex.customer.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorvivex.customer.app.R;

public class MyTool {
    /**
     * The top byte 0xFF makes the colour fully opaque.
     */
    private static final int HIGHLIGHT_COLOR = 0xFFE65A14;

    /** The text with the first occurrence of part coloured. */
    public static SpannableStringBuilder highlight(String text, String part) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first match is coloured. indexOf gives -1 when part is absent, and the text
        // comes back without spans.
        int start = text.indexOf(part);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the match uncoloured.
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static DisplayImageOptions getImageOptions() {
        // One placeholder serves for loading, failure and an empty address; decoded images are
        // kept in memory.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.wdltx)
                .showImageOnFail(R.mipmap.wdltx)
                .showImageForEmptyUri(R.mipmap.wdltx)
                .cacheInMemory(true)
                .build();
    }
}
