/*
 * Android UI helpers for the game: a titled alert, a bottom toast, a share chooser, a connectivity
 * check, a quit confirmation, a rate prompt and a store link. Most entry points are Runnables, or
 * thin wrappers that post a Runnable through Assets.gameHost.runOnUiThread, so game-thread code
 * never builds dialogs itself. Dialogs use MainActivity.activity as their context. The static
 * fields dialogTitle and pendingMessage are read only when their Runnable runs, so assign them
 * before posting. Assets.loadAssets must have stored gameHost before any wrapper is called.
 */
package app.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.bravevan.stapu.MainActivity;
import com.bravevan.stapu.R;

public class AppDialogs {

  /**
   * Wraps showAlert so it can be posted to the UI thread; the title shown is whatever dialogTitle
   * holds when the Runnable runs, not when it was posted.
   */
  public static Runnable showDialogRunnable = new Runnable() {

    @Override
    public void run() {
      showAlert();
    }

  };

  // toast runnable for UI thread
  public static Runnable showToast = new Runnable() {

    @Override
    public void run() {

      // show the pending message
      Toast toast = Toast.makeText(MainActivity.activity.getBaseContext(), pendingMessage, Toast.LENGTH_SHORT);
      // Anchored to the bottom center, then raised by a y offset of 160 pixels so it sits above
      // the bottom edge.
      toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 160);
      toast.show();
    }
  };

  /**
   * Text for showToast, read only when that Runnable runs, so a second assignment before the first
   * toast runs replaces the first message.
   */
  static String pendingMessage;
  
  public static void showDialogOnUi() {
    Assets.gameHost.runOnUiThread(showDialogRunnable);
  }

  /**
   * Builds an alert with only a title and an OK button whose listener does nothing; the click
   * still dismisses the dialog. It must be called on the UI thread, which showDialogRunnable
   * provides.
   */
  static void showAlert() {
    new AlertDialog.Builder(MainActivity.activity).setTitle(dialogTitle).setPositiveButton(
            "OK", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // ok
      }
    }).show();
  }
  
  
  public static Runnable shareRunnable = new Runnable() {
    @Override
    public void run() {
      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Stapu");
			String shareText = "Our childhood love is now on Android... Lets play buddy! \n\nhttp://www.studio.example/stapu.html";
      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
      MainActivity.instance.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
  };
  
  public static void shareApp() {

    Assets.gameHost.runOnUiThread(shareRunnable);

  }
  
  
  /**
   * Check the device to make sure it has the Internet connection
   * 
   * @return true if it has Internet else false
   */
  public static boolean isOnline() {

    ConnectivityManager conMgr = (ConnectivityManager)
            MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when no network is active, so the null check turns that
    // case into false instead of an exception; a network that is present but not yet connected
    // also gives false.
    if(netInfo != null && netInfo.isConnected()) {
      return true;
    }

    return false;
  }


  
  public static Runnable quitRunnable = new Runnable() {
    @Override
    public void run() {
      confirmQuit();
    }
  };
  
  
  /**
   * Yes saves score 0, stops the background music and may finish the host; No only closes the
   * dialog. It is reached on the UI thread through quitRunnable.
   */
  static void confirmQuit() {

    new AlertDialog.Builder(MainActivity.activity).setTitle(
            "Do you really want to quit?").setIcon(R.drawable.ic_launcher)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // Yes
        SaveData.saveScore(Assets.gameHost.getContext(), 0);

        // The stop is skipped when SaveData.musicOn is false or the player is idle, so stop is
        // only called on a playing track.
        if(SaveData.musicOn == true) {
          if(Assets.musicBackground.isPlaying()) {
            Assets.musicBackground.stop();
          }
        }

        // When MainActivity.gameHost.loaded is true, neither path finishes the host, so the quit
        // does not end the activity here; if reading that flag throws, the catch still finishes
        // it.
        try {
        // end the activity unless an ad is loaded
        if(!MainActivity.gameHost.loaded) {
              Assets.gameHost.finish();
            }
        } catch (Exception e) {
          // finish the host on any failure
          Assets.gameHost.finish();
        }
      }
    })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // No
      }
    })
            .show();
  }


  public static String eventCategory = "event";
  public static Runnable onDismissRunnable = new Runnable() {
    @Override
    public void run() {
    }
  };

  public static Runnable onCancelRunnable = new Runnable() {
    @Override
    public void run() {
      // nothing to do
    }
  };

  public static Runnable onNothingRunnable = new Runnable() {
    @Override
    public void run() {
      // do nothing
    }
  };  
  
  
  public static Runnable rateRunnable = new Runnable() {
    @Override
    public void run() {
      promptRate("Do you want to rate Stapu?");
    }
  };
  
  
  public static void requestRatePrompt() {
    Assets.gameHost.runOnUiThread(rateRunnable);
  }
    
  /**
   * SaveData.level becomes 77 on No, on Yes while online, and when the market intent fails. Only
   * Yes while offline, with the market intent opening, leaves it unchanged.
   */
  static void promptRate(String title) {

    // The market: URI is tried first. Only when no installed app handles it does startActivity
    // throw ActivityNotFoundException, and the catch then retries with the web store page, whose
    // own launch has no try around it.
    new AlertDialog.Builder(MainActivity.activity).setTitle(
            title).setIcon(R.drawable.ic_launcher)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // open in market
        String packageName = MainActivity.activity.getPackageName();
        try {

          // set the flag when online
          if(AppDialogs.isOnline()) {
            SaveData.level = 77;
          }

          // open in the market for rating
          MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                  .parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
          SaveData.level = 77;
          MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

      }
    })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // No
        SaveData.level = 77;
      }
    })
            .show();
  }


  // open Play Store
  public static Runnable openMarketRunnable = new Runnable() {
    @Override
    public void run() {

      try {
        // Opens a fixed package's store listing rather than this app's, with the same
        // market-then-web fallback that promptRate uses.
        MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=com.example.archeryblack")));
      } catch (android.content.ActivityNotFoundException anfe) {
        MainActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.archeryblack")));
      }

    }
  };


  /**
   * Read by showAlert each time it runs; assign the title before calling showDialogOnUi.
   */
  public static String dialogTitle = "";
  
  
}
