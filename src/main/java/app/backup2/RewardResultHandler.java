/*
 * Handles a Firestore document snapshot in one of two ways chosen by kind, and neither does
 * anything unless AppState.isLatestLevel() is true. Kind 0 reads a "list" field into the
 * PackOpenerConfig's surpriseRounds and saves it with a zero count and the config's current round.
 * Any other kind reads finalPoints, newRanks and expireAt for a LeaderboardManager, removes its
 * listener, rewrites and saves its ranks with the expiry and update number, then notifies
 * listeners. A missing or wrongly typed top-level field ends the call with Unit and changes
 * nothing.
 */
package app.backup2;

import app.draft.AppServices;

import app.zalbedor.ZalbeDorMenuFragment;

import app.dalmetra.LeaderboardManager;

import app.zallalin.Rank;

import app.state.AppState;
import app.state.StorageKey;

import app.ui5.PreferenceStore;

import kotlin.Lazy;

import app.core.utils.CollectionUtils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The argument must be a DocumentSnapshot or null; any other type fails at the cast with
 * ClassCastException.
 */
public final class RewardResultHandler implements Function1 {

    public final int kind;
    public final Object target;

    public RewardResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object document) {
        int kind = this.kind;
        // list stays null unless kind 0 finds a List under "list". The other branch never reads
        // it.
        List list = null;
        Object target = this.target;

        switch (kind) {
            case 0: {
                PackOpenerConfig config = (PackOpenerConfig) target;
                com.google.firebase.firestore.DocumentSnapshot doc = (com.google.firebase.firestore.DocumentSnapshot) document;
                Unit unit;

                // When AppState.isLatestLevel() is false, the document is ignored entirely.
                if (!AppState.isLatestLevel()) {
                    unit = Unit.INSTANCE;
                } else {
                    Map<String, Object> map;
                    Object listValue;

                    // A null snapshot and a snapshot with no data both leave listValue null, and
                    // the instanceof check below then rejects it.
                    if (doc != null && (map = doc.getData()) != null) {
                        listValue = map.get("list");
                    } else {
                        listValue = null;
                    }
                    if (listValue instanceof List) {
                        list = (List) listValue;
                    }

                    if (list == null) {
                        unit = Unit.INSTANCE;
                    } else {
                        // The same list object is kept in config and written to preferences, and
                        // its elements are never checked.
                        config.surpriseRounds = list;

                        Lazy prefsLazy = PreferenceStore.prefsLazy;
                        PreferenceStore.putDefault(list, StorageKey.packOpenerSurpriseRewardedList);
                        // The saved count restarts at 0 and the current round is recorded, so both
                        // stored values refer to this new list.
                        PreferenceStore.putDefault(0, StorageKey.packOpenerSurpriseRewardedCount);
                        PreferenceStore.putDefault(config.currentRound, StorageKey.packOpenerSurpriseRewardedUpdateNumber);
                        AppServices.getAnalytics().logEvent("surpriseRewarded");

                        unit = Unit.INSTANCE;
                    }
                }

                return unit;
            }

            default: {
                LeaderboardManager manager = (LeaderboardManager) target;
                com.google.firebase.firestore.DocumentSnapshot doc = (com.google.firebase.firestore.DocumentSnapshot) document;
                Unit unit;

                if (!AppState.isLatestLevel()) {
                    unit = Unit.INSTANCE;
                } else {
                    Map<String, Object> map;

                    if (doc != null) {
                        map = doc.getData();
                    } else {
                        map = null;
                    }

                    HashMap<String, Object> map1;
                    // Only a HashMap is accepted. Data in any other Map type is ignored, just like
                    // a missing document.
                    if (map instanceof HashMap) {
                        map1 = (HashMap) map;
                    } else {
                        map1 = null;
                    }

                    if (map1 == null) {
                        unit = Unit.INSTANCE;
                    } else {
                        // The fields are checked in order: finalPoints, then newRanks, then
                        // expireAt. The first missing one stops the call before any state changes.
                        Object pointsValue = map1.get("finalPoints");
                        List points;
                        if (pointsValue instanceof List) {
                            points = (List) pointsValue;
                        } else {
                            points = null;
                        }

                        if (points == null) {
                            unit = Unit.INSTANCE;
                        } else {
                            Object newRanksValue = map1.get("newRanks");
                            Iterable newRanks;
                            if (newRanksValue instanceof List) {
                                newRanks = (List) newRanksValue;
                            } else {
                                newRanks = null;
                            }

                            if (newRanks == null) {
                                unit = Unit.INSTANCE;
                            } else {
                                Object expireValue = map1.get("expireAt");
                                Number expireAt;
                                if (expireValue instanceof Number) {
                                    expireAt = (Number) expireValue;
                                } else {
                                    expireAt = null;
                                }

                                if (expireAt == null) {
                                    unit = Unit.INSTANCE;
                                } else {
                                    // updating stays true from here until every rank, the expiry
                                    // and the update number have been written.
                                    manager.updating = true;
                                    // Removing the listener stops further snapshots from it, and
                                    // nothing in this method registers it again.
                                    com.google.firebase.firestore.ListenerRegistration listener = manager.listener;
                                    if (listener != null) {
                                        listener.remove();
                                    }

                                    Log.i("blah", "Final Draft Duos Ranks points: " + points);

                                    // When ranks already exist, they keep their identity and only
                                    // receive new points. newRanks is stored separately as the
                                    // next week's list.
                                    if (manager.getRankCount() > 0) {
                                        // Requires at least ten entries in both ranks and points,
                                        // with each point a Number. Otherwise get or the cast
                                        // throws. Example: points [5, 3, ...] sets ranks 0 and 1
                                        // to 5 and 3.
                                        for (int index = 0; index < 10; index++) {
                                            manager.ranks.get(index).setPoints(((Number) points.get(index)).intValue());
                                        }

                                        Lazy prefsLazy = PreferenceStore.prefsLazy;
                                        Iterable ranks = manager.ranks;
                                        ArrayList current = new ArrayList<>(CollectionUtils.sizeOrDefault(ranks, 10));
                                        for (Rank rank : (Iterable<Rank>) ranks) {
                                            current.add(rank.toMap());
                                        }
                                        PreferenceStore.putDefault(current, StorageKey.zalbeDorRanksWeeklyRanks);

                                        ArrayList next = new ArrayList<>(CollectionUtils.sizeOrDefault(newRanks, 10));
                                        // Each newRanks element must be a HashMap. It is turned
                                        // into a Rank and back into a map, so the stored entries
                                        // have the same shape as the current ranks.
                                        for (HashMap rankMap : (Iterable<HashMap>) newRanks) {
                                            next.add(new Rank(rankMap).toMap());
                                        }
                                        PreferenceStore.putDefault(next, StorageKey.zalbeDorRanksWeeklyNextRanks);
                                    } else {
                                        // With no existing ranks, newRanks becomes the live list
                                        // directly.
                                        ArrayList<Rank> next = new ArrayList<>(CollectionUtils.sizeOrDefault(newRanks, 10));
                                        for (HashMap rankMap : (Iterable<HashMap>) newRanks) {
                                            next.add(new Rank(rankMap));
                                        }
                                        manager.ranks = next;

                                        Lazy prefsLazy = PreferenceStore.prefsLazy;
                                        ArrayList current = new ArrayList<>(CollectionUtils.sizeOrDefault(next, 10));
                                        for (Rank rank : next) {
                                            current.add(rank.toMap());
                                        }
                                        PreferenceStore.putDefault(current, StorageKey.zalbeDorRanksWeeklyRanks);
                                        // In this branch the next list has already become the
                                        // current one, so any stored next-ranks entry is deleted.
                                        PreferenceStore.removeKey(StorageKey.zalbeDorRanksWeeklyNextRanks);
                                    }

                                    // intValue() keeps only the integer part, so a Double of 5.9
                                    // is stored as 5.
                                    PreferenceStore.putDefault(expireAt.intValue(), StorageKey.zalbeDorRanksWeeklyExpireAt);
                                    PreferenceStore.putDefault(manager.updateNumber, StorageKey.zalbeDorRanksUpdateNumber);

                                    // updating is cleared before notifyListeners, so listeners see
                                    // a finished update.
                                    manager.updating = false;
                                    manager.notifyListeners();
                                    AppServices.getAnalytics().logEvent("zalbeDorRanks");

                                    if (LeaderboardManager.isEnabled()) {
                                        // The menu fragment may not exist yet, in which case only
                                        // its button refresh is skipped.
                                        ZalbeDorMenuFragment zalbeDorMenuFragment = AppServices.zalbeDorMenuFragment;
                                        if (zalbeDorMenuFragment != null) {
                                            zalbeDorMenuFragment.updateRanksButton();
                                        }

                                        // The banner refresh needs launchTimes above 1, so a
                                        // stored value of 1 skips it.
                                        if (PreferenceStore.getInt(StorageKey.launchTimes, null, 6) > 1) {
                                            AppServices.getSbcRefreshHelper().requestRefresh(BannerManager.BannerType.zalbeDorRanks);
                                        }
                                    }

                                    unit = Unit.INSTANCE;
                                }
                            }
                        }
                    }
                }

                return unit;
            }
        }
    }
}
