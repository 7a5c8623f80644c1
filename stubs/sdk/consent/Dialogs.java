// Stand-in for the consent SDK class consent.Dialogs, written for this project.
package consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Dialogs {
  public interface FormLoadedListener {
    void onFormLoaded(Pointer form);
  }

  public interface FormFailureListener {
    void onFormFailed(ConsentError error);
  }

  private Dialogs() {}

  public static ConsentInfo getConsentInfo(Context context) {
    return new ConsentInfo(context.getSharedPreferences("consent", Context.MODE_PRIVATE));
  }

  public static void loadForm(Context context, FormLoadedListener onLoaded,
      FormFailureListener onFailed) {
    Log.i("Consent", "form requested");
    new Handler(Looper.getMainLooper()).post(() -> {
      Log.i("Consent", "form loaded");
      onLoaded.onFormLoaded(new Pointer(getConsentInfo(context)));
    });
  }
}
