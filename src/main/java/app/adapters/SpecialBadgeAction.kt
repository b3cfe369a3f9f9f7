/*
 * A callable whose kind 0 returns the holder's badge image, while any other kind opens a dialog
 * for the holder's special badge and returns Unit. A complete badge goes to the completed-badge
 * dialog. Any other badge fills the special badge dialog with three tier rows and three rewards,
 * then slides it in.
 */
package app.adapters

import android.graphics.Color
import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.drawableRes
import app.ui3.setARDrawable
import app.ui3.setInvisible
import app.ui3.showWithSlide
import com.jaldavan.madfut.R

class SpecialBadgeAction(val target: SpecialBadgeAdapter.SpecialBadgeViewHolder, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val b = target
        when (kind) {
            0 -> return b.view.findViewById<ImageView>(R.id.badgeImage)
            else -> {
                if (b.specialBadge.isComplete()) {
                    AppServices.completedBadgeDialog.value.bind(b.specialBadge.title, b.specialBadge.getKey(), b.specialBadge)
                } else {
                    with(AppServices.specialBadgeDialog.value) {
                        val badgeY = b.specialBadge
                        val rewards = badgeY.claimedRewards
                        AppState.flagN = false
                        name.text = badgeY.title.uppercase()
                        badge.setARDrawable(drawableRes(badgeY.getKey()))
                        val tier = badgeY.tierCounter
                        // tierCounter counts from zero, so tier 0 shows the stages_1 image and
                        // tier 1 shows stages_2.
                        stagesImage.setARDrawable(drawableRes("badges_special_badge_dialog_stages_${tier.get() + 1}"))
                        for (i in 0..2) {
                            descriptions[i].text = when (i + 1) {
                                1 -> badgeY.description1
                                2 -> badgeY.description2
                                else -> badgeY.description3
                            }
                            // Only the current tier's description is white; finished and later
                            // tiers are dark grey.
                            descriptions[i].setTextColor(if (i == tier.get()) -0x1 else Color.parseColor("#4D4D4D"))
                            // Rows below the current tier show a full ring and a checkmark. The
                            // current row shows progress within its own band, and rows above it
                            // show an empty ring with the overall count.
                            if (i < tier.get()) {
                                progressRings[i].setProgress(1f)
                                progressLabels[i].text = null
                                progressCheckmarks[i].setInvisible(false)
                            } else if (i == tier.get()) {
                                if (i == 0) {
                                    // Tier 0 counts from zero, so 4 done against a threshold of 10
                                    // gives 0.4.
                                    progressRings[i].setProgress(badgeY.computeProgress().toFloat() / (badgeY.countForTier(i + 1)))
                                } else {
                                    // Progress is measured from the previous tier's threshold.
                                    // With thresholds 10 and 25 and 16 done, the ring is
                                    // (16-10)/(25-10) = 0.4.
                                    progressRings[i].setProgress((badgeY.computeProgress() - badgeY.countForTier(i)).toFloat() / (badgeY.countForTier(i + 1) - badgeY.countForTier(i)).toFloat())
                                }
                                // The label shows the overall count against this tier's threshold
                                // rather than the values within the band, so it reads 16/25.
                                progressLabels[i].text = "${badgeY.computeProgress()}/${badgeY.countForTier(i + 1)}"
                                progressLabels[i].setTextColor(-0x1)
                                progressCheckmarks[i].setInvisible(true)
                            } else {
                                progressRings[i].setProgress(0f)
                                progressLabels[i].text = "${badgeY.computeProgress()}/${badgeY.countForTier(i + 1)}"
                                progressLabels[i].setTextColor(Color.parseColor("#808080"))
                                progressCheckmarks[i].setInvisible(true)
                            }
                        }
                        for (i in 0..2) {
                            // getOrNull skips a missing cover, but rewards and rewardAmounts are
                            // indexed directly and need three entries.
                            rewardCovers.getOrNull(i)?.also {
                                it.bind(rewards[i], showFull = false)
                            }
                            rewardAmounts[i].text = rewards[i].formatAmount(isCompetition = true, prefix = "x")
                        }

                        showWithSlide(dialog, backgroundView)
                    }
                }
                // Runs after either dialog. Positions 0 and 2 store that their hint was seen and
                // drop the progress view; other positions keep it.
                when (b.badgePosition) {
                    0 -> {
                        PrefsStore.put(true, StorageKey.fingerSpecialBadge)
                        b.progressView?.hide()
                        b.progressView = null
                    }
                    2 -> {
                        PrefsStore.put(true, StorageKey.fingerSpecialBadgeLocked)
                        b.progressView?.hide()
                        b.progressView = null
                    }
                }
                return Unit
            }
        }
    }
}
