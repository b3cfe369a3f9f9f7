package app.sbc

import J1.f_2
import J1.k_2
import J1.n_2
import J1.q_2
import J1.t
import J1.y_2
import L1.i_2

/*
 * Lottie's keyframe-track parsers as R8 merged them into this package (moved out of TrackUtils.kt,
 * whose app helpers the screens call); nothing in the app calls them, the build uses Lottie itself.
 */

fun buildSingleTrack(source: K1.d_2, handle: z1.h): F1.a_2 =
    F1.a_2(t.a(source, handle, 1f, f_2.a, false))

fun buildScaledTrack(source: K1.c_2, handle: z1.h, scaled: Boolean): F1.b_2 =
    F1.b_2(t.a(source, handle, if (scaled) i_2.c() else 1f, k_2.a, false))

// Gives both ends of each pair the same sorted, de-duplicated positions when their counts differ.
fun buildMergedTrack(source: K1.d_2, handle: z1.h, mergeIndex: Int): F1.c_2 {
    val mode = n_2().apply { a = mergeIndex }
    val merged = t.a(source, handle, 1f, mode, false)
    for (i in merged.indices) {
        val pair = merged[i] as M1.a_2<*>
        val first = pair.b as G1.d_2?
        val second = pair.c as G1.d_2?
        if (first == null || second == null) continue
        val firstPositions = first.a
        val secondPositions = second.a
        if (firstPositions.size != secondPositions.size) {
            val combined = FloatArray(firstPositions.size + secondPositions.size)
            firstPositions.copyInto(combined, 0, 0, firstPositions.size)
            secondPositions.copyInto(combined, firstPositions.size, 0, secondPositions.size)
            combined.sort()
            var write = 0
            // NaN never equals any float, so the first sorted value is always kept.
            var prev = Float.NaN
            for (j in 0 until combined.size) {
                if (combined[j] != prev) {
                    combined[write] = combined[j]
                    write++
                    prev = combined[j]
                }
            }
            // Example: [0, 0.5, 1] and [0, 1] combine to [0, 0, 0.5, 1, 1], which reduces to [0,
            // 0.5, 1].
            val sharedX = combined.copyOfRange(0, write)
            merged[i] = M1.a_2(first.b(sharedX), second.b(sharedX))
        }
    }
    return F1.c_2(merged)
}

fun buildQuantTrack(source: K1.d_2, handle: z1.h): F1.d_2 =
    F1.d_2(t.a(source, handle, 1f, q_2.a, false))

fun buildCurveTrack(source: K1.d_2, handle: z1.h): F1.f_2 =
    F1.f_2(t.a(source, handle, i_2.c(), y_2.a, true))
