package app.format

import app.util.RandomUtils

/** Points as the objectives show them (millions and thousands shortened, as RandomUtils.formatPoints). */
fun Int.formatPoints(): String = RandomUtils.formatPoints(this)
