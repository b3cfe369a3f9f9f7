/*
 * Declares two asynchronous calls: one yields an ID string, the other yields a token task.
 */
package installations;

import com.google.android.gms.tasks.Task;

public interface InstallationsApi {
    Task<String> getId();

    Task createToken();
}
