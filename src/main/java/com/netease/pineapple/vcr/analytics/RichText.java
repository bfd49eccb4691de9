/*
 * Builds a SpannableStringBuilder one segment at a time. Each segment's text waits alongside
 * pending style fields. When the next segment is set or the result is built, applySpans appends
 * that text and attaches one span per pending style over just that range. Each style is reset
 * after use, so it covers only the segment it was set for. Sentinels mark a style as unset:
 * defaultColor for colors, -1 for size and x scale, null for objects and false for flags.
 */
package com.netease.pineapple.vcr.analytics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.netease.pineapple.vcr.LiveApplication;

public class RichText {

    public static RichTextBuilder of(CharSequence text) {
        return new RichTextBuilder(text);
    }

    /**
     * Call order is of(text), then style calls for that text, then setText(next) to flush it and
     * start another segment, and finally build(). Example: of("Hi
     * ").resetTextColor(red).setText("there").build() gives "Hi there" with a ForegroundColorSpan
     * over 0–3 only. applySpans restored foregroundColor to defaultColor before "there" was
     * appended.
     */
    public static class RichTextBuilder {
        private boolean boldItalic;
        private boolean subscript;
        private boolean superscript;
        private boolean underline;
        private boolean strikethrough;
        private boolean bold;
        private boolean italic;
        private String typeface;
        private int bulletColor;
        private int bulletGapWidth;
        private int quoteColor;
        private int leadingFirst;
        private int leadingRest;
        private float scaleX;
        private float relativeSize;
        /**
         * Bullet, image and blur spans are attached only while their flag is true, and applySpans
         * clears each flag after use.
         */
        private boolean hasBullet;
        private int resId;
        private boolean hasResImage;
        private Uri uri;
        private boolean hasUriImage;
        private Drawable drawable;
        private boolean hasImageRes;
        private boolean hasDrawable;
        private Bitmap bitmap;
        private Layout.Alignment alignment;
        private ClickableSpan clickSpan;
        private String url;
        /**
         * Holds the current segment, which is not yet in spannable; every applySpans call appends
         * it.
         */
        private CharSequence text;
        /**
         * Holds the accumulated output, and build returns this same instance each time.
         */
        private SpannableStringBuilder spannable;
        private int foregroundColor;
        private int backgroundColor;
        /**
         * Span flags for the current segment, reset to SPAN_EXCLUSIVE_EXCLUSIVE after each one.
         * Quote and bullet spans ignore this field and use 0.
         */
        private int flags;
        /**
         * Sentinel for "no color": a color equal to this value produces no span.
         */
        private int defaultColor = 0x12000000;
        private boolean hasLeadingMargin;
        private BlurMaskFilter.Blur blurStyle;
        private float blurRadius;
        private boolean hasBlur;

        private RichTextBuilder(CharSequence text) {
            this.text = text;
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = defaultColor;
            backgroundColor = defaultColor;
            quoteColor = defaultColor;
            // -1 marks size and scale as unset, and applySpans compares against it.
            relativeSize = -1;
            scaleX = -1;
            spannable = new SpannableStringBuilder();
        }

        /**
         * Sets the text color for the current segment only, and it is cleared once that segment is
         * applied.
         */
        public RichTextBuilder resetTextColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        /**
         * Flushes the current segment with its styles before switching, so styles set after this
         * call apply to the new text.
         */
        public RichTextBuilder setText(CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * Text is kept after applying, so a second build appends the last segment again with no
         * styles.
         */
        public SpannableStringBuilder build() {
            applySpans();
            return spannable;
        }

        // Appends the current text, applies the pending styles to it and resets them.
        private void applySpans() {
            // start and end bracket the append, so every span below covers exactly this segment.
            // With SPAN_EXCLUSIVE_EXCLUSIVE, later appends at the end don't stretch these spans.
            int start = spannable.length();
            spannable.append(text);
            int end = spannable.length();

            if (foregroundColor != defaultColor) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, flags);
                backgroundColor = defaultColor;
            }
            if (hasLeadingMargin) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest), start, end, flags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet spans are set with flags 0 rather than the segment flags.
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0x0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                spannable.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0x0);
                hasBullet = false;
            }
            if (relativeSize != -1) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, flags);
                scaleX = -1;
            }
            if (strikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, flags);
                strikethrough = false;
            }
            if (underline) {
                spannable.setSpan(new UnderlineSpan(), start, end, flags);
                underline = false;
            }
            if (superscript) {
                spannable.setSpan(new SuperscriptSpan(), start, end, flags);
                superscript = false;
            }
            if (subscript) {
                spannable.setSpan(new SubscriptSpan(), start, end, flags);
                subscript = false;
            }
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                bold = false;
            }
            if (italic) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
                italic = false;
            }
            if (boldItalic) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, flags);
                boldItalic = false;
            }
            if (typeface != null) {
                spannable.setSpan(new TypefaceSpan(typeface), start, end, flags);
                typeface = null;
            }
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, flags);
                alignment = null;
            }
            // Only one image span goes on each segment, chosen in this order: bitmap, drawable,
            // uri, resource id. Any other pending image keeps its flag and lands on the next
            // segment. ImageSpan draws the image in place of the covered characters.
            if (hasImageRes || hasDrawable || hasUriImage || hasResImage) {
                if (hasImageRes) {
                    // Bitmap, uri and resource images are built with the application instance as
                    // context.
                    spannable.setSpan(new ImageSpan(LiveApplication.getInstance(), bitmap),
                            start, end, flags);
                    bitmap = null;
                    hasImageRes = false;
                } else if (hasDrawable) {
                    spannable.setSpan(new ImageSpan(drawable), start, end, flags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUriImage) {
                    spannable.setSpan(new ImageSpan(LiveApplication.getInstance(), uri), start, end, flags);
                    uri = null;
                    hasUriImage = false;
                } else {
                    spannable.setSpan(new ImageSpan(LiveApplication.getInstance(), resId), start, end, flags);
                    resId = 0;
                    hasResImage = false;
                }
            }
            if (clickSpan != null) {
                spannable.setSpan(clickSpan, start, end, flags);
                clickSpan = null;
            }
            if (url != null) {
                spannable.setSpan(new URLSpan(url), start, end, flags);
                url = null;
            }
            if (hasBlur) {
                spannable.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, flags);
                hasBlur = false;
            }

            // Restores the default so that flags chosen for one segment don't carry over to the
            // next.
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
