/*
 * Enumerates leagues and maps each one to a fixed list of hex colour strings.
 */
package app.state

enum class League {
  none,
  epl,
  laliga,
  bundesliga,
  seriea,
  ligue1,
  ucl,
  europa,
  conference,
  international,
  other;

  /**
   * Every branch returns exactly three "#RRGGBB" strings. none, other and any unlisted league
   * share the default list, and laliga repeats its first colour.
   */
  val categoryColors: List<String> get() {
  return when(this) {
  epl -> listOf("#06E5F6", "#4C97FF", "#AC00FF")

  laliga -> listOf("#FF4B44", "#FF4B44", "#00001B")

  seriea -> listOf("#1D1561", "#1557D9", "#FFFFFF")

  bundesliga -> listOf("#F2081E", "#96030F", "#FFFFFF")

  ligue1 -> listOf("#263E6A", "#0A1B3B", "#BFEB0B")

  ucl -> listOf("#0405D5", "#149EE1", "#03FFFF")

  europa -> listOf("#F79300", "#FF4600", "#000000")

  conference -> listOf("#0CC327", "#036214", "#FFFFFF")

  international -> listOf("#02AFFD", "#252AF7", "#FFFFFF")

  else -> listOf(
  "#7518F8",
  "#F700F8",
  "#FFFFFF",
  )
  }
  }
  }
