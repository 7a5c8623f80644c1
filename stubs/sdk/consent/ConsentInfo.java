// Stand-in for the consent SDK class consent.ConsentInfo, written for this project.
package consent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInfo {
  public interface UpdateListener {
    void onUpdated();
  }

  public interface UpdateFailureListener {
    void onUpdateFailed(ConsentError error);
  }

  /** Kept in the app's preferences: 2 (required) until a form has been shown and dismissed,
   * then 3 (obtained). */
  private final SharedPreferences store;

  ConsentInfo(SharedPreferences store) {
    this.store = store;
  }

  public int getStatus() {
    return store.getInt("status", 2);
  }

  void setObtained() {
    store.edit().putInt("status", 3).apply();
  }

  public boolean isFormAvailable() {
    return true;
  }

  public void requestUpdate(Activity activity, ConsentRequest request,
      UpdateListener onUpdated, UpdateFailureListener onFailed) {
    Log.i("Consent", "update requested");
    // Answers a moment later, as the request over the network would.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      Log.i("Consent", "update done, status " + getStatus());
      onUpdated.onUpdated();
    }, 300);
  }
}
