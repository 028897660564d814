package com.app.mlounge.data.providers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.ExtractedText;

import androidx.appcompat.widget.e2;
import androidx.compose.runtime.r1;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;

public abstract class MiscUtils {
    public static final int DEFAULT_FLAGS = 0;
    public static final int NO_OP_FLAGS = 0;
    public static androidx.compose.ui.graphics.vector.f cachedCloudIcon;
    public static androidx.compose.ui.graphics.vector.f cachedIconDefault;
    public static androidx.compose.ui.graphics.vector.f cachedIconFilled;
    public static androidx.compose.ui.graphics.vector.f cachedIconOutlined;

    /**
     * cornerRadius packs x radius in the high 32 bits and y in the low 32. It is unpacked and
     * repacked in the same order, then used for all four corners, so every corner gets the same
     * radius.
     */
    public static final androidx.compose.ui.geometry.d createRoundRect(float l, float t, float r, float b, long cornerRadius) {
        float intBitsToFloat = Float.intBitsToFloat((int) (cornerRadius >> 32));
        float intBitsToFloat2 = Float.intBitsToFloat((int) (cornerRadius & 4294967295L));
        long packedRadius = (Float.floatToRawIntBits(intBitsToFloat2) & 4294967295L) | ((long) Float.floatToRawIntBits(intBitsToFloat) << 32);
        return new androidx.compose.ui.geometry.d(l, t, r, b, packedRadius, packedRadius, packedRadius, packedRadius);
    }

    public static final void composeContent(androidx.compose.ui.r modifier, androidx.compose.runtime.internal.f content, androidx.compose.runtime.r composer, int changed) {
        composer.c0(-1854833411);
        // Bit value 4 means the modifier changed since the last composition, 2 means unchanged; it
        // is merged with the caller's change flags.
        int dirty = (composer.f(modifier) ? 4 : 2) | changed;
        // Skip when nothing changed (low bits equal 18) and skipping is allowed; otherwise rebuild
        // the layout node.
        if (composer.T(dirty & 1, (dirty & 19) != 18)) {
            Object cached = composer.Q();
            // The measure policy is remembered once per slot so recomposition reuses it.
            if (cached == androidx.compose.runtime.m.a) {
                cached = androidx.compose.foundation.text.selection.n0.a;
                composer.l0(cached);
            }
            androidx.compose.ui.layout.q0 measurePolicy = (androidx.compose.ui.layout.q0) cached;
            int compositeKeyHash = Long.hashCode(composer.T);
            androidx.compose.runtime.internal.j localMap = composer.l();
            androidx.compose.ui.r materialized = androidx.compose.ui.a.c(composer, modifier);
            androidx.compose.ui.node.g.b.getClass();
            androidx.compose.ui.node.y nodeFactory = androidx.compose.ui.node.f.b;
            composer.e0();
            // A new node is created only when inserting; otherwise the existing node is reused.
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            androidx.compose.runtime.s.y(composer, measurePolicy, androidx.compose.ui.node.f.e_2);
            androidx.compose.runtime.s.y(composer, localMap, androidx.compose.ui.node.f.d_2);
            androidx.compose.runtime.s.p(composer, compositeKeyHash, androidx.compose.ui.node.f.f);
            androidx.compose.runtime.s.u(composer, androidx.compose.ui.node.f.g);
            androidx.compose.runtime.s.y(composer, materialized, androidx.compose.ui.node.f.c);
            content.invoke(composer, Integer.valueOf(6));
            composer.p(true);
        } else {
            composer.W();
        }
        // Registers a restart lambda so this content can recompose alone with the same arguments.
        r1 scope = composer.t();
        if (scope != null) {
            scope.d = new androidx.compose.foundation.contextmenu.f(changed, 8, modifier, content);
        }
    }

    public static final kotlin.text.g findMatchResult(Matcher matcher, int from, CharSequence input) {
        // Searches from the given index; returns null when nothing further matches.
        if (!matcher.find(from)) {
            return null;
        }
        return new kotlin.text.g(matcher, input);
    }

    /**
     * Builds the cloud vector once and caches it in a static field; concurrent first calls may
     * each build one, and the last assignment wins.
     */
    public static final androidx.compose.ui.graphics.vector.f getCloudIcon() {
        androidx.compose.ui.graphics.vector.f cached = cachedCloudIcon;
        if (cached != null) {
            return cached;
        }
        androidx.compose.ui.graphics.vector.e builder = new androidx.compose.ui.graphics.vector.e("Filled.Cloud", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = androidx.compose.ui.graphics.vector.h0.a;
        androidx.compose.ui.graphics.n0 fill = new androidx.compose.ui.graphics.n0(androidx.compose.ui.graphics.r.b);
        androidx.compose.ui.graphics.vector.g path = androidx.privacysandbox.ads.adservices.java.internal.a.h(19.35f, 10.04f);
        path.b(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f);
        path.b(9.11f, 4.0f, 6.6f, 5.64f, 5.35f, 8.04f);
        path.b(2.34f, 8.36f, 0.0f, 10.91f, 0.0f, 14.0f);
        path.c(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f);
        path.f(13.0f);
        path.c(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f);
        path.c(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f);
        path.a();
        androidx.compose.ui.graphics.vector.e.a(builder, path.a, 0, fill);
        androidx.compose.ui.graphics.vector.f icon = builder.b();
        cachedCloudIcon = icon;
        return icon;
    }

    public static final ExtractedText toExtractedText(androidx.compose.ui.text.input.x value) {
        ExtractedText extractedText = new ExtractedText();
        extractedText.text = value.a_2.w;
        extractedText.startOffset = 0;
        // The whole text is reported as the changed range, so the editor replaces everything.
        extractedText.partialEndOffset = value.a_2.w.length();
        extractedText.partialStartOffset = -1;
        long selection = value.b;
        extractedText.selectionStart = androidx.compose.ui.text.l0.f(selection);
        extractedText.selectionEnd = androidx.compose.ui.text.l0.e(selection);
        // Flag 1 is set only for text without a newline, marking it single-line.
        extractedText.flags = !kotlin.text.k.a0(value.a_2.w, '\n') ? 1 : 0;
        return extractedText;
    }

    public static final boolean isUniformCornerRadius(androidx.compose.ui.geometry.d roundRect) {
        long topLeft = roundRect.e;
        // True only when a corner's x and y radii match and all four corners equal the top-left
        // one.
        return (topLeft >>> 32) == (4294967295L & topLeft) && topLeft == roundRect.f && topLeft == roundRect.g && topLeft == roundRect.h;
    }

    /**
     * Adds canonical path and free space to the message; if the path lookup fails, a fixed note is
     * appended instead so an exception is still returned.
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
     * Every branch returns the same annotated exception; the parent checks do not change the
     * result.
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

    public static byte toByteChecked(long value) {
        // Accepts only 0..255; negative values fail because their shift is nonzero.
        okhttp3.internal.platform.android.g.h(value, "out of range: %s", value >> 8 == 0);
        return (byte) value;
    }

    public static int clampInt(int value, int min, int max) {
        // Assumes min <= max; otherwise min wins for low values.
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Null is ignored, and close failures are swallowed so cleanup never throws.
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
     * toIndex equal to size is allowed, as an exclusive end.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex <= size) {
            return;
        }
        kotlin.text.s.b(toIndex, size, ") is greater than size (", "toIndex (");
    }

    public static okhttp3.b0 toRequestBody(String content, okhttp3.t mediaType) {
        // Resolves the charset from the media type and may adjust the type itself, which is then
        // used for the body.
        kotlin.k resolved = RequestBodySupport.resolveCharset(mediaType);
        Charset charset = (Charset) resolved.e;
        okhttp3.t resolvedType = (okhttp3.t) resolved.w;
        byte[] bytes = content.getBytes(charset);
        int length = bytes.length;
        okhttp3.internal.e.a(bytes.length, 0, length);
        return new okhttp3.b0(resolvedType, length, bytes);
    }

    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        // A resource reference is tried first; otherwise the attribute's inline value is read.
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

    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = androidx.room.s.j(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // Font scale 1.3 or more counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
