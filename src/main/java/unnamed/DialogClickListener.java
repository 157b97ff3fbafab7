/*
 * Dialog click handler that ignores which button was pressed. It builds an intent from its
 * IntentFactory, calls AdsRuntime.e(), then starts the intent from the factory's activity through
 * ActivityStarter.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listens for dialog button presses.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
  private final IntentFactory factory;

  DialogClickListener(IntentFactory factory) {
    this.factory = factory;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent intent = this.factory.createIntent();
    AdsRuntime.e();
    ActivityStarter.startActivity(this.factory.activity, intent);
  }
}
