/*
 * Registers trigger URIs one after another. When a registration future finishes,
 * CompletionRunnable reports its outcome to the callback and, on success, resets the registrar's
 * retry state and starts the next URI. The future must already be done when the runnable runs;
 * awaitFuture checks this before reading the result. A failure goes to the callback's onFailure
 * and does not advance the registrar from here.
 */
package firestore.async;

import callback.TriggerCallback;

import app.util.NumberCompare;

import futures.FailureAwareFuture;

import measurement.Logger;
import measurement.MeasurementService;
import measurement.TriggerUri;
import measurement.TriggerUriRegistrar;

import objects.ObjectStrings;

import java.util.concurrent.ExecutionException;

import app.codec.coder.AbstractTaggedCoder;

public final class TriggerRegistrationTask extends AbstractTaggedCoder {

    /** Hands the outcome of a finished future to its callback. */
    public static final class CompletionRunnable<V> implements Runnable {
        public final TriggerCallback completer;
        public final LiveSbc future;

        public CompletionRunnable(LiveSbc future, TriggerCallback completer) {
            this.future = future;
            this.completer = completer;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // A failure the future already records is passed on directly, without going through
            // the exception path of get.
            Throwable failure = this.future instanceof FailureAwareFuture ? ((FailureAwareFuture) this.future).getFailure() : null;
            if (failure != null) {
                this.completer.onFailure(failure);
                return;
            }
            try {
                TriggerRegistrationTask.awaitFuture(this.future);
            } catch (ExecutionException e) {
                // The ExecutionException is unwrapped so the callback sees the cause the task
                // failed with. Errors and runtime exceptions from get are passed on as they are.
                this.completer.onFailure(e.getCause());
                return;
            } catch (Error | RuntimeException e) {
                this.completer.onFailure(e);
                return;
            }
            TriggerUriRegistrar registrar = (TriggerUriRegistrar) this.completer.registrar;

            // The registrar's thread check runs before any of its state is touched. inProgress and
            // retryCount are reset before registerNext is called.
            registrar.checkThread();
            this.completer.complete();
            registrar.inProgress = false;
            registrar.retryCount = 1;
            Logger logger = registrar.service.logger;
            MeasurementService.checkInitialized(logger);
            logger.verbose.log("Successfully registered trigger URI", ((TriggerUri) this.completer.triggerUri).uri);
            registrar.registerNext();
        }

        @Override
        public final String toString() {
            // Appends the callback as a single unnamed value at the end of the helper's entry list
            // before rendering.
            ObjectStrings.Helper helper = ObjectStrings.helper(this);
            Object obj = this.completer;
            ObjectStrings.Helper.ValueHolder holder = new ObjectStrings.Helper.ValueHolder();
            helper.tail.next = holder;
            helper.tail = holder;
            holder.value = obj;
            return helper.toString();
        }
    }

    /** Gets the result of a finished future, retrying on interrupts and restoring the interrupt flag afterwards. */
    public static void awaitFuture(LiveSbc liveSbc) throws ExecutionException {
        NumberCompare.checkState(liveSbc.isDone(), "Future was expected to be done: %s", liveSbc);
        // get on a done future does not block, so retrying after an interrupt ends at once. The
        // interrupt is remembered and set again in finally, even when get throws
        // ExecutionException, so callers still see it.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    liveSbc.get();
                    return;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
