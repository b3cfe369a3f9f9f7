/*
 * Shows a list of Challenge objectives in a RecyclerView, one row per challenge. getItemViewType
 * maps each challenge category to one of eight row types. onCreateViewHolder inflates the matching
 * layout and sizes it from the screen width. onBindViewHolder fills the row from the challenge's
 * description, progress, colors and rewards, plus per-category extras such as filter labels, pack
 * conditions or draft slots. ObjectiveViewHolder finds its views lazily and hands the bound
 * challenge to EitherController.instance.objectiveChanged on a tap, so a holder must be bound
 * before it can be tapped.
 */
package app.ui2

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.challenge.Challenge
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.getDrawableBitmap
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Rows are driven by the objectives list alone; apart from the category kept in each cover's tag,
 * the adapter holds no per-row state.
 */
class ObjectivesAdapter : RecyclerView.Adapter<ObjectivesAdapter.ObjectiveViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView by itself; the caller has to call a
     * notify method, or rows keep the old data and a bind may ask for a position past the new
     * list's end.
     */
    var objectives: List<Challenge> = emptyList()

    /**
     * Read once when the adapter is constructed; every row created later takes this width, and its
     * height is a fixed fraction of it.
     */
    val itemWidth = ScreenMetrics.viewWidth

    override fun getItemCount(): Int {
        // One row per challenge; an empty list shows no rows.
        return objectives.size
    }

    /**
     * Each view type picks one layout and height in onCreateViewHolder. Categories that share a
     * type also share a holder when rows are recycled. The types are: 1 fatal modes, 2 pack, 3
     * draft and draftEasy, 4 draft stat goals, 5 draftPoints, 6 sbc, 7 zenneTec and 8 puzzles.
     */
    override fun getItemViewType(position: Int): Int {
        // The when is an expression over the categories with no else branch, so a new category
        // cannot compile until it gets a type here; a type outside 1 to 8 would fall into the
        // empty-view branch of onCreateViewHolder.
        return when (objectives[position].category) {
            Challenge.Category.melreNexBuilder -> {
                1
            }
            Challenge.Category.melreNexDuels -> {
                1
            }
            Challenge.Category.fatalMyClubWins -> {
                1
            }
            Challenge.Category.fatalMyClubDuels -> {
                1
            }
            Challenge.Category.fatalMyClubDomination -> {
                1
            }
            Challenge.Category.fatalDraftWins -> {
                1
            }
            Challenge.Category.fatalDraftDuels -> {
                1
            }
            Challenge.Category.fatalDraftDomination -> {
                1
            }
            Challenge.Category.pack -> {
                2
            }
            Challenge.Category.packAny -> {
                2
            }
            Challenge.Category.draft -> {
                3
            }
            Challenge.Category.draftEasy -> {
                3
            }
            Challenge.Category.draftPoints -> {
                5
            }
            Challenge.Category.draftGoals -> {
                4
            }
            Challenge.Category.draftCleanSheets -> {
                4
            }
            Challenge.Category.draftAssists -> {
                4
            }
            Challenge.Category.draftBraces -> {
                4
            }
            Challenge.Category.draftHatTricks -> {
                4
            }
            Challenge.Category.draftPokers -> {
                4
            }
            Challenge.Category.sbc -> {
                6
            }
            Challenge.Category.puzzles -> {
                8
            }
            Challenge.Category.zenneTec -> {
                7
            }
        }
    }

    /**
     * Names the drawable a completed row's cover falls back to; only the end of onBindViewHolder
     * reads it. draftPoints shares the draft image, and categories in one mode family share one
     * name.
     */
    private val Challenge.Category.defaultBackgroundRes: String
        get() {
            return when (this) {
                Challenge.Category.melreNexBuilder,
                Challenge.Category.melreNexDuels -> {
                    "objectives_cell_fatal_rtg"
                }
                Challenge.Category.fatalMyClubWins,
                Challenge.Category.fatalMyClubDuels,
                Challenge.Category.fatalMyClubDomination -> {
                    "objectives_cell_fatal_my_club"
                }
                Challenge.Category.fatalDraftWins,
                Challenge.Category.fatalDraftDuels,
                Challenge.Category.fatalDraftDomination -> {
                    "objectives_cell_fatal_draft"
                }
                Challenge.Category.pack,
                Challenge.Category.packAny -> {
                    "objectives_cell_pack"
                }
                Challenge.Category.draft -> {
                    "objectives_cell_draft"
                }
                Challenge.Category.draftEasy -> {
                    "objectives_cell_draft_easy"
                }
                Challenge.Category.draftPoints -> {
                    "objectives_cell_draft"
                }
                Challenge.Category.draftGoals,
                Challenge.Category.draftCleanSheets,
                Challenge.Category.draftAssists,
                Challenge.Category.draftBraces,
                Challenge.Category.draftHatTricks,
                Challenge.Category.draftPokers -> {
                    "objectives_cell_draft_goals"
                }
                Challenge.Category.sbc -> {
                    "objectives_cell_sbc"
                }
                Challenge.Category.puzzles -> {
                    "objectives_cell_puzzles"
                }
                Challenge.Category.zenneTec -> {
                    "objectives_cell_pack_duos"
                }
            }
        }

    /**
     * Groups the fatal categories by game mode so onBindViewHolder can set their row backgrounds;
     * every other category maps to GameMode.none, for which that bind step leaves the background
     * alone.
     */
    private val Challenge.Category.GameModeDomainForBackground: GameMode
        get() {
            return when (this) {
                Challenge.Category.melreNexBuilder,
                Challenge.Category.melreNexDuels -> {
                    GameMode.melreNex
                }
                Challenge.Category.fatalMyClubWins,
                Challenge.Category.fatalMyClubDuels,
                Challenge.Category.fatalMyClubDomination -> {
                    GameMode.fatalMyClub
                }
                Challenge.Category.fatalDraftWins,
                Challenge.Category.fatalDraftDuels,
                Challenge.Category.fatalDraftDomination -> {
                    GameMode.fatalDraft
                }
                else -> {
                    GameMode.none
                }
            }
        }

    /**
     * Fills one recycled row in a fixed order: description text, progress and completion views,
     * rewards, mode background, category extras, then the completed cover. The holder may still
     * carry values from an earlier challenge of the same view type, so views that change per row
     * are set on each bind. At least two rewards and two colors are needed, and pack rows take at
     * most three tags and draft rows at most six progress steps, since those lists are indexed
     * directly.
     */
    override fun onBindViewHolder(holder: ObjectiveViewHolder, position: Int) {
        val objective = objectives[position]
        val conditions = objective.tags
        val progressSteps = objective.progressSteps
        val rewards = objective.rewards
        val category = objective.category
        // Stored so the click handler set up in the holder's init reports the challenge shown now,
        // not one bound earlier.
        holder.objective = objective
        holder.titleLabel.text = objective.categoryLabel()
        val descriptionLabel = holder.descriptionLabel
        val progress = objective.progress
        val points = objective.points
        val target = objective.target
        var description = objective.description
        // A non-empty description is used as given; only an empty one is built below from the
        // category, target, points and progress filter.
        if (description.length == 0) {
            val value = progress.valueText
            var title = progress.title
            // The check is case-sensitive: a title of Gold becomes Gold Cards and Rare Cards stays
            // as it is, but a lowercase gold cards still gets a second Cards.
            if (!title.contains("Cards", ignoreCase = false)) {
                title = "$title Cards"
            }
            // Exhaustive over the categories like getItemViewType. Nouns go through
            // ResourceUtils.pluralize with the target, and text wrapped in ^ markers becomes the
            // highlighted span further down.
            description = when (category) {
                Challenge.Category.melreNexBuilder -> {
                    "Play $target Fatal RTG ${ResourceUtils.pluralize(target, "match")} using teams with $value $title."
                }
                Challenge.Category.melreNexDuels -> {
                    "Win $target duels in Fatal RTG ${ResourceUtils.pluralize(target, "match")} with $title."
                }
                Challenge.Category.fatalMyClubDuels -> {
                    "Win $target duels in Fatal My Club ${ResourceUtils.pluralize(target, "match")} with $title."
                }
                Challenge.Category.fatalDraftDuels -> {
                    "Win $target duels in Fatal Draft ${ResourceUtils.pluralize(target, "match")} with $title."
                }
                Challenge.Category.fatalMyClubWins -> {
                    "Win $target Fatal My Club ${ResourceUtils.pluralize(target, "match")} using teams with $value $title."
                }
                Challenge.Category.fatalDraftWins -> {
                    "Win $target Fatal Draft ${ResourceUtils.pluralize(target, "match")} using teams with $value $title."
                }
                Challenge.Category.fatalMyClubDomination -> {
                    "Win $target Fatal My Club ${ResourceUtils.pluralize(target, "match")} by scoring $points more points than your opponent."
                }
                Challenge.Category.fatalDraftDomination -> {
                    "Win $target Fatal Draft ${ResourceUtils.pluralize(target, "match")} by scoring $points more points than your opponent."
                }
                // Here the ^ markers surround FREE or ANY, so that word is highlighted rather than
                // the target.
                Challenge.Category.pack -> {
                    "Complete all conditions below $target ${ResourceUtils.pluralize(target, "time")}. Use ^FREE^ packs only."
                }
                Challenge.Category.packAny -> {
                    "Complete all conditions below $target ${ResourceUtils.pluralize(target, "time")}. You can use ^ANY^ packs."
                }
                Challenge.Category.draft -> {
                    "Build ^$target^ completed ${ResourceUtils.pluralize(target, "Draft")} that meets all conditions below."
                }
                Challenge.Category.draftEasy -> {
                    "Build ^$target^ completed ${ResourceUtils.pluralize(target, "Draft")} that meet all conditions below."
                }
                Challenge.Category.draftPoints -> {
                    "Build ^$target^ $points+ pts ${ResourceUtils.pluralize(target, "Draft")} that have $value $title."
                }
                Challenge.Category.draftGoals -> {
                    "Score $target ${ResourceUtils.pluralize(target, "goal")} with any $title in Draft matches."
                }
                Challenge.Category.draftCleanSheets -> {
                    "Keep $target clean ${ResourceUtils.pluralize(target, "sheet")} in Draft matches. Use teams with $value $title."
                }
                Challenge.Category.draftAssists -> {
                    "Provide $target ${ResourceUtils.pluralize(target, "assist")} with any $title in Draft matches."
                }
                // Braces, hat tricks and pokers fix the goal count in the text at 2, 3 and 4; the
                // target is not mentioned and shows only in the progress counter.
                Challenge.Category.draftBraces -> {
                    "Score 2 goals in a SINGLE match with any $title in Draft matches."
                }
                Challenge.Category.draftHatTricks -> {
                    "Score 3 goals in a SINGLE match with any $title in Draft matches."
                }
                Challenge.Category.draftPokers -> {
                    "Score 4 goals in a SINGLE match with any $title in Draft matches."
                }
                // Reads the group name from shared AppState at bind time, so the text follows
                // whichever group is current when the row is bound.
                Challenge.Category.sbc -> {
                    "Complete several SBCs featuring ${AppState.currentObjectivesGroup.name}."
                }
                Challenge.Category.puzzles -> {
                    "Earn ${AppUtils.formatWithCommas(target)} pts in Puzzles. You can only use cards from your collection."
                }
                Challenge.Category.zenneTec -> {
                    "Earn ${AppUtils.formatWithCommas(target)} LTM pts for squads that have $value $title."
                }
            }
        }
        // Text between the two '^' markers is highlighted; the markers themselves are removed
        val text = SpannableString(description.replace("^", ""))
        // Each marker's index is lowered by the number of markers seen before it, turning raw-text
        // indices into stripped-text indices. For Build ^3^ completed the markers sit at 6 and 8,
        // giving 6 and 7, so the span covers only the 3.
        val highlightIndices = ArrayList<Int>()
        description.forEachIndexed { index, char ->
            if (char == '^') {
                highlightIndices.add(index - highlightIndices.size)
            }
        }
        // With any number of markers other than two, no span is added, though the markers are
        // still stripped from the text.
        if (highlightIndices.size == 2) {
            val start = highlightIndices[0]
            val length = highlightIndices[1] - highlightIndices[0]
            val span = ForegroundColorSpan(objective.colors()[0])
            text.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        descriptionLabel.text = text
        // Count over target, e.g. 3/5; hidden together with its background once the challenge is
        // complete.
        holder.progressLabel?.text = "${objective.count()}/$target"
        holder.progressLabel?.setInvisible(objective.isComplete())
        holder.progressBackground?.setInvisible(objective.isComplete())
        // Set to null rather than hidden when complete, so a recycled row shows no numbers from
        // its earlier challenge.
        holder.currentLabel?.text = if (objective.isComplete()) null else AppUtils.formatWithCommas(objective.count())
        holder.targetLabel?.text = if (objective.isComplete()) null else AppUtils.formatWithCommas(target)
        // Float division, so 3 of 5 gives 0.6; a count above the target gives a value above 1,
        // which is passed on unchanged.
        holder.progressRing.progress = objective.count().toFloat() / target
        // The ring gradient takes the first two entries of colors(), the first also being the
        // description's highlight color.
        holder.progressRing.gradientStartColor = objective.colors()[0]
        holder.progressRing.gradientEndColor = objective.colors()[1]
        holder.checkmark.setInvisible(!objective.isComplete())
        // The first reward fills the cover and its amount label in the x format, the second fills
        // the coin label and icon; both are read for every row type.
        holder.rewardCover.bindReward(rewards[0])
        holder.rewardAmountLabel.text = rewards[0].formatAmount(true, "x")
        holder.rewardCoinsLabel.text = rewards[1].formatAmount(true)
        holder.rewardCoinsImage.setImageOrResource(rewards[1].getIcon())
        holder.cover.setInvisible(!objective.isComplete())
        // The active indicator shows only for challenges that are enabled and not yet complete.
        holder.activeIndicator.setInvisible(objective.isComplete() || !objective.enabled)
        // Only fatal rows get their background here; other categories keep the layout's own
        // background, except draft rows, which set theirs below.
        when (category.GameModeDomainForBackground) {
            GameMode.melreNex -> {
                setBackgroundIgnoringErrors(holder.background, "objectives_cell_fatal_rtg")
            }
            GameMode.fatalMyClub -> {
                setBackgroundIgnoringErrors(holder.background, "objectives_cell_fatal_my_club")
            }
            GameMode.fatalDraft -> {
                setBackgroundIgnoringErrors(holder.background, "objectives_cell_fatal_draft")
            }
            else -> {
            }
        }
        // Exhaustive like the other category switches; each group fills only views its layouts
        // provide, so the nullable views are reached through safe calls.
        when (category) {
            Challenge.Category.melreNexBuilder,
            Challenge.Category.fatalMyClubWins,
            Challenge.Category.fatalMyClubDomination,
            Challenge.Category.fatalDraftWins,
            Challenge.Category.fatalDraftDomination,
            Challenge.Category.draftCleanSheets,
            Challenge.Category.draftPoints,
            Challenge.Category.zenneTec -> {
                holder.filterImage?.setImageOrResource(progress.icon)
                // The tint is set or cleared on every bind because a recycled image view keeps its
                // color filter.
                if (progress.isTinted) {
                    holder.filterImage?.setColorFilter(Color.WHITE)
                } else {
                    holder.filterImage?.clearColorFilter()
                }
                // Value then title, e.g. a value of 3 and a title of Gold give 3 Gold, and the
                // same case-sensitive check as the description turns it into 3 Gold Cards.
                holder.filterLabel?.text = "${progress.valueText} ${progress.title}"
                val labelText = holder.filterLabel?.text
                if (labelText != null && !labelText.contains("Cards", ignoreCase = false)) {
                    holder.filterLabel?.text = "${holder.filterLabel?.text} Cards"
                }
                // Only draftPoints rows fill the points views; the other categories in this group
                // leave them untouched.
                if (category == Challenge.Category.draftPoints) {
                    holder.pointsLabel?.text = points.toString()
                    holder.pointsDescriptionLabel?.text = "Each Draft must be $points+ points"
                }
            }
            Challenge.Category.melreNexDuels,
            Challenge.Category.fatalMyClubDuels,
            Challenge.Category.fatalDraftDuels,
            Challenge.Category.draftGoals,
            Challenge.Category.draftAssists,
            Challenge.Category.draftBraces,
            Challenge.Category.draftHatTricks,
            Challenge.Category.draftPokers -> {
                holder.filterImage?.setImageOrResource(progress.icon)
                if (progress.isTinted) {
                    holder.filterImage?.setColorFilter(Color.WHITE)
                } else {
                    holder.filterImage?.clearColorFilter()
                }
                // These rows show the title alone, without the value, again with Cards added when
                // it is missing.
                holder.filterLabel?.text = progress.title
                val labelText = holder.filterLabel?.text
                if (labelText != null && !labelText.contains("Cards", ignoreCase = false)) {
                    holder.filterLabel?.text = "${holder.filterLabel?.text} Cards"
                }
            }
            Challenge.Category.pack,
            Challenge.Category.packAny -> {
                // Alpha rather than visibility hides unused condition slots, so they keep their
                // space and the layout does not shift; two tags leave the third slot at alpha 0.
                for (index in 0 until 3) {
                    holder.conditionViews[index]?.alpha = if (index >= conditions.size) 0.0f else 1.0f
                }
                // Each tag is set up in its slot with the slot's own description hidden; a fourth
                // tag would index past the three-view list.
                conditions.forEachIndexed { index, condition ->
                    holder.conditionViews[index]?.setup(condition)
                    holder.conditionViews[index]?.descriptionLabel?.setInvisible(true)
                }
            }
            Challenge.Category.draft,
            Challenge.Category.draftEasy -> {
                // draft and draftEasy share view type 3, so a holder recycled from one to the
                // other would keep the wrong background unless it is set on every bind.
                holder.background.setBackgroundSafely(
                    if (category == Challenge.Category.draft) ResourceUtils.drawableId("objectives_cell_draft")
                    else ResourceUtils.drawableId("objectives_cell_draft_easy")
                )
                // Slots past the number of progress steps are hidden; with four steps, indices 0
                // to 3 show and 4 and 5 are hidden.
                for (index in 0 until 6) {
                    holder.slotBackgrounds[index]?.setInvisible(index >= progressSteps.size)
                    holder.slotImages[index]?.setInvisible(index >= progressSteps.size)
                    holder.slotLabels[index]?.setInvisible(index >= progressSteps.size)
                }
                // Steps fill slots in order; a seventh step would index past the six-slot lists.
                progressSteps.forEachIndexed { index, step ->
                    if (step.isTinted) {
                        holder.slotImages[index]?.setColorFilter(Color.WHITE)
                    } else {
                        holder.slotImages[index]?.clearColorFilter()
                    }
                    holder.slotImages[index]?.setImageOrResource(step.icon)
                    holder.slotLabels[index]?.text = step.description
                }
            }
            // sbc and puzzles rows use only the common views set above.
            Challenge.Category.sbc,
            Challenge.Category.puzzles -> {
            }
        }
        // For an incomplete row the cover was hidden earlier and its image is not touched.
        if (objective.isComplete()) {
            // The default image is applied when the cover has no bitmap or was last filled for
            // another category. Otherwise the existing bitmap is kept as it is.
            if (holder.cover.getDrawableBitmap() == null || holder.cover.tag != category) {
                // The tag is what the check above compares, so a later bind of the same category
                // keeps the bitmap already in the cover.
                holder.cover.setImageOrResource(category.defaultBackgroundRes)
                holder.cover.tag = category
            }
        }
    }

    /**
     * Only throwables of type Error are caught, such as an OutOfMemoryError while decoding;
     * exceptions still propagate to onBindViewHolder.
     */
    private fun setBackgroundIgnoringErrors(view: View, name: String) {
        val resId = ResourceUtils.drawableId(name)
        try {
            view.setBackgroundResource(resId)
        } catch (e: Error) {
            // a background that cannot be loaded leaves the current one in place
        }
    }

    /**
     * Each row gets the full captured width and a height that is a fixed fraction of it; type 6 at
     * a width of 1500 gets 1500 × 168 / 750 = 336. Several types share a height, but each inflates
     * its own layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectiveViewHolder {
        val width = itemWidth
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter_004d, parent, false)
                view.setSize(width, width * 256.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter_004f, parent, false)
                view.setSize(width, width * 327.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter, parent, false)
                view.setSize(width, width * 354.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter_004b, parent, false)
                view.setSize(width, width * 256.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter_004c, parent, false)
                view.setSize(width, width * 354.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter_0052, parent, false)
                view.setSize(width, width * 168.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_adapter_0050, parent, false)
                view.setSize(width, width * 256.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.dotd_adapter, parent, false)
                view.setSize(width, width * 168.0f / 750.0f)
                ObjectiveViewHolder(view)
            }
            else -> {
                // Not reached for types from getItemViewType, which returns only 1 to 8; this
                // branch yields an empty view.
                val context = parent.context
                val view = View(context)
                ObjectiveViewHolder(view)
            }
        }
    }

    /**
     * Holds one row's views; each lookup runs on first access and is then cached for the holder's
     * whole life across rebinds.
     */
    class ObjectiveViewHolder(val RootView: View) : RecyclerView.ViewHolder(RootView) {

        /**
         * Set on every bind; a tap before the first bind would find it uninitialized and throw.
         */
        lateinit var objective: Challenge

        /**
         * Non-null views are read on every bind, so every inflated layout needs them; a missing id
         * fails when the field is first read.
         */
        val background: ImageView by lazy { RootView.findViewById(R.id.background) }
        val activeIndicator: ImageView by lazy { RootView.findViewById(R.id.active_indicator) }
        val titleLabel: TextView by lazy { RootView.findViewById(R.id.title_label) }
        val descriptionLabel: TextView by lazy { RootView.findViewById(R.id.description_label) }
        /**
         * Nullable fields cover views only some layouts contain; findViewById gives null for the
         * others and the bind skips them.
         */
        val progressLabel: TextView? by lazy { RootView.findViewById(R.id.progress_label) }
        val progressRing: ProgressRing by lazy { RootView.findViewById(R.id.progress_ring) }
        val checkmark: ImageView by lazy { RootView.findViewById(R.id.checkmark) }
        val rewardCover: RewardCover by lazy { RootView.findViewById(R.id.reward_cover) }
        val rewardAmountLabel: TextView by lazy { RootView.findViewById(R.id.reward_amount_label) }
        val rewardCoinsImage: ImageView by lazy { RootView.findViewById(R.id.reward_coins_image) }
        val rewardCoinsLabel: TextView by lazy { RootView.findViewById(R.id.reward_coins_label) }
        val cover: ImageView by lazy { RootView.findViewById(R.id.cover) }
        val filterImage: ImageView? by lazy { RootView.findViewById(R.id.filter_image) }
        val filterLabel: TextView? by lazy { RootView.findViewById(R.id.filter_label) }
        val progressBackground: View? by lazy { RootView.findViewById(R.id.progress_background) }
        val currentLabel: TextView? by lazy { RootView.findViewById(R.id.current_label) }
        val targetLabel: TextView? by lazy { RootView.findViewById(R.id.target_label) }
        val pointsLabel: TextView? by lazy { RootView.findViewById(R.id.points_label) }
        val pointsDescriptionLabel: TextView? by lazy { RootView.findViewById(R.id.points_description_label) }
        /**
         * Three pack condition slots in order; the list length caps how many tags a pack row can
         * show.
         */
        val conditionViews: List<PotdConditionView?> by lazy {
            listOf<PotdConditionView?>(
                RootView.findViewById(R.id.condition_1),
                RootView.findViewById(R.id.condition_2),
                RootView.findViewById(R.id.condition_3)
            )
        }
        /**
         * Six draft slots; this list, slotImages and slotLabels are indexed together, so their
         * order must match.
         */
        val slotBackgrounds: List<ImageView?> by lazy {
            listOf<ImageView?>(
                RootView.findViewById(R.id.slot_1_background),
                RootView.findViewById(R.id.slot_2_background),
                RootView.findViewById(R.id.slot_3_background),
                RootView.findViewById(R.id.slot_4_background),
                RootView.findViewById(R.id.slot_5_background),
                RootView.findViewById(R.id.slot_6_background)
            )
        }
        val slotImages: List<ImageView?> by lazy {
            listOf<ImageView?>(
                RootView.findViewById(R.id.slot_1_image),
                RootView.findViewById(R.id.slot_2_image),
                RootView.findViewById(R.id.slot_3_image),
                RootView.findViewById(R.id.slot_4_image),
                RootView.findViewById(R.id.slot_5_image),
                RootView.findViewById(R.id.slot_6_image)
            )
        }
        val slotLabels: List<TextView?> by lazy {
            listOf<TextView?>(
                RootView.findViewById(R.id.slot_1_label),
                RootView.findViewById(R.id.slot_2_label),
                RootView.findViewById(R.id.slot_3_label),
                RootView.findViewById(R.id.slot_4_label),
                RootView.findViewById(R.id.slot_5_label),
                RootView.findViewById(R.id.slot_6_label)
            )
        }

        /**
         * Registers the press effect and tap action once per holder; the callback reads objective
         * when tapped, so it reports whichever challenge was bound last.
         */
        init {
            RootView.setPressScale(0.99f) {
                EitherController.instance.objectiveChanged(objective)
            }
        }
    }
}
