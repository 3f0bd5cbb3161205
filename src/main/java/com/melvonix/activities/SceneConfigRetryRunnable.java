/*
 * The delayed second attempt for SceneConfigReceiver: sends command code 13 if the service is now
 * bound, and otherwise does nothing.
 */
package com.melvonix.activities;

final class SceneConfigRetryRunnable
  implements Runnable
{
  final SceneConfigReceiver receiver;

  SceneConfigRetryRunnable(SceneConfigReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  public final void run()
  {
    if (this.receiver.tabScenes.deviceService != null) {
      this.receiver.tabScenes.deviceService.sendCommand(13, null);
    }
  }
}
