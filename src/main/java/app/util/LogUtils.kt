/*
 * Small helpers for logging and null handling: a class-name tag for any object, timing wrappers
 * that log through Log.e, null checks that throw or branch, a main-thread test, and a close that
 * logs an IOException instead of throwing it.
 */
package app.util

import android.os.Looper
import android.util.Log
import java.io.Closeable
import java.io.IOException
import kotlin.reflect.jvm.jvmName

inline val <T : Any> T.LOG_TAG: String
    get() = try {
        // jvmName keeps nested-class markers, so a nested class gives a tag like Outer$Inner.
        this::class.jvmName.substringAfterLast('.')
    } catch (e: Exception) {
        "GET_TAG_ERROR"
    }

@SourceNullable
val Any?.classTag: String
    get() = this?.LOG_TAG?.takeIf { it != null } ?: "NULL"

inline fun <R> Any.timeElapsed(name: String = "ClosureName", block: () -> R): R {
    val start = System.currentTimeMillis()
    return block().also {
        Log.e(classTag, "timeElapsed : $name -> ${System.currentTimeMillis() - start} ms")
    }
}

inline fun <R> Any.timeElapsedEx(vararg pairs: Pair<() -> R, String>) {
    // Start is taken once, so each logged time is cumulative since the first block began.
    val start = System.currentTimeMillis()
    return pairs.forEach {
        val (blk, name) = it
        blk()
        Log.e(classTag, "timeElapsedEx : $name -> ${System.currentTimeMillis() - start} ms")
    }
}

inline fun <reified T> T?.requireNotNull(message: String = "${T::class.java.name} is NULL"): T =
    this ?: throw KotlinNullPointerException(message)


inline fun <T1, T2> ifBothNotNull(
    p1: T1?,
    p2: T2?,
    bothNotNull: (T1, T2) -> Unit,
    orElse: () -> Unit = {}
) {
    if (p1 != null && p2 != null) {
        bothNotNull(p1, p2)
    } else {
        orElse()
    }
}

fun isMainThread(): Boolean{
    return Looper.getMainLooper().thread == Thread.currentThread()
}

inline fun Closeable?.closeSilently() {
    if (this != null) {
        try {
            // Only IOException is caught; other exceptions from close still propagate.
            close()
        } catch (e: IOException) {
            Log.e(this.classTag, "closeSilently: ${e.message}", e)
        }
    }
}
