/*
 * Contract for a token that can be read now, requested asynchronously as a Task, or cleared.
 */
package app.token;

import com.google.android.gms.tasks.Task;

public interface TokenSource {
    void clearToken();

    String getToken();

    Task<String> requestToken();
}
