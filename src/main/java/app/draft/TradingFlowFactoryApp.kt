package app.draft

import app.ui2.NationAdapter2

/**
 * Only the kinds app code constructs are here (3, 9, and 15 through the else branch, which returns
 * the kick-off lines); the others stay in TradingFlowFactoryInternals, which the build leaves out.
 */
class TradingFlowFactory : () -> Any? {

    @JvmField
    val index: Int



    constructor(i: Int) {

        this.index = i

    }

    constructor(owner: Any?, i: Int) {

        this.index = i

    }

    override fun invoke(): Any? {

        when (index) {
            3 -> return Unit
            9 -> return NationAdapter2()
            else -> return listOf(*arrayOf("Hello and welcome to the CUPNAME CUPSTAGE clash between HOMETEAM and AWAYTEAM. We are under way!", "GOODTIME and welcome to the CUPNAME match between HOMETEAM and AWAYTEAM.", "We are under way at HOMETEAM's stadium.", "The referee blows his whistle and HOMETEAM get the game under way!", "HOMEPLAYER gets the game under way for HOMETEAM."))
        }
    }
}
