/*
 * Prices a card in coins from its color string and rating using rating-keyed tables, and keeps a
 * total built from the PlayerCache quantity map. getPlayerValue only reads the tables, while
 * recalculateTotal and decrementUsage both work through PlayerCache.quantities(), so total changes
 * only when recalculateTotal runs.
 */
package app.backup2

import app.market.ObfuscatedInt
import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player

class CoinValues {
	/**
	 * Stays 0 until recalculateTotal is first called.
	 */
	var total: Int = 0

	init {
		ObfuscatedInt()
	}

	// Coin value by rating for gold and rare gold cards
	private val goldValues = mapOf(
		75 to ObfuscatedInt(1),
		76 to ObfuscatedInt(2),
		77 to ObfuscatedInt(3),
		78 to ObfuscatedInt(4),
		79 to ObfuscatedInt(5),
		80 to ObfuscatedInt(10),
		81 to ObfuscatedInt(25),
		82 to ObfuscatedInt(35),
		83 to ObfuscatedInt(45),
		84 to ObfuscatedInt(70),
		85 to ObfuscatedInt(100),
		86 to ObfuscatedInt(200),
		87 to ObfuscatedInt(300),
		88 to ObfuscatedInt(500),
		89 to ObfuscatedInt(800),
		90 to ObfuscatedInt(1_000),
		91 to ObfuscatedInt(100_000),
		92 to ObfuscatedInt(150_000),
		93 to ObfuscatedInt(150_000),
		94 to ObfuscatedInt(150_000),
		95 to ObfuscatedInt(150_000),
		96 to ObfuscatedInt(150_000),
		97 to ObfuscatedInt(150_000),
		98 to ObfuscatedInt(150_000),
		99 to ObfuscatedInt(150_000)
	)

	// Coin value by rating for other cards rated above 74
	private val ratingValues = mapOf(
		75 to ObfuscatedInt(160),
		76 to ObfuscatedInt(180),
		77 to ObfuscatedInt(220),
		78 to ObfuscatedInt(280),
		79 to ObfuscatedInt(360),
		80 to ObfuscatedInt(440),
		81 to ObfuscatedInt(520),
		82 to ObfuscatedInt(740),
		83 to ObfuscatedInt(800),
		84 to ObfuscatedInt(1_600),
		85 to ObfuscatedInt(1_800),
		86 to ObfuscatedInt(2_200),
		87 to ObfuscatedInt(4_000),
		88 to ObfuscatedInt(4_500),
		89 to ObfuscatedInt(5_000),
		90 to ObfuscatedInt(9_000),
		91 to ObfuscatedInt(10_000),
		92 to ObfuscatedInt(12_000),
		93 to ObfuscatedInt(25_000),
		94 to ObfuscatedInt(28_000),
		95 to ObfuscatedInt(35_000),
		96 to ObfuscatedInt(40_000),
		97 to ObfuscatedInt(45_000),
		98 to ObfuscatedInt(50_000),
		99 to ObfuscatedInt(60_000)
	)

	/**
	 * Read only for "totw_gold"; a rating outside 75 to 99 gives 20.
	 */
	private val totwValues = mapOf(
		75 to ObfuscatedInt(80),
		76 to ObfuscatedInt(90),
		77 to ObfuscatedInt(110),
		78 to ObfuscatedInt(140),
		79 to ObfuscatedInt(180),
		80 to ObfuscatedInt(220),
		81 to ObfuscatedInt(260),
		82 to ObfuscatedInt(300),
		83 to ObfuscatedInt(400),
		84 to ObfuscatedInt(800),
		85 to ObfuscatedInt(900),
		86 to ObfuscatedInt(1_100),
		87 to ObfuscatedInt(2_000),
		88 to ObfuscatedInt(2_300),
		89 to ObfuscatedInt(2_500),
		90 to ObfuscatedInt(4_500),
		91 to ObfuscatedInt(5_000),
		92 to ObfuscatedInt(6_000),
		93 to ObfuscatedInt(10_000),
		94 to ObfuscatedInt(11_000),
		95 to ObfuscatedInt(13_000),
		96 to ObfuscatedInt(16_000),
		97 to ObfuscatedInt(20_000),
		98 to ObfuscatedInt(25_000),
		99 to ObfuscatedInt(30_000)
	)

	/**
	 * Read only for "toty" and covers 90 to 99, so an 89-rated toty card gives 20.
	 */
	private val totyValues = mapOf(
		90 to ObfuscatedInt(20_000),
		91 to ObfuscatedInt(30_000),
		92 to ObfuscatedInt(40_000),
		93 to ObfuscatedInt(45_000),
		94 to ObfuscatedInt(50_000),
		95 to ObfuscatedInt(55_000),
		96 to ObfuscatedInt(60_000),
		97 to ObfuscatedInt(65_000),
		98 to ObfuscatedInt(75_000),
		99 to ObfuscatedInt(90_000)
	)

	/**
	 * Color is matched before rating. For example, gold rated 85 gives 100, and gold rated 70 is
	 * not in the table, so it gives 20.
	 */
	fun getPlayerValue(player: Player): Int {
		return when {
			player.color == "gold" ||
					player.color == "rare_gold" ->
				goldValues[player.rating]?.value ?: 20

			player.color == "totw_gold" ->
				totwValues[player.rating]?.value ?: 20

			player.color == "toty" ->
				totyValues[player.rating]?.value ?: 20

			else -> when {
				// Any other color rated 64 or lower gives 5.
				player.rating <= 64 -> 5

				// Only silver colors give 5 from 65 to 74, and any other color there gives 1000.
				// From 75 up, ratingValues is read (80 gives 440), and ratings above 99 give 1000.
				player.rating <= 74 -> when (player.color) {
					"silver",
					"rare_silver" -> 5

					else -> 1000
				}

				else -> ratingValues[player.rating]?.value ?: 1000
			}
		}
	}

	fun recalculateTotal() {
		// Sums the stored count for each owned player without using getPlayerValue. An owned
		// player with no entry adds 0.
		total = PlayerCache.ownedPlayers().sumOf { (PlayerCache.quantities()[it.id] as ObfuscatedInt?)?.value ?: 0 }
	}

	companion object {
		@JvmStatic
		fun decrementUsage(players: List<Player>) {
			// Players with no entry are skipped, so getValue cannot throw, and a player listed
			// twice is decremented twice.
			players.filter { PlayerCache.quantities()[it.id] != null }.forEach {
				PlayerCache.quantities().getValue(it.id).value = PlayerCache.quantities().getValue(it.id).value - 1
			}
		}
	}
}
