/*
 * Top-level helpers for a launcher: live nullable views of the libGDX static singletons, attribute
 * id arrays for custom views and preferences, and a heap budget scaled by a shared fraction.
 * Coroutine failures go to registered handlers first and then to the current thread's
 * uncaught-exception handler. A semicolon-separated font preference becomes a Typeface plus a
 * separate style. JPEG orientation is read by copying only the APP1 segments into a temporary
 * minimal JPEG for ExifInterface. A task's state is turned into a Result and resumed on a
 * continuation, optionally with thread context installed around the resume.
 */
@file:JvmName("AppUtils")
package app.coroutines

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Typeface
import android.media.ExifInterface

import util.FileHelpers
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Graphics
import com.welrovan.plauncher.R
import com.p.launcher.setting.LauncherPrefs

import kotlin.coroutines.Continuation as Resumable
import kotlin.coroutines.CoroutineContext as TaskContext
import dispatch.ContextDiagnosticException
import dispatch.DispatchedResumable
import dispatch.ExceptionHandlers
import dispatch.ThreadContexts
import com.badlogic.gdx.Files as ContinuationState
import kotlin.Any as MemoryStore
import com.badlogic.gdx.graphics.GL20 as Resumer
import com.badlogic.gdx.Input as TaskDispatcher
import platform.ContextProvider

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

var memoryStore: MemoryStore? = null

/**
 * Each getter reads the Gdx static on every access, so it returns whatever the backend has
 * assigned at that moment, including null.
 */
val gdxAndroidView: Graphics? get() = Gdx.graphics

val coroutineDispatcher: TaskDispatcher? get() = Gdx.input

val continuationState: ContinuationState? get() = Gdx.files

val primaryResumer: com.badlogic.gdx.Application? get() = Gdx.app

val fallbackResumer: Resumer? get() = Gdx.gl

/**
 * Shared by getMemoryLimit and useLowMemoryLimit; once useLowMemoryLimit runs, every later
 * getMemoryLimit call also uses 0.05.
 */
private var memoryFraction = 0.15f

val borderShadowAttrs = intArrayOf(R.attr.borderHeight, R.attr.shadowBottom, R.attr.shadowTop)

/**
 * When an array like this is passed to obtainStyledAttributes, each attribute's TypedArray index
 * is its position here, so inserting or reordering entries shifts every index read by callers.
 */
val fabAttrs = intArrayOf(
    android.R.attr.enabled, androidx.appcompat.R.attr.backgroundTint,
    androidx.appcompat.R.attr.backgroundTintMode, R.attr.borderWidth,
    androidx.appcompat.R.attr.elevation, R.attr.ensureMinTouchTargetSize, R.attr.fabCustomSize,
    R.attr.fabSize, R.attr.fab_animDuration, R.attr.fab_backgroundAnimDuration, R.attr.fab_backgroundColor,
    R.attr.fab_elevation, R.attr.fab_iconLineMorphing, R.attr.fab_iconSize, R.attr.fab_iconSrc,
    R.attr.fab_interpolator, R.attr.fab_radius, R.attr.hideMotionSpec, R.attr.hoveredFocusedTranslationZ,
    R.attr.maxImageSize, R.attr.pressedTranslationZ, R.attr.rippleColor, R.attr.shapeAppearance,
    R.attr.shapeAppearanceOverlay, R.attr.showMotionSpec, R.attr.useCompatPadding
)

val fabMenuAttrs = intArrayOf(
    R.attr.fabMenuCloseIconAngle, R.attr.fabMenuCloseIconSrc, R.attr.fabMenuExpandDirection,
    R.attr.fabMenuLabelPosition, R.attr.fabMenuLabelStyle, R.attr.fabMenuSpacing
)

val loadingDotsAttrs = intArrayOf(
    R.attr.lmd_animDuration, R.attr.lmd_clockwise, R.attr.lmd_curState,
    R.attr.lmd_interpolator, R.attr.lmd_layoutDirection, R.attr.lmd_padding, R.attr.lmd_paddingBottom,
    R.attr.lmd_paddingLeft, R.attr.lmd_paddingRight, R.attr.lmd_paddingTop, R.attr.lmd_state,
    R.attr.lmd_strokeCap, R.attr.lmd_strokeColor, R.attr.lmd_strokeJoin, R.attr.lmd_strokeSize
)

val materialAlertDialogAttrs = intArrayOf(
    R.attr.materialAlertDialogBodyTextStyle, R.attr.materialAlertDialogTheme,
    R.attr.materialAlertDialogTitleIconStyle, R.attr.materialAlertDialogTitlePanelStyle,
    R.attr.materialAlertDialogTitleTextStyle
)

val rippleDrawableAttrs = intArrayOf(
    R.attr.rd_backgroundAnimDuration, R.attr.rd_backgroundColor,
    R.attr.rd_bottomLeftCornerRadius, R.attr.rd_bottomPadding, R.attr.rd_bottomRightCornerRadius,
    R.attr.rd_cornerRadius, R.attr.rd_delayClick, R.attr.rd_delayRipple, R.attr.rd_inInterpolator,
    R.attr.rd_leftPadding, R.attr.rd_maskType, R.attr.rd_maxRippleRadius, R.attr.rd_outInterpolator,
    R.attr.rd_padding, R.attr.rd_rightPadding, R.attr.rd_rippleAnimDuration, R.attr.rd_rippleColor,
    R.attr.rd_rippleType, R.attr.rd_topLeftCornerRadius, R.attr.rd_topPadding, R.attr.rd_topRightCornerRadius
)

val rippleViewAttrs = intArrayOf(
    R.attr.rd_enable, R.attr.rd_style, R.attr.rv_alpha,
    R.attr.rv_centered, R.attr.rv_color, R.attr.rv_framerate, R.attr.rv_longClick,
    R.attr.rv_rippleDuration, R.attr.rv_ripplePadding, R.attr.rv_type, R.attr.rv_zoom,
    R.attr.rv_zoomDuration, R.attr.rv_zoomScale
)

val entryPreferenceAttrs = intArrayOf(
    androidx.preference.R.attr.entries, R.attr.entryIconCenter, R.attr.entryIcons,
    R.attr.entrySummaries, androidx.preference.R.attr.entryValues, R.attr.rowLayout
)

val switchAttrs = intArrayOf(
    android.R.attr.enabled, android.R.attr.gravity, android.R.attr.checked,
    R.attr.sw_animDuration, R.attr.sw_interpolator, R.attr.sw_thumbColor, R.attr.sw_thumbElevation,
    R.attr.sw_thumbRadius, R.attr.sw_trackCap, R.attr.sw_trackColor, R.attr.sw_trackSize
)

val viewStyleAttrs = intArrayOf(R.attr.v_styleId)

val scrollViewAttrs = intArrayOf(
    android.R.attr.theme, android.R.attr.scrollbarSize,
    android.R.attr.scrollbarStyle, android.R.attr.background, android.R.attr.padding,
    android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
    android.R.attr.paddingBottom, android.R.attr.focusable, android.R.attr.visibility,
    android.R.attr.fadingEdgeLength, android.R.attr.src, android.R.attr.minWidth, android.R.attr.minHeight,
    android.R.attr.soundEffectsEnabled, android.R.attr.scrollbarFadeDuration,
    android.R.attr.scrollbarDefaultDelayBeforeFade, android.R.attr.fadeScrollbars,
    android.R.attr.requiresFadingEdge, android.R.attr.textDirection, android.R.attr.textAlignment,
    android.R.attr.layoutDirection, android.R.attr.paddingStart, android.R.attr.paddingEnd,
    android.R.attr.elevation, android.R.attr.backgroundTint, android.R.attr.backgroundTintMode,
    androidx.appcompat.R.attr.paddingEnd, androidx.appcompat.R.attr.paddingStart,
    androidx.appcompat.R.attr.theme
)

val dialogPreferenceAttrs = intArrayOf(
    android.R.attr.dialogIcon, android.R.attr.dialogLayout, android.R.attr.dialogMessage,
    android.R.attr.dialogTitle, android.R.attr.negativeButtonText, android.R.attr.positiveButtonText,
    R.attr.dialogContentContext
)

val gifAttrs = intArrayOf(R.attr.gif, R.attr.paused)

/**
 * Returns a byte budget equal to memoryFraction of the app's memory class, e.g. memoryClass 256 at
 * 0.15 gives 1048576 * 256 * 0.15 = 40265318 bytes; with no context it falls back to that fraction
 * of Runtime.maxMemory().
 */
fun getMemoryLimit(): Int {
    val contextProvider = ContextProvider.getInstance()
    return contextProvider.getContext()?.let { context ->
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // With android:largeHeap set, the larger memory class is used as the base instead.
        val largeHeap = context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
        val mb = if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
        (1024 * 1024L * mb * memoryFraction).toInt()
    } ?: (Runtime.getRuntime().maxMemory() * memoryFraction).toInt()
}

/**
 * Lowers the fraction for this and all later calls, e.g. 256 MB then gives 13421772 bytes.
 */
fun useLowMemoryLimit(): Int {
    memoryFraction = 0.05f
    return getMemoryLimit()
}

fun handleCoroutineException(
    context: TaskContext,
    exception: Throwable
) {
    // Every handler is tried; a handler that throws is reported to the thread's handler and the
    // loop goes on to the next one.
    for (handler in ExceptionHandlers.handlers()) {
        try {
            handler.handleException(context, exception)
        } catch (handlerException: Throwable) {
            // When a handler rethrows the original exception it is reported as is; otherwise the
            // handler's failure is wrapped and the original is attached as suppressed so both stay
            // visible.
            val reported = if (exception === handlerException) {
                exception
            } else {
                RuntimeException("Exception while trying to handle coroutine exception", handlerException)
                    .apply { addSuppressed(exception) }
            }
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, reported)
        }
    }
    // Attaches the context as a suppressed diagnostic; any failure while attaching is ignored so
    // the report below still happens.
    try {
        exception.addSuppressed(ContextDiagnosticException(context))
    } catch (ignored: Throwable) {
    }
    // The exception reaches the uncaught handler even when every registered handler succeeded.
    val currentThread = Thread.currentThread()
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
}

/**
 * The pref holds five fields, family;style;source;path;package; an empty pref, fewer than five
 * fields or the DEFAULT/NORMAL pair all give null, meaning the default font.
 */
fun getTypefaceFromPref(context: Context): Typeface? {
    val pref = LauncherPrefs.getStringCustomDefault(context, "pref_theme_select_font",
        "DEFAULT;NORMAL;system;null;null;")
    if (pref.isNullOrEmpty()) return null

    // dropLastWhile removes only trailing empty fields, so the default value's trailing separator
    // yields exactly five fields, while an empty field in the middle stays in place.
    val tags = pref.split(";").dropLastWhile { it.isEmpty() }
    if (tags.size < 5) return null
    // DEFAULT with NORMAL returns null whatever the source, path or package are.
    if (tags[0] == "DEFAULT" && tags[1] == "NORMAL") return null

    val first = tags[0]
    val second = tags[1]
    val third = tags[2]
    val fourth = tags[3]
    val fifth = tags[4]

    context.packageManager
    context.packageManager

    return getTypefaceFromSelect(context, first, second, third, fourth, fifth)
}

/**
 * The style is returned here only for non-system fonts, because those are loaded from a file or an
 * asset with no style, while system fonts already get their style from Typeface.create in
 * getTypefaceFromSelect.
 */
fun getTypefaceStyleFromPref(context: Context): Int {
    val pref = LauncherPrefs.getStringCustomDefault(context, "pref_theme_select_font",
        "DEFAULT;NORMAL;system;null;null;")
    if (pref.isNullOrEmpty()) return Typeface.NORMAL

    val tags = pref.split(";").dropLastWhile { it.isEmpty() }
    if (tags.size < 5) return Typeface.NORMAL
    // E.g. "SERIF;BOLD;system;null;null;" gives NORMAL here, since the bold is already part of the
    // created typeface.
    if (tags[2] == "system") return Typeface.NORMAL

    val style = tags[1]
    return when (style) {
        "BOLD" -> Typeface.BOLD
        "ITALIC" -> Typeface.ITALIC
        "BOLD_ITALIC" -> Typeface.BOLD_ITALIC
        else -> Typeface.NORMAL
    }
}

/**
 * Reads the given input and figures out the orientation, this is assumed to be close to the
 * start of the file.
 */
fun readJpegOrientation(context: Context, input: BufferedInputStream): Int {
    var orientation = 0
    // out and file are created only when an APP1 segment is found; they are declared outside the
    // try so that the finally block can close the stream and delete the file.
    var out: DataOutputStream? = null
    var file: File? = null

    try {
        val stream = DataInputStream(input)
        // Copy the APP1 segments into a temporary JPEG so that ExifInterface can read them
        if (stream.readShort().toInt() and 0xFFFF != 0xFFD8) return 0
        // bytesRead counts the SOI marker and this first marker, 4 bytes in all.
        var type = stream.readShort().toInt() and 0xFFFF
        var bytesRead = 4

        // Only APPn segments within the first 128 KiB are looked at
        while (type in 0xFFE0..0xFFEF && bytesRead < 0x20000) {
            // The segment length includes its own two bytes, so the payload is byteCount - 2; a
            // length below 2 cannot be valid and ends the read through the IOException catch.
            val byteCount = stream.readUnsignedShort()
            if (byteCount < 2) {
                throw IOException("Invalid header size")
            }
            if (byteCount > 2) {
                if (type == 0xFFE1) {
                    // The temporary file is opened on the first APP1 segment only; later APP1
                    // segments are appended to the same file.
                    if (out == null) {
                        file = File.createTempFile("ExifOrientation", ".jpg", context.cacheDir)
                        out = DataOutputStream(FileOutputStream(file)).apply {
                            writeShort(0xFFD8) // Start of image
                        }
                    }
                    out.apply {
                        writeShort(type)
                        writeShort(byteCount)
                        val copyBuff = ByteArray(byteCount - 2)
                        stream.readFully(copyBuff)
                        write(copyBuff)
                    }
                } else {
                    // Skip the rest
                    stream.skipBytes(byteCount - 2)
                }
            }
            // Adds the marker and the length field, e.g. an APP1 with length 256 moves bytesRead
            // from 4 to 262.
            bytesRead += byteCount + 2
            type = stream.readShort().toInt() and 0xFFFF
        }

        // Without any APP1 segment there is no Exif data to read, so orientation is 0.
        if (out == null) return 0
        out.apply {
            // Ends the copy with an empty scan segment and an end-of-image marker so the temporary
            // file parses as a complete JPEG.
            writeShort(0xFFDA) // Start of scan
            writeShort(2)
            writeShort(0xFFD9) // End of image
            close()
        }
        // Reached only after out has been assigned, which means file was created first.
        orientation = getExifRotation(file!!.absolutePath)
    } catch (ignored: IOException) {
    } finally {
        // The caller's stream is always closed here, whether the read succeeded or failed, and the
        // temporary file is removed.
        FileHelpers.closeQuietly(input)
        FileHelpers.closeQuietly(out)
        file?.delete()
    }
    return orientation
}

/**
 * Maps the Exif orientation to clockwise degrees; flipped, transposed, undefined and unreadable
 * images all give 0.
 */
fun getExifRotation(imgPath: String): Int {
    return try {
        val exif = ExifInterface(imgPath)
        val attribute = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        when (attribute) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (ignored: IOException) {
        0
    }
}

/**
 * Builds a Result from a single state taken from the task, a failure when exceptionalResult finds
 * an exception and otherwise a success wrapping successfulResult, then resumes the continuation
 * with it.
 */
fun <T> ResumableTask.resumeDispatched(continuation: Resumable<T>, useMode: Boolean) {
    val state = takeState()
    val exception = exceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(successfulResult(state))
    if (useMode) {
        // In this mode the continuation must be a DispatchedResumable, otherwise the cast throws
        // before anything is resumed.
        with(continuation as DispatchedResumable<T>) {
            val delegateContinuation = delegate
            val delegateContext = delegateContinuation.context
            val oldValue = ThreadContexts.update(delegateContext, threadState)
            // An undispatched completion is looked up only when the update actually replaced an
            // earlier thread state.
            val undispatchedCompletion = if (oldValue !== ThreadContexts.NO_STATE) {
                UndispatchedSupport.updateCompletion(delegateContinuation, delegateContext, oldValue)
            } else null
            try {
                delegate.resumeWith(result)
            } finally {
                // The old state is restored in finally so a throwing resume still leaves the
                // thread as it was, unless a completion exists and clearThreadContext reports
                // false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContexts.restore(delegateContext, oldValue)
                }
            }
        }
    } else {
        // Without the mode flag the continuation is resumed directly and thread context is left
        // untouched.
        continuation.resumeWith(result)
    }
}

/**
 * Builds the typeface from the five pref fields: family, style, "system" or the font's source,
 * font path and the package holding it ("null" when unset). System fonts carry the style; a
 * missing font file or package gives null, the default font.
 */
fun getTypefaceFromSelect(context: Context, family: String, style: String, source: String, path: String, pkg: String): Typeface? {
    val styleInt = when (style) {
        "BOLD" -> Typeface.BOLD
        "ITALIC" -> Typeface.ITALIC
        "BOLD_ITALIC" -> Typeface.BOLD_ITALIC
        else -> Typeface.NORMAL
    }
    return try {
        when {
            // A family outside the four named constants is first created by name and then given
            // the requested style.
            source == "system" -> Typeface.create(when (family) {
                "DEFAULT" -> Typeface.DEFAULT
                "SANS_SERIF" -> Typeface.SANS_SERIF
                "SERIF" -> Typeface.SERIF
                "MONOSPACE" -> Typeface.MONOSPACE
                else -> Typeface.create(family, Typeface.NORMAL)
            }, styleInt)
            // When path is "null" or not an existing file, path is treated as an asset inside the
            // package named by pkg, or by source when pkg is "null".
            path != "null" && File(path).isFile -> Typeface.createFromFile(path)
            else -> Typeface.createFromAsset(context.packageManager
                .getResourcesForApplication(if (pkg != "null") pkg else source).assets, path)
        }
    } catch (e: Exception) {
        // Any failure, such as an unknown package or a missing asset, gives null and so the
        // default font.
        null
    }
}
