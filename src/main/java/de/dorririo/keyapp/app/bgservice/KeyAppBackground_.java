/*
 * Supplies the parent service's preferences, Wi-Fi manager, application, repositories and
 * operation manager in onCreate, before super.onCreate, so they are set before any start command
 * reaches onStartCommand.
 */
package de.dorririo.keyapp.app.bgservice;

import android.content.Context;
import android.net.wifi.WifiManager;

import de.dorririo.keyapp.app.KeyApp_;

import unnamed.ApplicationTimerManager;
import unnamed.AppPreferences;
import unnamed.AppTrialCounter;
import unnamed.OperationSubmitterSingleton;
import unnamed.SharedLockRepository;

public final class KeyAppBackground_
  extends KeyAppBackground
{
  @Override
  public final void onCreate()
  {
    this.settings = new AppPreferences(this);
    this.wifiManager = ((WifiManager)getSystemService(Context.WIFI_SERVICE));
    this.app = KeyApp_.getInstance();
    // The key count that updateLockState checks comes from the object returned here.
    this.keyRepository = AppTrialCounter.computeSecret(this);
    this.lockRepository = SharedLockRepository.getInstance(this);
    this.timerRepository = ApplicationTimerManager.getInstance(this);
    this.unlockManager = OperationSubmitterSingleton.getInstance(this);
    super.onCreate();
  }
}
