/*
 * Serves as both success and failure listener for a task and forwards the outcome to the target
 * given at construction. Success goes to a ResultCallback for kind 0 or to a SuccessCallback for
 * any other kind. Failure always treats the target as a TaskFailureContext, whatever the kind. If
 * the target's type does not match how the instance is used, the cast fails with
 * ClassCastException.
 */
package app.ui4;

import app.firestore.ErrorEventRunnable;
import app.tasks.TaskFailureContext;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

public final class TaskCallbackDispatcher implements OnSuccessListener, OnFailureListener {
    public final int kind;
    public final Object target;

    public TaskCallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public void onFailure(Exception exc) {
        TaskFailureContext taskFailureContext = (TaskFailureContext) this.target;
        // A missing API or the absence of a signed-in user goes to handle with null rather than
        // being reported as an error. Any other exception is posted on the context's executor with
        // its message.
        if ((exc instanceof FirebaseApiNotAvailableException) || (exc instanceof FirebaseNoSignedInUserException)) {
            taskFailureContext.handle(null);
        } else {
            taskFailureContext.executor.execute(new ErrorEventRunnable(1, taskFailureContext.listener, exc.getMessage()));
        }
    }

    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                ((ResultCallback) this.target).invoke(obj);
                return;
            default:
                ((SuccessCallback) this.target).invoke(obj);
                return;
        }
    }
}
