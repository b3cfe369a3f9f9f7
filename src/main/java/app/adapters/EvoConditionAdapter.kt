/*
 * Binds a list of evolution conditions into rows of a fixed size. onCreateViewHolder sizes each
 * inflated row from the item width. onBindViewHolder fills the row with the bonus, mode image,
 * type label, description, icon and condition text, plus a total read from
 * DataModule.evosHelper.progressById under the condition's id. Each holder keeps its bound
 * Condition in a field, so its click function always sees the current row's data. Player-type
 * conditions in AppState.mode 1 read AppState.rewardModel, so that model must be set before the
 * list binds.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.actions.DataModule
import app.challenge.Condition
import app.state.AppState
import app.state.ScreenMetrics
import app.market.loadDrawable
import app.ui5.pluralize
import app.ui3.setImageResourceCompat
import app.ui3.setImageResourceSafe
import app.ui3.setInvisible
import app.ui3.setPressScale
import app.ui3.setSize
import app.ui5.dpToPx
import com.jaldavan.madfut.R

/**
 * RecyclerView adapter that renders evolution condition cards.
 *
 * Each item shows the condition's bonus, a mode image and type label, a
 * description, the condition icon and the total progress for the condition.
 * The icon is tinted white when the condition allows it and cleared of any
 * colour filter otherwise.
 */
class EvoConditionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list calls no notify method here, so the caller must refresh the adapter
     * after setting it.
     */
    var conditions: List<Condition> = emptyList()

    /**
     * This is the screen width minus 20 dp; for example, a 1080 px screen at density 3 gives 1080
     * − 60 = 1020 px.
     */
    val itemWidth: Int = ScreenMetrics.screenWidth() - 20.dpToPx().toInt()

    override fun getItemCount(): Int = conditions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_evo_condition, parent, false)
        // The height keeps a 1080:396 ratio, so a 1020 px width gives 1020 × 396 / 1080 = 374 px.
        view.setSize(itemWidth, itemWidth * 396f / 1080f)
        return EvoConditionHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as EvoConditionHolder
        val totalLabel = holder.totalLabel
        val totalValue = holder.totalValue
        val itemCondition = holder.conditionText
        val itemModeImage = holder.modeImage

        val data = conditions[position]
        // The holder stores the bound condition so that its click function, created once in init,
        // acts on whatever condition this recycled row currently shows.
        holder.condition = data
        holder.bonusText.text = "+" + data.bonus.value()

        val itemModeSeparator = holder.modeSeparator
        val evosCondition = data.condition
        val category = data.category

        // The separator is hidden for pack, draft and sbc, the three categories that get an empty
        // type label below.
        itemModeSeparator.setInvisible(
            category == Condition.Category.pack || category == Condition.Category.draft || category == Condition.Category.sbc,
        )

        // The goal, draftCleanSheet, assist and tackle categories reuse the draft image. This when
        // has no else branch, and neither do the two below, so a new category must be added to all
        // three.
        val imageSrc = when (category) {
            Condition.Category.fatal -> "evos_mode_fatal".loadDrawable()
            Condition.Category.pack -> "evos_mode_pack".loadDrawable()
            Condition.Category.draft -> "evos_mode_draft".loadDrawable()
            Condition.Category.sbc -> "evos_mode_sbc".loadDrawable()
            Condition.Category.goal -> "evos_mode_draft".loadDrawable()
            Condition.Category.draftCleanSheet -> "evos_mode_draft".loadDrawable()
            Condition.Category.assist -> "evos_mode_draft".loadDrawable()
            Condition.Category.tackle -> "evos_mode_draft".loadDrawable()
        }
        // Any java.lang.Error thrown while setting the bitmap is swallowed, so the rest of the row
        // still binds.
        try {
            itemModeImage.setImageBitmap(imageSrc)
        } catch (e: java.lang.Error) {
            // ignore
        }
        // The ratio is only updated for a non-null image; for example, a 300×100 bitmap gives
        // "300:100". A null image keeps the ratio from the row's earlier binding.
        if (imageSrc != null) {
            itemModeImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = "${imageSrc.width}:${imageSrc.height}"
            }
        }

        holder.typeLabel.text = when (category) {
            Condition.Category.fatal -> "DUEL"
            Condition.Category.pack -> ""
            Condition.Category.draft -> ""
            Condition.Category.goal -> "GOAL"
            Condition.Category.draftCleanSheet -> "CLEAN SHEET"
            Condition.Category.assist -> "ASSIST"
            Condition.Category.tackle -> "TACKLE"
            Condition.Category.sbc -> ""
        }

        holder.descriptionText.text = when (category) {
            Condition.Category.fatal -> "Win a Fatal duel with a " + data.getLabel() + "."
            Condition.Category.pack -> "Pack a " + data.getLabel() + ". You can use any packs."
            Condition.Category.draft -> "Draft a " + data.getLabel() + ". You must complete the Draft."
            Condition.Category.sbc -> "Use a " + data.getLabel() + " in any SBC. You must complete the SBC."
            Condition.Category.goal -> "Score a goal in a Draft Cup match with a " + data.getLabel() + "."
            Condition.Category.draftCleanSheet -> "Keep a clean sheet in a Draft Cup match with min " + evosCondition.value + " " + pluralize(evosCondition.value, data.getLabel()) + " in your starting 11."
            Condition.Category.assist -> "Provide an assist in a Draft Cup match with a " + data.getLabel() + "."
            Condition.Category.tackle -> "Make a tackle in a Draft Cup match with a " + data.getLabel() + "."
        }

        val itemImage = holder.getConditionIcon()
        w1.s_2.a(itemImage).a()
        // The image is reset to 0 before the new icon is set. The tint is set or cleared on every
        // bind, because a recycled row would otherwise keep the previous condition's filter.
        itemImage.setImageResourceSafe(0)
        itemImage.setImageResourceCompat(evosCondition.iconRes())
        if (evosCondition.isFilterable()) {
            itemImage.setColorFilter(Color.WHITE)
        } else {
            itemImage.clearColorFilter()
        }

        // For a clean sheet, the text joins the minimum count with the label pluralized for that
        // count, matching the description text above.
        if (category == Condition.Category.draftCleanSheet) {
            itemCondition.text = "Min " + evosCondition.value + " " + pluralize(evosCondition.value, data.getLabel())
        } else {
            itemCondition.text = data.getLabel()
        }

        // Only player-type conditions in mode 1 load an image from the reward model's player URL
        // into the icon. The request passes placeholder_card and attaches a
        // ColorFilterResetListener for this holder.
        if (evosCondition.type == "player" && AppState.mode == 1) {
            val url = AppState.rewardModel.player().imageUrl()
            val mImageLoader = k1.q_2.a(itemImage.context)
            val builder = w1.f_2.a_2(itemImage.context)
            builder.c = url
            w1.i.d(builder, itemImage)
            w1.i.b(builder, R.drawable.placeholder_card)
            w1.g_2.a(builder)
            builder.e = ColorFilterResetListener(holder)
            mImageLoader.a(builder.a())
        }

        // A missing entry and a zero value both clear the two total fields, so a recycled row
        // never keeps an old total. For example, progress 5 shows "TOTAL" and "+5".
        val progressMap = DataModule.evosHelper.progressById
        val progressValue = data.id
        val progress = progressMap.get(progressValue)
        var progressInt = 0
        if (progress != null) {
            progressInt = progress.get()
        }
        if (progressInt == 0) {
            totalLabel.text = null
            totalValue.text = null
        } else {
            totalLabel.text = "TOTAL"
            totalValue.text = "+" + progressInt
        }
    }

    class EvoConditionHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val bonusText by lazy { rootView.findViewById<TextView>(R.id.bonus) }
        val modeImage by lazy { rootView.findViewById<ImageView>(R.id.evos_mode_image) }
        val modeSeparator by lazy { rootView.findViewById<ImageView>(R.id.separator) }
        val typeLabel by lazy { rootView.findViewById<TextView>(R.id.type) }
        val descriptionText by lazy { rootView.findViewById<TextView>(R.id.description) }
        private val conditionIcon by lazy { rootView.findViewById<ImageView>(R.id.condition_icon) }
        val conditionText by lazy { rootView.findViewById<TextView>(R.id.condition_text) }
        val totalLabel by lazy { rootView.findViewById<TextView>(R.id.total_label) }
        val totalValue by lazy { rootView.findViewById<TextView>(R.id.total_value) }
        var condition = Condition()

        init {
            rootView.setPressScale(0.99f, onClick = MenuClickFunction(this))
        }

        /**
         * This accessor exposes the private conditionIcon to the adapter's bind code.
         */
        fun getConditionIcon(): ImageView {
            return conditionIcon
        }
    }
}
