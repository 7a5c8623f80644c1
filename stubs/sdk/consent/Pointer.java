// Stand-in for the consent SDK class consent.Pointer (a loaded consent form),
// written for this project.
package consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class Pointer {
  public interface DismissListener {
    void onDismissed(ConsentError error);
  }

  private final ConsentInfo info;

  Pointer(ConsentInfo info) {
    this.info = info;
  }

  public void show(Activity activity, DismissListener onDismissed) {
    new AlertDialog.Builder(activity)
        .setTitle("Consent for ads")
        .setMessage("This is the stand-in consent form.")
        .setPositiveButton("Consent", null)
        .setOnDismissListener(dialog -> {
          info.setObtained();
          Log.i("Consent", "form dismissed, status " + info.getStatus());
          onDismissed.onDismissed(null);
        })
        .show();
    Log.i("Consent", "form shown");
  }
}
