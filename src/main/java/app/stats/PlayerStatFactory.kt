/*
 * Draws random content from fixed tables: coin and card packs as RewardItem2 values, a pair of
 * SbcCondition requirements, and one list of "stat,amount" bonus strings per requirement. The
 * companion maps the four reward tiers to the pack builders, and createOpponents turns conditions
 * such as those from createDifficulties into bonus lists. Each draw uses Kotlin's default random
 * source, so repeated calls can give different results and no state is kept between calls.
 */
package app.stats

import app.sbc.SbcCondition
import app.cards.CardQuery
import app.cards.RewardItem2

class PlayerStatFactory {
    var year = 0
    var updateNumber = 0

    companion object {
        // The gens series draw: four rewards from the coins to the Best XI pack, the boost
        // conditions and one boost amount list per condition.
        fun lowReward(): RewardItem2 = getCoinsPack()
        fun midReward(): RewardItem2 = getMixedXiPack()
        fun highReward(): RewardItem2 = getHistoricXiPack()
        fun topReward(): RewardItem2 = getBestXiPack()
        fun createDifficulties(): List<SbcCondition> = getLeagueRequirements()
        /**
         * The cast holds because buildStatAttributes adds only lists of strings. Since the cast is
         * unchecked, a mismatch would only show when an element is read.
         */
        @Suppress("UNCHECKED_CAST")
        fun createOpponents(conditions: List<SbcCondition>): List<List<String>> = buildStatAttributes(conditions).map { it as List<String> }

        /**
         * This builds one random bonus per requirement, in order, and empty input gives an empty
         * list. Each entry passes "stat,amount" strings to listOf.
         */
        fun buildStatAttributes(requirements: List<SbcCondition>):ArrayList<Any>{
            val conv = ArrayList<Any>()
            for(c in requirements) {
                // One roll per requirement picks one of four bonus shapes. The amounts are drawn
                // separately, so a single requirement can use up to three random values.
                val roll = (1..4).random()

                // Only these exact type strings get two-stat bonuses. The plural "leagues" and
                // "nations" conditions from getLeagueRequirements fall into the single-stat
                // branch.
                if(c.type in listOf("league", "nation", "club", "color","player")){
                    when(roll){
                        1-> conv.add(listOf(*arrayOf("all_stats,"+(1..5).random())))
                        2-> conv.add(listOf(*arrayOf("attack,"+(1..5).random(),"control,"+(1..5).random())))
                        // Defense amounts stay within 1..2, while attack, control and all_stats
                        // reach 5. For example, roll 3 might give ["attack,4", "defense,1"].
                        3-> conv.add(listOf(*arrayOf("attack,"+(1..5).random(),"defense,"+(1..2).random())))
                        else-> conv.add(listOf(*arrayOf("control,"+(1..5).random(),"defense,"+(1..2).random())))
                    }
                } else{
                    when(roll){
                        1-> conv.add(listOf(*arrayOf("all_stats,"+(1..5).random())))
                        2-> conv.add(listOf(*arrayOf("attack,"+(1..5).random())))
                        3-> conv.add(listOf(*arrayOf("control,"+(1..5).random())))
                        else-> conv.add(listOf(*arrayOf("defense,"+(1..2).random())))
                    }
                }

            }

           return conv
        }

       fun getLeagueRequirements():List<SbcCondition>{
            val leagueIds = listOf(*arrayOf(13,53,31,19,16))
            val nationIds = listOf(*arrayOf(52,54,14,18,21,27,34,38,45))

            // A roll of 1 (a one-in-four chance) gives the "leagues" and "nations" pair, each with
            // an empty value and 6. Any other roll gives one random league id and one random
            // nation id as strings, each with 1.
            val roll = (1..4).random()

            return if(roll ==1){
                listOf(*arrayOf(SbcCondition("leagues","min","",6),SbcCondition("nations","min","",6)))
            }else{
                listOf(*arrayOf(SbcCondition("league","min",leagueIds.random().toString(),1),SbcCondition("nation","min",nationIds.random().toString(),1)))
            }
       }

         fun getMixedXiPack():RewardItem2{
            // pack.random() picks uniformly by entry, so repeated entries weigh more. Of these 17
            // entries, random_special_6 has 2 chances and the three 95_special entries have 3
            // together.
            val pack = mutableListOf<RewardItem2>()

            // The first two entries are card queries rather than named items, and the second
            // narrows the rating band to 89..96.
            pack.add(RewardItem2(CardQuery(minRating=64, color="special", maxRating=94, newProbability=100),1))
            pack.add(RewardItem2(CardQuery(minRating=89, color="special", maxRating=96, newProbability=100),1))
            pack.add(RewardItem2("guar_best_xi_nominee_100",1))
            pack.add(RewardItem2("guar_historic_xi_nominee_100",1))
            pack.add(RewardItem2("guar_madfut_icon_100",1))
            pack.add(RewardItem2("random_special_6",1))
            pack.add(RewardItem2("random_special_6",1))
            pack.add(RewardItem2("random_special_5",1))
            pack.add(RewardItem2("random_special_5",1))
            pack.add(RewardItem2("random_special_4",1))
           pack.add(RewardItem2("random_special_3",2))
           pack.add(RewardItem2("random_special_3",2))
            pack.add(RewardItem2("95_special",2))
            pack.add(RewardItem2("95_special",2))
            pack.add(RewardItem2("95_special",2))
            pack.add(RewardItem2("token_96",1))
            pack.add(RewardItem2("token_95",1))


            return pack.random()
        }

        fun getHistoricXiPack():RewardItem2{
            // Of these 16 entries, 96_special appears three times for a 3/16 chance.
            // guar_futties_100 is the only one here with 2 as its second argument.
            val pack = mutableListOf<RewardItem2>()

            pack.add(RewardItem2(CardQuery(minRating=64, color="special", maxRating=97, newProbability=100),1))
            pack.add(RewardItem2(CardQuery(minRating=90, color="special", maxRating=97, newProbability=100),1))
            pack.add(RewardItem2("guar_historic_xi_nominee_100",1))
            pack.add(RewardItem2("guar_madfut_icon_100",1))
            pack.add(RewardItem2("guar_futties_100",2))
            pack.add(RewardItem2("guar_futties_icon_100",1))
            pack.add(RewardItem2("guar_futties_hero_100",1))
            pack.add(RewardItem2("random_special_8",1))
            pack.add(RewardItem2("random_special_8",1))
            pack.add(RewardItem2("random_special_7",1))
            pack.add(RewardItem2("random_special_7",1))
            pack.add(RewardItem2("96_special",1))
            pack.add(RewardItem2("96_special",1))
            pack.add(RewardItem2("96_special",1))
            pack.add(RewardItem2("token_98",1))
            pack.add(RewardItem2("token_97",1))

            return pack.random()
        }

        fun getBestXiPack():RewardItem2{
            // There are seven entries, so each repeated name (guar_best_xi_nominee_100 and
            // random_special_9) is drawn with chance 2/7 and every other entry with 1/7.
            val pack = mutableListOf<RewardItem2>()

            pack.add(RewardItem2(CardQuery(minRating=94, color="special", maxRating=99, newProbability=100),1))
            pack.add(RewardItem2(CardQuery(minRating=97, color="special", maxRating=99, newProbability=100),1))
            pack.add(RewardItem2("guar_best_xi_nominee_100",1))
            pack.add(RewardItem2("guar_best_xi_nominee_100",1))
            pack.add(RewardItem2("random_special_9",1))
            pack.add(RewardItem2("random_special_9",1))
            pack.add(RewardItem2("token_99",1))

            return pack.random()
        }

        fun getCoinsPack():RewardItem2{
            // Six coin amounts from 35000 to 60000 in steps of 5000, each drawn with chance 1/6.
            val pack = listOf(*arrayOf(RewardItem2("coins",35000),RewardItem2("coins",40000),RewardItem2("coins",45000),RewardItem2("coins",50000),RewardItem2("coins",55000),RewardItem2("coins",60000)))
            return pack.random()
        }



    }
    private var firstValue = 0
    private var secondValue=0

}
