/*
 * Builds a pack opener delay action from the current session and options, then hands it with a
 * session repository to the controller's factory and returns what the factory creates. All
 * collaborators are captured at construction. The session and the enabled flag are read only when
 * invoke runs, so their values at call time are used.
 */
package app.ui.session;

import app.options.SessionOptions;

import app.common.GestureTouchListener;
import app.common.LambdaFactoryD;

import kotlin.jvm.functions.Function0;

import app.data.Session;
import app.data.SessionRepository;

public final class SessionRequestRunner implements Function0 {
    public final SessionController controller;
    public final SessionRepository repository;
    public final PackOpenerDelayAction action;
    public final GestureTouchListener listener;
    public final SessionOptions options;

    public SessionRequestRunner(SessionController sessionController, SessionRepository sessionRepository, PackOpenerDelayAction packOpenerDelayAction, GestureTouchListener gestureTouchListener, SessionOptions sessionOptions) {
        this.controller = sessionController;
        this.repository = sessionRepository;
        this.action = packOpenerDelayAction;
        this.listener = gestureTouchListener;
        this.options = sessionOptions;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LambdaFactoryD factory = this.controller.factory;
        SessionRepository sessionRepository = this.repository;
        Session session = this.listener.getSession();
        // Two chained copy calls: the inner one is given the session's config, or null when
        // getSession returns null, and the outer one takes that result together with
        // options.isEnabled().
        PackOpenerDelayAction copiedAction = PackOpenerDelayAction.copy(PackOpenerDelayAction.copy(this.action, null, false, null, session != null ? session.getConfig() : null, 31), null, this.options.isEnabled(), null, null, 59);
        // The factory receives the repository and the rebuilt action, and its result is returned
        // unchanged as this Function0's value.
        return factory.create(sessionRepository, copiedAction);
    }
}
