/*
 * Models one reward that a player can receive: coins, fatal upgrades, LTM points, a standard pack,
 * a player pick, a market token, a card query or a color-percent pack. Constructors turn a stored
 * map or a type string plus amount into an ItemType, amount and rewardId, and toMap writes the map
 * back. Standard pack rewards pass through applyFallback. Display name, config, icon and amount
 * text are then derived from type and rewardId, with pack and pick configs looked up in
 * AppServices.packsHelper.
 */
package app.reward

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.autoclick.CardStatsInfo
import app.autoclick.XorMaskedInt
import app.util.RandomUtils
import app.model.ItemType
import app.pack.Pack
import app.playerpick.PlayerPick
import app.ui3.StringUtils
import app.util.toIntOr
import market.MarketToken

/**
 * Used as a generic way to hold information about a type of [Pack] or [PlayerPick] offered as a reward.
 *
 * It can also represent a [CardQuery], a [MarketToken], coins, fatal upgrades or LTM points.
 */
@Suppress("UNCHECKED_CAST")
class RewardItem {
	
	var type: ItemType = ItemType.coins
	/**
	 * Read and written only through getAmount and addAmount.
	 */
	private val amount = XorMaskedInt()
	var rewardId: String = ""

	/**
	 * Set only for rewardQuery items, and by the map constructor for every type.
	 */
	var rewardQuery: CardQuery? = null

	var colorPercentPack: Pack? = null
	
	fun getAmount(): Int{
		return amount.get()
	}
	
	fun addAmount(i: Int){
		// This replaces the stored value rather than adding to it, which is what lets
		// applyFallback force the amount to 3.
		amount.set(i)
	}
	
	constructor(encodedData: Map<String, Any>){
		val typeString = encodedData["type"].toString()
		// The type must match an enum name exactly; an unknown or missing type becomes coins.
		type = ItemType.values().find { it.name == typeString } ?: ItemType.coins
		val amt = encodedData["amount"].toIntOr(0)
		addAmount(amt)
		// Both nested objects are built even when their keys are missing, from empty maps.
		rewardQuery = CardQuery(encodedData["rewardQuery"] as? Map<String, Any> ?: emptyMap())
		colorPercentPack = Pack(encodedData["colorPercentPack"] as? Map<String, Any> ?: emptyMap())
		
		if(type == ItemType.rewardQuery){
			// For card query rewards the id comes from the query's cardId, and from the map's "id"
			// only if that is null.
			rewardId = rewardQuery!!.cardId ?: encodedData["id"].toString()
		}
		else{
			rewardId = encodedData["id"].toString()
		}
	}
	
	constructor(){}
	
	fun toMap(): Map<String, Any?>{
		return mapOf("type" to type.toString(),
								 "amount" to amount.get(),
								 "id" to rewardId,
								 "rewardQuery" to rewardQuery?.toMap(),
								 "colorPercentPack" to colorPercentPack?.toMap())
	}

	constructor(type: String, amount: Int){
		if(type == "coins"){
			this.type = ItemType.coins
		}
		else if(type == "fatal_upgrades"){
			this.type = ItemType.fatalUpgrades
		}
		else if(type == "ltm_points"){
			this.type = ItemType.ltmPoints
		}
		else if(type == "ltm_k"){
			this.type = ItemType.ltmK
		}
		else if(type.take(2) == "pp"){
			this.type = ItemType.standardPlayerPick
		}
		else if(type.take(5) == "token"){
			this.type = ItemType.token
		}
		else if(type.take(3) == "inc" ||
			type.take(4) == "guar"){
			this.type = ItemType.colorPercentPack
			// Built with white percent text and a single default odds entry.
			this.colorPercentPack = Pack(
				name = type,
				percentTextColor = "#FFFFFF",
				colorRatingOdds = listOf("0,99,1")
			)
		}
		else{
			this.type = ItemType.standardPack
		}
		addAmount(amount)
		this.rewardId = type
		// For example ("gold", 25) becomes a standard pack, and because 25 is at least 20 it ends
		// as 3 "special" packs.
		applyFallback()
	}
	
	/** Replaces an unknown or too large standard pack reward with three "special" packs */
	fun applyFallback(){
		if(type == ItemType.standardPack && (
				AppServices.packsHelper.packs[rewardId] == null ||
				this.getAmount() >= 20
				)){
			this.addAmount(3)
			rewardId = "special"
		}
	}

	constructor(targetReward: CardQuery, amount: Int){
		type = ItemType.rewardQuery
		addAmount(amount)
		rewardQuery = targetReward
		rewardQuery!!.setIndex(0)
		rewardId = rewardQuery!!.cardId
	}
	
	constructor(json: HashMap<String, Any>){
		val typeString = json["type"].toString()
		val amt = json["amount"].toIntOr(0)
		// Card query rewards return early, so they never go through applyFallback.
		if(typeString == "rewardQuery"){
			type = ItemType.rewardQuery
			addAmount(amt)
			rewardQuery = CardQuery(json["rewardQuery"] as? HashMap<String, Any> ?: HashMap())
			rewardId = rewardQuery!!.cardId
			return
		}
		if(typeString == "coins"){
			type = ItemType.coins
		}
		else if(typeString == "fatal_upgrades"){
			type = ItemType.fatalUpgrades
		}
		else if(typeString == "ltm_points"){
			type = ItemType.ltmPoints
		}
		else if(typeString == "ltm_k"){
			type = ItemType.ltmK
		}
		else if(typeString.take(2) == "pp"){
			type = ItemType.standardPlayerPick
		}
		else if(typeString.take(5) == "token"){
			type = ItemType.token
		}
		else if(typeString.take(3) == "inc" ||
			typeString.take(4) == "guar"){
			type = ItemType.colorPercentPack
			addAmount(amt)
			rewardId = typeString
			colorPercentPack = Pack(
				name = typeString,
				percentTextColor = json["percentTextColor"] as? String ?: "#FFFFFF",
				colorRatingOdds = json["colorRatingOdds"] as? List<String> ?: listOf("0,99,1")
			)
		}
		else{
			type = ItemType.standardPack
		}
		addAmount(amt)
		rewardId = typeString
		applyFallback()
	}
	
	/** In the form Amount {plural display name} */
	fun getDisplayName(withAmount: Boolean): String{
		val displayName = when (type){
			ItemType.standardPack -> {
				getStandardPackConfig().displayName
			}
			ItemType.standardPlayerPick -> {
				getStandardPlayerPickConfig().displayName
			}
			ItemType.rewardQuery -> {
				rewardQuery!!.getDisplayName(false)
			}
			ItemType.token -> {
				getTokenItem().displayName
			}
			ItemType.colorPercentPack -> {
				colorPercentPack!!.displayName
			}
			ItemType.coins -> {
				"Coin"
			}
			ItemType.fatalUpgrades -> {
				"Upgrade"
			}
			ItemType.ltmPoints -> {
				"LTM Point"
			}
			ItemType.ltmK -> {
				"LTM Point"
			}
		}
		// The name is pluralized by amount; with withAmount, coins with 1500 give the formatted
		// number, a space, then the pluralized "Coin".
		return (if(withAmount){RandomUtils.formatNumber(amount.get()) + " "} else "") + StringUtils.pluralize(amount.get(), displayName)
	}
	
	/** Returns the config object for this item type, or null for coins, fatal upgrades and LTM points */
	fun getConfig(): CardStatsInfo?{
		return when(type){
			ItemType.standardPack -> getStandardPackConfig()
			ItemType.standardPlayerPick -> getStandardPlayerPickConfig()
			ItemType.rewardQuery -> rewardQuery
			ItemType.token -> getTokenItem()
			ItemType.colorPercentPack -> colorPercentPack
			else -> null
		}
	}
	
	fun getStandardPackConfig(): Pack{
		// An unknown id falls back to the "special" pack; this throws if "special" is also
		// missing.
		return AppServices.packsHelper.packs[rewardId] ?: AppServices.packsHelper.packs["special"]!!
	}
	
	fun getStandardPlayerPickConfig(): PlayerPick{
		// An unknown id falls back to "pp_bad_1", which must exist.
		return AppServices.packsHelper.playerPicks[rewardId] ?: AppServices.packsHelper.playerPicks["pp_bad_1"]!!
	}
	
	/** Builds the token from a reward id of the form name_rating */
	fun getTokenItem(): MarketToken{
		val token = MarketToken()
		// "token_85" splits into two parts and gives rating 85; any other number of underscores
		// leaves the rating at MarketToken's default.
		val parts = rewardId.split("_")
		if(parts.size == 2){
			token.rating = parts[1].toIntOr(0)
		}
		token.refresh()
		return token
	}
	
	companion object{
		fun formatAmount(
			item: RewardItem,
			compact: Boolean = false,
			prefixText: String = ""
		): String{
			val value = item.getAmount()
			return when(item.type){
				ItemType.coins, ItemType.ltmK -> if(compact){
					RandomUtils.formatCompact(value)
				}
				else{
					RandomUtils.formatNumber(value)
				}
				ItemType.ltmPoints -> {
					RandomUtils.formatNumber(value)
				}
				else -> {
					// Counted items print the raw number after the prefix, e.g. prefix "x" and
					// amount 3 give "x3".
					prefixText + value
				}
			}
		}
		
		fun getIconResId(
			item: RewardItem,
			large: Boolean = false,
			small: Boolean = false,
			dailyLogin: Boolean = false,
			useColor: Boolean = false
		): Int{
			return when(item.type){
				ItemType.standardPack -> {
					// Small icons use the pack's icon name with "_small" appended.
					if(small){
						StringUtils.getDrawableId(item.getStandardPackConfig().iconName + "_small")
					}
					else{
						StringUtils.getDrawableId(item.getStandardPackConfig().iconName)
					}
				}
				ItemType.standardPlayerPick -> {
					item.getStandardPlayerPickConfig().getCoverResId(small)
				}
				ItemType.rewardQuery -> {
					val color = item.rewardQuery!!.color
					if(useColor){
						AppServices.cardColorHelper.getDrawableId(color)
					}
					else{
						// Falls back to "default_small" when no drawable exists for the color.
						StringUtils.getDrawableIdOrNull(color + "_small") ?: StringUtils.getDrawableId("default_small")
					}
				}
				ItemType.token -> {
					val token = item.getTokenItem()
					if(small){
						StringUtils.getDrawableId("market_token_" + token.rating + "_small")
					}
					else{
						token.getTokenResourceId()
					}
				}
				ItemType.colorPercentPack -> {
					val color = item.colorPercentPack!!.colorInfo.getColor()
					// Here small or useColor selects the color helper's drawable, the reverse of
					// the card query case.
					if(small || useColor){
						AppServices.cardColorHelper.getDrawableId(color)
					}
					else{
						StringUtils.getDrawableIdOrNull(color + "_small") ?: StringUtils.getDrawableId("default_small")
					}
				}
				ItemType.coins -> {
					if(dailyLogin){
						// Integer division picks the image, so 5000 coins give
						// "daily_login_coins_5" and 1500 gives "daily_login_coins_1".
						StringUtils.getDrawableId("daily_login_coins_" + item.amount.get() / 1000)
					}
					else if(large){
						R.drawable.coin_glow
					}
					else{
						R.drawable.coin
					}
				}
				ItemType.fatalUpgrades -> {
					if(large){
						R.drawable.fatal_upgrade_glow
					}
					else{
						R.drawable.fatal_upgrade
					}
				}
				ItemType.ltmPoints, ItemType.ltmK -> {
					if(large){
						R.drawable.coin_ltm_glow
					}
					else{
						R.drawable.coin_ltm
					}
				}
			}
		}
	}
}
