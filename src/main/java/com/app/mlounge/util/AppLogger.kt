package com.app.mlounge.util

import android.util.Log

/** App-wide logging; the short and long names write to the same Android log. */
object AppLogger {
    fun d(tag: String, msg: String) { Log.d(tag, msg) }
    fun i(tag: String, msg: String) { Log.i(tag, msg) }
    fun w(tag: String, msg: String) { Log.w(tag, msg) }
    /**
     * t defaults to null, so a message can be logged without a throwable.
     */
    fun e(tag: String, msg: String, t: Throwable? = null) { Log.e(tag, msg, t) }
    /**
     * The long names only forward to the short ones. log writes at debug level, the same as d.
     */
    fun debug(tag: String, msg: String) = d(tag, msg)
    fun info(tag: String, msg: String) = i(tag, msg)
    fun warn(tag: String, msg: String) = w(tag, msg)
    fun error(tag: String, msg: String, t: Throwable? = null) = e(tag, msg, t)
    fun log(tag: String, msg: String) = d(tag, msg)
}
