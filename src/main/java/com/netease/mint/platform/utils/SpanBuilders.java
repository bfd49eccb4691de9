package com.netease.mint.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.netease.mint.platform.callback.MintConfig;

/**
 * Builds styled text in segments that all go into one shared SpannableStringBuilder. Each
 * segment's text is held, and the fluent setters record its span options in fields. The next
 * append, or the final build, appends that text and applies the recorded options to it. applySpans
 * then resets each option, so settings never carry over to the next segment.
 */
public final class SpanBuilders {

    /**
     * 此方法用来创建SpanBuilder
     * 注意,调用setXxx方法设置属性后返回的也是SpanBuilder,所以最后一个属性设置完毕后,必须调用build方法生成SpannableStringBuilder
     * 如果调用append方法将顺延当前以生成的SpannableStringBuilder继续build其它属性
     * 此时append方法返回的也为SpanBuilder,所以也必须最后调用build方法生成SpannableStringBuilder
     * @param text 需设置特效的文本
     * @return SpanBuilder
     */
    public static SpanBuilder create(CharSequence text) {
        return new SpanBuilder(text);
    }

    public static class SpanBuilder {
        private SpannableStringBuilder builder;
        private CharSequence text;

        /**
         * This value means "unset". A colour span is added only when its field differs from it, so
         * this exact ARGB value can never be applied as a foreground, background or quote colour.
         */
        private final int defaultColor = 0x12000000;
        private int foregroundColor;
        private int backgroundColor;
        private int quoteColor;
        // 前缀和后缀 SPAN_INCLUSIVE_EXCLUSIVE 结尾不包含前缀和后缀，前面包，后面不包
        // 前缀和后缀 SPAN_INCLUSIVE_INCLUSIVE 结尾包含前缀和后缀
        // 前缀和后缀 SPAN_EXCLUSIVE_INCLUSIVE 前缀不包括缀和后缀，尾部包含前缀和后缀
        // 前缀和后缀 SPAN_EXCLUSIVE_EXCLUSIVE 结尾不包含前缀和后缀，前面不包，后面也不包
        private int spanFlags;

        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        /**
         * relativeSize and scaleX use -1 to mean "not set". applySpans skips their spans while a
         * field holds -1.
         */
        private float relativeSize;
        private float scaleX;//使用setTextScaleX
        private String typeface;
        private boolean strikethrough;
        private boolean underline;
        private boolean superscript;
        private boolean subscript;

        private boolean hasBullet;
        private int bulletGapWidth;
        private int bulletColor;

        private boolean hasLeadingMargin;
        private int leadingFirst;
        private int leadingRest;

        private Layout.Alignment alignment;

        private boolean hasBitmap;
        private Bitmap bitmap;

        private boolean hasDrawable;
        private Drawable drawable;

        private boolean hasUriImage;
        private Uri imageUri;

        private boolean hasResourceImage;
        private int imageResId;

        private ClickableSpan clickSpan;
        private String url;

        private boolean hasBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        /**
         * The builder starts empty. The given text is only held until the first append or build
         * adds it.
         */
        private SpanBuilder(CharSequence text) {
            this.text = text;
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.quoteColor = defaultColor;
            this.relativeSize = -1;
            this.scaleX = -1;
            this.builder = new SpannableStringBuilder();
        }

        public SpanBuilder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }

        public SpanBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public SpanBuilder setBold() {
            bold = true;
            return this;
        }

        /**
         * When more than one image source is set for the same segment, applySpans takes the bitmap
         * first.
         */
        public SpanBuilder setImage(Bitmap bitmap) {
            this.bitmap = bitmap;
            hasBitmap = true;
            return this;
        }

        public SpanBuilder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        /**
         * Closes the current segment by applying its pending spans, then holds the new text as the
         * next segment. Setters called after this apply to the new text.
         */
        public SpanBuilder append(CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * Returns the shared builder itself. Each call runs applySpans, which appends the held
         * text again, so build should be called once per builder.
         */
        public SpannableStringBuilder build() {
            applySpans();
            return builder;
        }

        private void applySpans() {
            // start and end cover only the text just appended, so each span styles this segment
            // alone. Example: after "ab", appending "cde" gives start 2 and end 5.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();

            if (foregroundColor != defaultColor) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }
            if (backgroundColor != defaultColor) {
                builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }
            if (hasLeadingMargin) {
                builder.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != defaultColor) {
                // Quote and bullet spans use flags 0 instead of spanFlags, so changing spanFlags
                // does not affect them.
                builder.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }
            if (hasBullet) {
                builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1) {
                builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1;
            }
            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                builder.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (superscript) {
                builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }
            if (subscript) {
                builder.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }
            // bold, italic and boldItalic each add their own StyleSpan, so enabling more than one
            // stacks several spans on the same range.
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // Only one image span is added per segment, in the order bitmap, drawable, URI,
            // resource ID. Only the chosen source's flag is cleared, so any other flag that was
            // set stays set for the next segment.
            if (hasBitmap || hasDrawable || hasUriImage || hasResourceImage) {
                if (hasBitmap) {
                    // The bitmap, URI and resource variants use MintConfig's app context, which
                    // must be available when the segment is applied.
                    builder.setSpan(new ImageSpan(MintConfig.getAppContext(), bitmap, ImageSpan.ALIGN_BASELINE), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                }

                else if (hasDrawable) {
                    builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                }

                else if (hasUriImage) {
                    builder.setSpan(new ImageSpan(MintConfig.getAppContext(), imageUri, ImageSpan.ALIGN_BASELINE), start, end, spanFlags);
                    imageUri = null;
                    hasUriImage = false;
                }

                else {
                    builder.setSpan(new ImageSpan(MintConfig.getAppContext(), imageResId, ImageSpan.ALIGN_BASELINE), start, end, spanFlags);
                    imageResId = 0;
                    hasResourceImage = false;
                }
            }
            // The caller's ClickableSpan object itself is attached. A TextView needs
            // LinkMovementMethod before clicks on it are delivered.
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                builder.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (hasBlur) {
                builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                hasBlur = false;
            }

            // The flags go back to the default after each segment, like every other option.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }


    }
}
