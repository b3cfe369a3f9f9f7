package app.ui2

/** The reward dialog with the double-rewards button, written once as app.ui4.RewardDialogView3. */
typealias DoubleRewardView = app.ui4.RewardDialogView3
