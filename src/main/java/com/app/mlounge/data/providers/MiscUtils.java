/*
 * Independent static helpers: Compose geometry, layout and icon building, IME text extraction,
 * annotated file I/O errors, range checks, OkHttp request bodies, resource lookups from
 * TypedArray, and a font scale test. The only calls between these methods are diagnoseFileError
 * delegating to annotateIoException and composeContent rescheduling itself. The only shared state
 * is the static ImageVector caches; getCloudIcon fills cachedCloudIcon on first use and returns it
 * afterwards.
 */
package com.app.mlounge.data.providers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.ExtractedText;

import androidx.appcompat.widget.e2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;

public abstract class MiscUtils {
    public static final int DEFAULT_FLAGS = 0;
    public static final int NO_OP_FLAGS = 0;
    /**
     * Set by getCloudIcon on its first call and null until then.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector cachedCloudIcon;
    public static androidx.compose.ui.graphics.vector.ImageVector cachedIconDefault;
    public static androidx.compose.ui.graphics.vector.ImageVector cachedIconFilled;
    public static androidx.compose.ui.graphics.vector.ImageVector cachedIconOutlined;

    /**
     * cornerRadius packs two floats by their raw bits: the high 32 bits are the x radius and the
     * low 32 bits the y radius. Example: 0x4080000040000000 gives radiusX 4.0 and radiusY 2.0, and
     * these apply to all four corners.
     */
    public static final androidx.compose.ui.geometry.RoundRect createRoundRect(float l, float t, float r, float b, long cornerRadius) {
        float radiusX = Float.intBitsToFloat((int) (cornerRadius >> 32));
        float radiusY = Float.intBitsToFloat((int) (cornerRadius & 4294967295L));
        return androidx.compose.ui.geometry.RoundRectKt.RoundRect(l, t, r, b, radiusX, radiusY);
    }

    /**
     * Emits one layout node whose children come from content, using a remembered measure policy,
     * and registers itself to be re-run on recomposition.
     */
    public static final void composeContent(androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function2 content, androidx.compose.runtime.Composer composer, int changed) {
        composer = composer.startRestartGroup(-1854833411);
        // Bit 2 marks the modifier as changed and bit 1 as unchanged, and the caller's flags are
        // ORed in. The body is skipped only when the bits under mask 19 equal 18 and the composer
        // allows skipping. For example, an unchanged modifier (2) plus caller bit 16 with bit 0
        // clear gives 18.
        int dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        if ((dirty & 19) != 18 || !composer.getSkipping()) {
            Object cached = composer.rememberedValue();
            if (cached == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                cached = androidx.compose.foundation.text.selection.n0.a;
                composer.updateRememberedValue(cached);
            }
            androidx.compose.ui.layout.MeasurePolicy measurePolicy = (androidx.compose.ui.layout.MeasurePolicy) cached;
            Integer compositeKeyHash = composer.getCompoundKeyHash();
            androidx.compose.runtime.CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            // A new node is created only on first insertion; on recomposition the existing node is
            // reused.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            // Each node property is pushed only on insertion or when it differs from the value
            // remembered last time.
            if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), measurePolicy)) { composer.updateRememberedValue(measurePolicy); composer.apply(measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy()); }
            if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), localMap)) { composer.updateRememberedValue(localMap); composer.apply(localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals()); }
            if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), compositeKeyHash)) { composer.updateRememberedValue(compositeKeyHash); composer.apply(compositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash()); }
            if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), materialized)) { composer.updateRememberedValue(materialized); composer.apply(materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier()); }
            content.invoke(composer, Integer.valueOf(6));
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The scope re-enters composeContent with the same arguments and with the caller's
            // flags plus bit 0, passed through updateChangedFlags.
            scope.updateScope((c, i) -> { composeContent(modifier, content, c, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return kotlin.Unit.INSTANCE; });
        }
    }

    /**
     * Returns null as soon as the Java matcher finds nothing from offset from. Otherwise a fresh
     * Kotlin Regex built from the same pattern searches input from that offset, so the returned
     * match comes from input and not from whatever text the matcher was reset with.
     */
    public static final kotlin.text.MatchResult findMatchResult(Matcher matcher, int from, CharSequence input) {
        if (!matcher.find(from)) {
            return null;
        }
        return new kotlin.text.Regex(matcher.pattern()).find(input, from);
    }

    /**
     * Builds a 24 by 24 black-filled vector named Filled.Cloud on the first call, stores it in
     * cachedCloudIcon, and returns that cached instance on every later call.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector getCloudIcon() {
        androidx.compose.ui.graphics.vector.ImageVector cached = cachedCloudIcon;
        if (cached != null) {
            return cached;
        }
        androidx.compose.ui.graphics.vector.e builder = new androidx.compose.ui.graphics.vector.e("Filled.Cloud", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        androidx.compose.ui.graphics.SolidColor fill = com.app.mlounge.ui.screens.settings.SettingsComponentsKt.solidColor(0xFF000000L);
        androidx.compose.ui.graphics.vector.g path = new androidx.compose.ui.graphics.vector.g(0).i(19.35f, 10.04f);
        path.b(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f);
        path.b(9.11f, 4.0f, 6.6f, 5.64f, 5.35f, 8.04f);
        path.b(2.34f, 8.36f, 0.0f, 10.91f, 0.0f, 14.0f);
        path.c(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f);
        path.f(13.0f);
        path.c(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f);
        path.c(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f);
        path.a();
        androidx.compose.ui.graphics.vector.e.a(builder, path.a, 0, fill);
        androidx.compose.ui.graphics.vector.ImageVector icon = builder.b();
        cachedCloudIcon = icon;
        return icon;
    }

    /**
     * Reports the whole text: partialStartOffset -1 tells the IME this is a full report, not a
     * partial change. Selection start is the length of the text before the selection, and end is
     * the total length minus the text after it. For hello with selection 1..3, start is 1 and end
     * is 5 - 2 = 3.
     */
    public static final ExtractedText toExtractedText(androidx.compose.ui.text.input.TextFieldValue value) {
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = value.getText();
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = value.getText().length();
        extractedText.partialStartOffset = -1;
        int length = value.getText().length();
        extractedText.selectionStart = androidx.compose.ui.text.input.TextFieldValueKt.getTextBeforeSelection(value, length).length();
        extractedText.selectionEnd = length - androidx.compose.ui.text.input.TextFieldValueKt.getTextAfterSelection(value, length).length();
        // Flag 1 is ExtractedText.FLAG_SINGLE_LINE, set only when the text has no newline.
        extractedText.flags = value.getText().indexOf('\n') == -1 ? 1 : 0;
        return extractedText;
    }

    public static final boolean isUniformCornerRadius(androidx.compose.ui.geometry.RoundRect roundRect) {
        return androidx.compose.ui.geometry.RoundRectKt.isSimple(roundRect);
    }

    /**
     * Builds a wrapping IOException whose message starts with Inoperable file: and adds the
     * canonical path and free byte count, e.g. Inoperable file: canonical[/a/b] freeSpace[1024].
     * If resolving the canonical path throws, a fixed note replaces both values. The original
     * exception is kept as the cause.
     */
    public static IOException annotateIoException(File file, IOException cause) {
        StringBuilder builder = new StringBuilder("Inoperable file:");
        try {
            builder.append(" canonical[" + file.getCanonicalPath() + "] freeSpace[" + file.getFreeSpace() + "]");
        } catch (IOException metadataError) {
            builder.append(" failed to attach additional metadata");
        }
        String message = builder.toString();
        return new IOException(message, cause);
    }

    /**
     * Inspects whether the parent directory exists, whether it is a file, and its read and write
     * permissions. Every branch, including a null parent, returns annotateIoException(file,
     * cause), so the result is the same on all paths.
     */
    public static IOException diagnoseFileError(File file, IOException cause) {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return annotateIoException(file, cause);
        }
        if (parentFile.exists()) {
            if (parentFile.isFile()) {
                if (parentFile.canRead()) {
                    if (!parentFile.canWrite()) {
                        return annotateIoException(file, cause);
                    }
                    return annotateIoException(file, cause);
                } else if (parentFile.canWrite()) {
                    return annotateIoException(file, cause);
                } else {
                    return annotateIoException(file, cause);
                }
            } else if (parentFile.canRead()) {
                if (parentFile.canWrite()) {
                    return annotateIoException(file, cause);
                }
                return annotateIoException(file, cause);
            } else if (parentFile.canWrite()) {
                return annotateIoException(file, cause);
            } else {
                return annotateIoException(file, cause);
            }
        } else {
            return annotateIoException(file, cause);
        }
    }

    /**
     * Accepts only 0 through 255: any value with bits above the low eight throws, and sign
     * extension means every negative value does too. Example: 200 returns byte -56, while 256 and
     * -1 both throw.
     */
    public static byte toByteChecked(long value) {
        if (value >> 8 != 0) throw new IllegalArgumentException("out of range: " + value);
        return (byte) value;
    }

    /**
     * Expects min <= max. If not, values below min still return min and all others return max; for
     * example 5 with min 10 and max 3 gives 10.
     */
    public static int clampInt(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * A null argument is ignored and an IOException from close is swallowed; any other exception
     * still propagates.
     */
    public static void closeQuietly(androidx.media3.datasource.h dataSource) {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * toIndex is an exclusive end, so it may equal size: toIndex 5 with size 5 passes, while 6
     * throws.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex <= size) {
            return;
        }
        throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }

    /**
     * Encodes content with the charset from RequestBodySupport.resolveCharset and builds the body
     * over the whole byte array with the media type it returns. The offset and count check on 0
     * and the array length cannot fail.
     */
    public static okhttp3.RequestBody toRequestBody(String content, okhttp3.MediaType mediaType) {
        kotlin.Pair resolved = RequestBodySupport.resolveCharset(mediaType);
        Charset charset = (Charset) resolved.getFirst();
        okhttp3.MediaType resolvedType = (okhttp3.MediaType) resolved.getSecond();
        byte[] bytes = content.getBytes(charset);
        int length = bytes.length;
        okhttp3.internal.Util.checkOffsetAndCount(bytes.length, 0, length);
        return okhttp3.RequestBody.create(bytes, resolvedType, 0, length);
    }

    /**
     * Prefers looking up the attribute's resource id through IptvUtils.getColorStateList. It falls
     * back to TypedArray.getColorStateList when the attribute is absent, its resource id is 0, or
     * that lookup returns null.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = com.app.mlounge.data.iptv.IptvUtils.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same lookup order as resolveColorStateList, on the TypedArray cast from tintArray.x, with
     * tintArray.x(index) as the fallback.
     */
    public static ColorStateList resolveTintColorStateList(Context context, e2 tintArray, int index) {
        TypedArray typedArray = (TypedArray) tintArray.x;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = com.app.mlounge.data.iptv.IptvUtils.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintArray.x(index);
    }

    /**
     * Resolves the resource id through Context.getDrawable first. It uses TypedArray.getDrawable
     * when the attribute is absent, the id is 0, or no drawable comes back.
     */
    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = context.getDrawable(resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * The threshold is inclusive: a scale of 1.3 counts as large, 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
