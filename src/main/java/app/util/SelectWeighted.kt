package app.util

import kotlin.random.Random

/**
 * Picks one of [values] at random, each as likely as the weight at the same index: with weights
 * [2, 3, 5] the running sums are [2, 5, 10], and a draw r in 1..10 picks the first index whose sum
 * reaches r. Null when there are no weights or no value at the chosen index.
 */
fun <T> selectWeighted(values: List<T>, weights: List<Int>?): T? {
    if (weights == null || weights.isEmpty()) return null
    var sum = 0
    val cumulative = weights.map { sum += it; sum }
    val r = Random.nextInt(1, sum + 1)
    val index = cumulative.indexOfFirst { r <= it }
    return if (index == -1) null else values.getOrNull(index)
}

@JvmName("selectWeightedFrom")
fun <T> List<T>.selectWeighted(weights: List<Int>?): T? = selectWeighted(this, weights)
