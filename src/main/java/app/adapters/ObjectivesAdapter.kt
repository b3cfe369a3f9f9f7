/*
 * Binds a list of Challenge objectives to RecyclerView cells. Each cell gets one of eight layouts
 * by category and is filled with text, progress, reward and category-specific views.
 * getItemViewType maps every category to a view type number, onCreateViewHolder inflates and sizes
 * the matching layout, and onBindViewHolder writes the whole visible state of a recycled holder on
 * each bind. The holder finds its child views lazily, so a view absent from the inflated layout
 * reads as null through the nullable properties. Every callback reads the objectives list by
 * position, and a tap on a cell opens the detail screen for the objective last bound to that
 * holder.
 */
package app.adapters

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.challenge2.Challenge
import app.challenge2.Challenge.ChallengeType
import app.format.formatPoints
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui3.bitmap
import app.ui5.getDrawableId
import app.ui5.pluralize
import app.ui3.setBackgroundResourceSafe
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover

class ObjectivesAdapter : RecyclerView.Adapter<ObjectivesAdapter.ObjectiveViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter from inside this class. The item count and
     * every bind simply read whatever list is current at that moment.
     */
    var objectives: List<Challenge> = emptyList()
    /**
     * Read once when the adapter is built. Every cell is this wide, and each layout's height is a
     * fixed fraction of it.
     */
    private val cellSize = ScreenMetrics.cellSize()

    /**
     * The item id is just the position, so an id follows the slot rather than the Challenge in it.
     */
    override fun getItemId(i: Int) = i.toLong()

    override fun getItemCount() = objectives.size

    class ObjectiveViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each lookup runs on first access and is then cached for the holder's life. Properties
         * typed non-null must exist in every layout whose bind path touches them.
         */
        val background: ImageView by lazy { view.findViewById<ImageView>(R.id.background) }
        val title: TextView by lazy { view.findViewById<TextView>(R.id.title) }
        val description: TextView by lazy { view.findViewById<TextView>(R.id.description) }
        val progress: TextView? by lazy { view.findViewById<TextView>(R.id.progress) }
        val progressRing: ProgressRing by lazy { view.findViewById<ProgressRing>(R.id.progressRing) }
        val checkmark: ImageView by lazy { view.findViewById<ImageView>(R.id.checkmark) }
        val rewardCover: RewardCover by lazy { view.findViewById<RewardCover>(R.id.rewardCover) }
        val rewardAmount1: TextView by lazy { view.findViewById<TextView>(R.id.rewardAmount1) }
        val rewardAmount2: TextView by lazy { view.findViewById<TextView>(R.id.rewardAmount2) }
        val rewardCoinsImage: ImageView by lazy { view.findViewById<ImageView>(R.id.rewardCoinsImage) }
        val cover: ImageView by lazy { view.findViewById<ImageView>(R.id.cover) }
        val icon: ImageView? by lazy { view.findViewById<ImageView>(R.id.icon) }
        val lock: ImageView by lazy { view.findViewById<ImageView>(R.id.lock) }
        val label: TextView? by lazy { view.findViewById<TextView>(R.id.label) }
        val overlay: View? by lazy { view.findViewById<View>(R.id.overlay) }
        val currentValue: TextView? by lazy { view.findViewById<TextView>(R.id.currentValue) }
        val targetValue: TextView? by lazy { view.findViewById<TextView>(R.id.targetValue) }
        val pointsValue: TextView? by lazy { view.findViewById<TextView>(R.id.pointsValue) }
        val pointsNote: TextView? by lazy { view.findViewById<TextView>(R.id.pointsNote) }
        /**
         * Three slots in fixed order, whose list index is later used as the stage index for pack
         * objectives.
         */
        val conditionViews: List<PotdConditionView?> by lazy {
            listOf(R.id.conditionStages, R.id.conditionObjectives, R.id.conditionPlayers).map { view.findViewById<PotdConditionView>(it) }
        }
        /**
         * The frames, badges and names lists are parallel six-slot lists, indexed together by the
         * draft binding.
         */
        val playerFrames: List<ImageView?> by lazy {
            listOf(R.id.playerFrame1, R.id.playerFrame2, R.id.playerFrame3, R.id.playerFrame4, R.id.playerFrame5, R.id.playerFrame6).map { view.findViewById<ImageView>(it) }
        }
        val playerBadges: List<ImageView?> by lazy {
            listOf(R.id.playerBadge1, R.id.playerBadge2, R.id.playerBadge3, R.id.playerBadge4, R.id.playerBadge5, R.id.playerBadge6).map { view.findViewById<ImageView>(it) }
        }
        val playerNames: List<TextView?> by lazy {
            listOf(R.id.playerName1, R.id.playerName2, R.id.playerName3, R.id.playerName4, R.id.playerName5, R.id.playerName6).map { view.findViewById<TextView>(it) }
        }

        /**
         * Set on every bind before anything else reads it.
         */
        lateinit var objective: Challenge

        init {
            // The lambda reads objective when the tap happens, so it always opens the objective
            // most recently bound here. A tap before the first bind would hit an uninitialised
            // lateinit property.
            view.setPressScaleAndAlpha(0.99f) { Navigator.getShared(view.context).goToObjectiveDetail(objective) }
        }
    }

    /**
     * The when lists every ChallengeType with no else, so adding a category stops compilation
     * until it gets a view type. Categories that share a number must be able to share a layout and
     * a recycled holder.
     */
    override fun getItemViewType(i: Int): Int {
        return when (objectives[i].category) {
            ChallengeType.melreNexBuilder -> 1
            ChallengeType.melreNexDuels -> 1
            ChallengeType.fatalMyClubDuels -> 1
            ChallengeType.fatalDraftDuels -> 1
            ChallengeType.fatalMyClubWins -> 1
            ChallengeType.fatalDraftWins -> 1
            ChallengeType.fatalMyClubDomination -> 1
            ChallengeType.fatalDraftDomination -> 1
            ChallengeType.pack -> 2
            ChallengeType.packAny -> 2
            ChallengeType.draft -> 3
            ChallengeType.draftEasy -> 3
            ChallengeType.draftGoals -> 4
            ChallengeType.draftCleanSheets -> 4
            ChallengeType.draftAssists -> 4
            ChallengeType.draftBraces -> 4
            ChallengeType.draftHatTricks -> 4
            ChallengeType.draftPokers -> 4
            ChallengeType.draftPoints -> 5
            ChallengeType.sbc -> 6
            ChallengeType.zenneTec -> 7
            ChallengeType.puzzles -> 8
        }
    }

    /**
     * Height is cellSize times a per-layout ratio over 750. For example, with cellSize 1080 the
     * fatal cell is 1080*256/750 = 368.64 and the draft cell is 509.76 tall.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ObjectiveViewHolder {
        return when (i) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_fatal, parent, false)
                view.setSize(cellSize, cellSize * 256f / 750f)
                ObjectiveViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_draft, parent, false)
                view.setSize(cellSize, cellSize * 354f / 750f)
                ObjectiveViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_draft_goals, parent, false)
                view.setSize(cellSize, cellSize * 256f / 750f)
                ObjectiveViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_draft_points, parent, false)
                view.setSize(cellSize, cellSize * 354f / 750f)
                ObjectiveViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_pack, parent, false)
                view.setSize(cellSize, cellSize * 327f / 750f)
                ObjectiveViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_sbc, parent, false)
                view.setSize(cellSize, cellSize * 168f / 750f)
                ObjectiveViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_pack_duos, parent, false)
                view.setSize(cellSize, cellSize * 256f / 750f)
                ObjectiveViewHolder(view)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_objectives_puzzles, parent, false)
                view.setSize(cellSize, cellSize * 168f / 750f)
                ObjectiveViewHolder(view)
            }
            else -> {
                // Fallback for a view type number no category maps to. It gets a bare View with no
                // children.
                val viewContext = parent.context
                val view = View(viewContext)
                ObjectiveViewHolder(view)
            }
        }
    }

    /**
     * Holders are recycled within their view type, so every value a cell can show is rewritten
     * here, including hidden or cleared states.
     */
    override fun onBindViewHolder(holder: ObjectiveViewHolder, i: Int) {
        val objective = objectives[i]
        val category = objective.category
        holder.objective = objective
        holder.title.text = objective.title()
        val condition = objective.objective
        val title = condition.title()
        // Stops the word from doubling: a condition titled "Gold Cards" stays as is, while "Gold"
        // becomes "Gold Cards".
        val cardsText = if (title.contains("Cards")) title else "$title Cards"
        val target = objective.target
        val value = objective.value
        // A non-empty label from the objective is used verbatim. Only an empty one is built from
        // the category below.
        var label = objective.label

        // format descriptive text
        if (label.isEmpty()) {
            // Each generated sentence fills in target, value and the condition's text. A pair of
            // '^' characters marks the part the span step later colours.
            when (objective.category) {
                ChallengeType.melreNexBuilder -> {
                    label = "Play " + target + " Fatal RTG " + target.pluralize("match") + " using teams with " + condition.valueText() + " " + cardsText + "."
                }
                ChallengeType.melreNexDuels -> {
                    label = "Win " + target + " duels in Fatal RTG " + target.pluralize("match") + " with " + cardsText + "."
                }
                ChallengeType.fatalMyClubDuels -> {
                    label = "Win " + target + " duels in Fatal My Club " + target.pluralize("match") + " with " + cardsText + "."
                }
                ChallengeType.fatalDraftDuels -> {
                    label = "Win " + target + " duels in Fatal Draft " + target.pluralize("match") + " with " + cardsText + "."
                }
                ChallengeType.fatalMyClubWins -> {
                    label = "Win " + target + " Fatal My Club " + target.pluralize("match") + " using teams with " + condition.valueText() + " " + cardsText + "."
                }
                ChallengeType.fatalDraftWins -> {
                    label = "Win " + target + " Fatal Draft " + target.pluralize("match") + " using teams with " + condition.valueText() + " " + cardsText + "."
                }
                ChallengeType.fatalMyClubDomination -> {
                    label = "Win " + target + " Fatal My Club " + target.pluralize("match") + " by scoring " + value + " more points than your opponent."
                }
                ChallengeType.fatalDraftDomination -> {
                    label = "Win " + target + " Fatal Draft " + target.pluralize("match") + " by scoring " + value + " more points than your opponent."
                }
                ChallengeType.pack -> {
                    // The two '^' chars are concatenated around FREE so that the word ends up
                    // highlighted.
                    label = "Complete all conditions below " + target + " " + target.pluralize("time") + ". Use " + '^' + "FREE" + '^' + " packs only."
                }
                ChallengeType.packAny -> {
                    label = "Complete all conditions below " + target + " " + target.pluralize("time") + ". You can use " + '^' + "ANY" + '^' + " packs."
                }
                ChallengeType.sbc -> {
                    // Takes the set name from the global AppState objectives group, not from this
                    // objective.
                    label = "Complete several SBCs featuring " + AppState.currentObjectivesGroup.sbcSet.name + "."
                }
                ChallengeType.zenneTec -> {
                    label = "Earn " + target.formatPoints() + " LTM pts for squads that have " + condition.valueText() + " " + cardsText + "."
                }
                ChallengeType.puzzles -> {
                    label = "Earn " + target.formatPoints() + " pts in Puzzles. You can only use cards from your collection."
                }
                ChallengeType.draftPoints -> {
                    // Highlights the target count. With target 3 and value 90 this reads "Build
                    // ^3^ 90+ pts Drafts that have …", and the caret pair wraps "3".
                    label = "Build ^" + target + "^ " + value + "+ pts " + target.pluralize("Draft") + " that have " + condition.valueText() + " " + cardsText + "."
                }
                ChallengeType.draft -> {
                    label = "Build ^" + target + "^ completed " + target.pluralize("Draft") + " that meets all conditions below."
                }
                ChallengeType.draftEasy -> {
                    label = "Build ^" + target + "^ completed " + target.pluralize("Draft") + " that meet all conditions below."
                }
                ChallengeType.draftGoals -> {
                    label = "Score " + target + " " + target.pluralize("goal") + " with any " + cardsText + " in Draft matches."
                }
                ChallengeType.draftAssists -> {
                    label = "Provide " + target + " " + target.pluralize("assist") + " with any " + cardsText + " in Draft matches."
                }
                ChallengeType.draftBraces -> {
                    // The brace, hat-trick and poker labels use fixed goal counts and never read
                    // target or value.
                    label = "Score 2 goals in a SINGLE match with any " + cardsText + " in Draft matches."
                }
                ChallengeType.draftHatTricks -> {
                    label = "Score 3 goals in a SINGLE match with any " + cardsText + " in Draft matches."
                }
                ChallengeType.draftPokers -> {
                    label = "Score 4 goals in a SINGLE match with any " + cardsText + " in Draft matches."
                }
                ChallengeType.draftCleanSheets -> {
                    label = "Keep " + target + " clean " + target.pluralize("sheet") + " in Draft matches. Use teams with " + condition.valueText() + " " + cardsText + "."
                }
            }
        }
        // text between the two carets is highlighted; positions are shifted by the carets already removed
        val spannableString = SpannableString(label.replace("^", ""))
        // Each caret's position is stored minus the number of carets seen before it, giving its
        // index in the stripped string. For "Build ^3^ done", carets at 6 and 8 are stored as 6
        // and 7, so the span covers the "3" at index 6.
        val carets = ArrayList<Int>()
        var index = 0
        for (char in label) {
            val next = index + 1
            if (char == '^') {
                carets.add(index - carets.size)
            }
            index = next
        }
        // Only exactly two carets make a span. With zero, one or more than two, the carets are
        // still stripped but nothing is coloured.
        if (carets.size == 2) {
            val start = carets[0]
            val length = carets[1] - carets[0]
            // The highlight uses the first gradient colour, the same one that starts the progress
            // ring.
            spannableString.setSpan(ForegroundColorSpan(objective.gradientColors()[0]), start, start + length, 33)
        }
        holder.description.text = spannableString
        // Shows "current/target", for example "2/5". The progress text and the overlay get
        // isComplete() passed to setInvisible, the opposite sense from the checkmark and the cover
        // below.
        holder.progress?.run { text = objective.currentProgress().toString() + "/" + target }
        holder.progress?.setInvisible(objective.isComplete())
        holder.overlay?.setInvisible(objective.isComplete())
        // On completion the text is cleared to null rather than left showing stale numbers from a
        // recycled cell.
        holder.currentValue?.run { text = if (objective.isComplete()) null else objective.currentProgress().formatPoints() }
        holder.targetValue?.run { text = if (objective.isComplete()) null else target.formatPoints() }
        // The conversion to Float avoids integer division, so 3 of 5 gives 0.6. A target of 0
        // gives Infinity or NaN instead of an exception.
        holder.progressRing.setProgress(objective.currentProgress().toFloat() / target)
        holder.progressRing.setGradientStartColor(objective.gradientColors()[0])
        holder.progressRing.setGradientEndColor(objective.gradientColors()[1])
        holder.checkmark.setInvisible(!objective.isComplete())
        // Assumes at least two rewards: the first fills the cover and the "x" amount, and the
        // second fills the coin amount and icon.
        holder.rewardCover.bindReward(objective.rewards[0])
        holder.rewardAmount1.text = objective.rewards[0].formatAmount(true, "x")
        holder.rewardAmount2.text = objective.rewards[1].formatAmount(true)
        holder.rewardCoinsImage.setImageOrResource(objective.rewards[1].getIconResId())
        holder.cover.setInvisible(!objective.isComplete())
        // The lock gets true when the objective is complete or not enabled. Only an incomplete,
        // enabled objective passes false.
        holder.lock.setInvisible(objective.isComplete() || !objective.enabled)

        // set background according to game mode
        val gameMode = when (category) {
            ChallengeType.melreNexBuilder,
            ChallengeType.melreNexDuels -> GameMode.melreNex
            ChallengeType.fatalMyClubDuels,
            ChallengeType.fatalMyClubWins,
            ChallengeType.fatalMyClubDomination -> GameMode.fatalMyClub
            ChallengeType.fatalDraftDuels,
            ChallengeType.fatalDraftWins,
            ChallengeType.fatalDraftDomination -> GameMode.fatalDraft
            else -> GameMode.none
        }
        // Only the fatal categories set a background here. Since all of them share view type 1, a
        // recycled fatal cell always gets a fresh background, while other types keep their
        // layout's background unless a branch below sets one.
        when (gameMode) {
            GameMode.melreNex -> {
                // The drawable is resolved by resource name at bind time.
                val resId = getDrawableId("objectives_cell_fatal_rtg")
                try {
                    holder.background.setBackgroundResource(resId)
                } catch (e: Error) {
                    // a background that fails to load is skipped
                }
            }
            GameMode.fatalMyClub -> {
                val resId = getDrawableId("objectives_cell_fatal_my_club")
                try {
                    holder.background.setBackgroundResource(resId)
                } catch (e: Error) {
                    // a background that fails to load is skipped
                }
            }
            GameMode.fatalDraft -> {
                val resId = getDrawableId("objectives_cell_fatal_draft")
                try {
                    holder.background.setBackgroundResource(resId)
                } catch (e: Error) {
                    // a background that fails to load is skipped
                }
            }
            else -> {}
        }

        // format views depending on challenge category
        when (category) {
            // These categories show a single condition: its icon, plus its title as the label.
            ChallengeType.melreNexDuels,
            ChallengeType.fatalMyClubDuels,
            ChallengeType.fatalDraftDuels,
            ChallengeType.draftGoals,
            ChallengeType.draftAssists,
            ChallengeType.draftBraces,
            ChallengeType.draftHatTricks,
            ChallengeType.draftPokers -> {
                // The icon can be absent from a layout, so each call is guarded by a null-safe
                // run.
                holder.icon?.run { setImageOrResource(condition.iconRes()) }
                // Filterable condition icons are tinted white. Others have any earlier tint
                // cleared, because a recycled holder may still carry one.
                if (condition.isFilterable) {
                    holder.icon?.run { setColorFilter(Color.WHITE) }
                } else {
                    holder.icon?.run { clearColorFilter() }
                }
                holder.label?.run { text = condition.title() }
                // Adds the " Cards" suffix only when the label text lacks "Cards", using the same
                // rule as cardsText above.
                holder.label?.run { if (text?.contains("Cards") == false) setText("%s Cards".format(text)) }
            }

            ChallengeType.melreNexBuilder,
            ChallengeType.fatalMyClubWins,
            ChallengeType.fatalMyClubDomination,
            ChallengeType.fatalDraftWins,
            ChallengeType.fatalDraftDomination,
            ChallengeType.zenneTec,
            ChallengeType.draftPoints,
            ChallengeType.draftCleanSheets -> {
                holder.icon?.run { setImageOrResource(condition.iconRes()) }
                if (condition.isFilterable) {
                    holder.icon?.run { setColorFilter(Color.WHITE) }
                } else {
                    holder.icon?.run { clearColorFilter() }
                }
                // These categories prefix the label with the condition's value text, for example
                // "85+ Rated" plus the title.
                holder.label?.run { text = "${condition.valueText()} ${condition.title()}" }
                holder.label?.run { if (text?.contains("Cards") == false) setText("%s Cards".format(text)) }
                // Only the draft-points layout has the points views. Other layouts in this group
                // leave them null, so the guarded calls do nothing there.
                if (category == ChallengeType.draftPoints) {
                    holder.pointsValue?.run { text = value.toString() }
                    holder.pointsNote?.run { text = "Each Draft must be $value+ points" }
                }
            }

            ChallengeType.pack,
            ChallengeType.packAny -> {
                // Hides unused slots through alpha rather than visibility, so all three keep their
                // place in the layout. With two stages, slot three gets alpha 0.
                for ((viewIndex, conditionView) in holder.conditionViews.withIndex()) {
                    conditionView?.alpha = if (viewIndex < objective.stages.size) 1f else 0f
                }
                for ((stageIndex, conditionStage) in objective.stages.withIndex()) {
                    // Stage index is used directly as the slot index, so a pack objective can have
                    // at most three stages. A fourth would index past the list.
                    holder.conditionViews[stageIndex]?.setup(conditionStage)
                    holder.conditionViews[stageIndex]?.descriptionLabel?.setInvisible(true)
                }
            }
            ChallengeType.draft,
            ChallengeType.draftEasy -> {
                // Draft and draftEasy share view type 3, so the background is chosen on every bind
                // to match the current category.
                holder.background.setBackgroundResourceSafe(if (category == ChallengeType.draft) getDrawableId("objectives_cell_draft") else getDrawableId("objectives_cell_draft_easy"))
                // All six slots are reset on every bind. Slots at or past the number of
                // sub-objectives are hidden, so with four objectives slots 5 and 6 are hidden.
                for ((frameIndex, playerFrame) in holder.playerFrames.withIndex()) {
                    if (playerFrame != null) {
                        playerFrame.setInvisible(frameIndex >= objective.objectives.size)
                    }
                    val imageView = holder.playerBadges[frameIndex]
                    if (imageView != null) {
                        imageView.setInvisible(frameIndex >= objective.objectives.size)
                    }
                    val textView = holder.playerNames[frameIndex]
                    if (textView != null) {
                        textView.setInvisible(frameIndex >= objective.objectives.size)
                    }
                }
                // Each sub-objective fills the slot at its own index, so a draft objective can
                // have at most six.
                for ((objectiveIndex, challengeObjective) in objective.objectives.withIndex()) {
                    if (challengeObjective.isFilterable) {
                        holder.playerBadges[objectiveIndex]?.run { setColorFilter(Color.WHITE) }
                    } else {
                        holder.playerBadges[objectiveIndex]?.run { clearColorFilter() }
                    }
                    holder.playerBadges[objectiveIndex]?.run { setImageOrResource(challengeObjective.iconRes()) }
                    holder.playerNames[objectiveIndex]?.run { text = challengeObjective.describe() }
                }
            }
            // SBC and puzzle cells need nothing beyond the shared fields set above.
            ChallengeType.sbc,
            ChallengeType.puzzles -> {}
        }

        // a completed objective without a cover image gets the category's cell background as cover
        if (objective.isComplete() && holder.cover.bitmap == null) {
            // The when lists every category, so each completed cell without a cover bitmap gets a
            // cover drawable matching its layout.
            when (category) {
                ChallengeType.melreNexBuilder,
                ChallengeType.melreNexDuels -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_fatal_rtg"))
                ChallengeType.fatalMyClubWins,
                ChallengeType.fatalMyClubDuels,
                ChallengeType.fatalMyClubDomination -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_fatal_my_club"))
                ChallengeType.fatalDraftWins,
                ChallengeType.fatalDraftDuels,
                ChallengeType.fatalDraftDomination -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_fatal_draft"))
                ChallengeType.pack,
                ChallengeType.packAny -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_pack"))
                ChallengeType.draft,
                ChallengeType.draftPoints -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_draft"))
                ChallengeType.draftGoals,
                ChallengeType.draftCleanSheets,
                ChallengeType.draftAssists,
                ChallengeType.draftBraces,
                ChallengeType.draftHatTricks,
                ChallengeType.draftPokers -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_draft_goals"))
                ChallengeType.draftEasy -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_draft_easy"))
                ChallengeType.sbc -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_sbc"))
                ChallengeType.puzzles -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_puzzles"))
                // zenneTec uses the pack_duos drawable, matching the pack_duos layout that view
                // type 7 inflates.
                ChallengeType.zenneTec -> holder.cover.setBackgroundResourceSafe(getDrawableId("objectives_cell_pack_duos"))
            }
        }
    }
}
