package app.draft;

import app.state.AppState;
import app.state.LevelIndex;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The kind of SubstitutionDispatcher no caller constructs (5), split off as the Round 4 recipe;
 * the kinds callers construct stay in SubstitutionDispatcher.
 */
public final class SubstitutionDispatcherInternals implements Function0 {
    public final int index;

    public SubstitutionDispatcherInternals(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 5:
                int i = AppState.level;
                // The lookup is keyed by AppState.level. A level with no entry returns an empty
                // list instead of null.
                List<Integer> list = LevelIndex.levelsByMode.get(AppState.level);
                return list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
            default:
                return new SubstitutionDispatcher(this.index).invoke();
        }
    }
}
