/*
 * Supplies integrity tokens by chaining four asynchronous steps on Play Tasks. The first step runs
 * on the blocking executor, and each later step runs on the background executor. The constructor
 * reads a string from the app object into packageName and builds the Play Integrity manager from
 * the app's context. It also creates the exchange client and the store, and the steps reach all of
 * these through this instance's public fields.
 */
package app.integrity;

import app.annotations.BackgroundQualifier;
import app.annotations.BlockingQualifier;
import app.heartbeat.TaskCallable;
import app.heartbeat.TaskSuccessHandler;
import app.network.IntegrityClient;
import app.network.IntegrityStore;
import app.provider.TokenProvider;
import installations.TokenResult;
import app.scheduling.ActionUtils;
import app.telemetry.CompositeAdapter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;

import java.util.concurrent.Executor;

public final class IntegrityTokenProvider implements TokenProvider {
    public final Executor backgroundExecutor;
    public final Executor blockingExecutor;
    public final IntegrityManager integrityManager;
    public final String packageName;
    public final IntegrityStore requestHelper;
    public final IntegrityClient tokenClient;

    public IntegrityTokenProvider(p3.e_2 firebaseApp, @BackgroundQualifier Executor backgroundExecutor, @BlockingQualifier Executor blockingExecutor) {
        firebaseApp.b();
        String name = firebaseApp.c.e;
        firebaseApp.b();
        IntegrityManager manager = IntegrityManagerFactory.create(firebaseApp.a);
        IntegrityClient client = new IntegrityClient(firebaseApp);
        IntegrityStore store = new IntegrityStore();
        this.packageName = name;
        this.integrityManager = manager;
        this.tokenClient = client;
        this.backgroundExecutor = backgroundExecutor;
        this.blockingExecutor = blockingExecutor;
        this.requestHelper = store;
    }

    @Override
    public Task<TokenResult> requestIntegrityToken() {
        // onSuccessTask runs a step only after the one before it succeeds, so a failure at any
        // step skips the rest and surfaces on the returned Task.
        return Tasks.call(this.blockingExecutor, new TaskCallable(this, new ActionUtils(0))).onSuccessTask(this.backgroundExecutor, new TaskSuccessHandler(this, 1)).onSuccessTask(this.backgroundExecutor, new LiveSbc(this, 0)).onSuccessTask(this.backgroundExecutor, new CompositeAdapter(1));
    }
}
