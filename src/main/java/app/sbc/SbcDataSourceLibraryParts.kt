package app.sbc

import android.os.Bundle
import events.RecordedEvent
import flags.FeatureFlags
import ranges.IntRange2
import session.DirectHandle
import session.Session
import session.StreamedHandle

/*
 * Library code R8 merged into SbcDataSource's companion (kotlin.random's range draw, the Firebase
 * sessions handles, the analytics event bundles), moved out of SbcDataSource.kt: nothing in the app
 * calls them, the build uses the libraries themselves.
 */

// The upper bound is exclusive, so a range ending at Int.MAX_VALUE is shifted down by one to avoid overflow
fun FeatureFlags.nextInt(range: IntRange2): Int {
    // Empty ranges throw here, before any bound is adjusted.
    if (range.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $range")

    val last = range.last
    // Example: 5..9 calls nextInt(5, 10).
    return if (last < Int.MAX_VALUE) {
        nextInt(range.first, last + 1)
    } else if (range.first > Int.MIN_VALUE) {
        // Example: 5..Int.MAX_VALUE draws from [4, Int.MAX_VALUE) and adds one, giving 5
        // up to Int.MAX_VALUE.
        nextInt(range.first - 1, last) + 1
    } else {
        // Reached only when the range runs from Int.MIN_VALUE to Int.MAX_VALUE, where
        // neither bound can be shifted.
        nextInt()
    }
}

// For a DirectHandle, secondaryHandle and primaryHandle both return that same handle. The
// when has no else branch, so it compiles only while these two branches cover every type
// handle can have.
val Session.secondaryHandle: DirectHandle
    get() = when (val h = handle) {
        is StreamedHandle -> h.secondary
        is DirectHandle -> h
    }

val Session.primaryHandle: DirectHandle
    get() = when (val h = handle) {
        is StreamedHandle -> h.primary
        is DirectHandle -> h
    }

val Session.isStreamed: Boolean
    get() = handle is StreamedHandle

fun ArrayList<RecordedEvent>.toEventBundles(): ArrayList<Bundle> {
    // Produces one Bundle per event, in the same order; an empty list gives an empty
    // result.
    return arrayListOf<Bundle>().apply {
        // this@toEventBundles is needed because inside apply, plain this is the new Bundle
        // list.
        for (e in this@toEventBundles) add(
            Bundle().apply {
                putInt("event_type", e.eventType())
                putLong("event_timestamp", e.timestamp())
            }
        )
    }
}
