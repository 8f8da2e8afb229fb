/*
 * Runs as a sticky foreground service that holds a partial wake lock and submits background
 * operations for the stored locks. A start command reloads the lock list, filtered by the
 * manual-unblocking preference, checks that the operation manager can run over BLE and schedules
 * the Wi-Fi state task; a failure shows a notification and stops the service. updateLockState
 * enqueues a background operation with credentials read from preferences, or shows a one-time
 * notice that a key is needed. The subclass must set the repositories and managers before any of
 * this runs.
 */
package de.dorririo.keyapp.app.bgservice;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import de.dorririo.keyapp.R;
import de.dorririo.keyapp.app.KeyApp;
import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.Timer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BackgroundState;
import unnamed.CallerMode;
import unnamed.CommType;
import unnamed.Counter;
import unnamed.DetectedTimerExpiredTask;
import unnamed.HexUtil;
import unnamed.KeyAppBackgroundListener;
import unnamed.LockException;
import unnamed.LockRepository;
import unnamed.NotificationHelper;
import unnamed.OperationCallbacks;
import unnamed.OperationListener;
import unnamed.ResetStateTask;
import unnamed.TimeInterval;
import unnamed.TimerIntervals;
import unnamed.TimerRepository;
import unnamed.WlanStateTask;

public class KeyAppBackground
  extends Service
{
  /**
   * Also serves as the wake-lock tag.
   */
  private static final String TAG = KeyAppBackground.class.getSimpleName();
  public AppPreferences settings;
  public Counter keyRepository;
  public LockRepository lockRepository;
  TimerRepository timerRepository;
  OperationCallbacks unlockManager;
  WifiManager wifiManager;
  private NotificationHelper notifier;
  private PowerManager powerManager;
  private PowerManager.WakeLock wakeLock;
  private boolean hasLocks;
  private boolean wifiEnabled;
  private List<TimeInterval> windows;
  /**
   * Starts at DEFAULT and changes only through setMode.
   */
  private BackgroundState mode = BackgroundState.DEFAULT;
  public KeyApp app;
  private boolean hasKey = false;
  /**
   * Volatile so that a write through setRunning is seen by reads on any thread.
   */
  private volatile boolean running = false;
  /**
   * Set once the place-key notice is shown and cleared when an operation is enqueued, so the
   * notice appears once per run of failed checks.
   */
  private boolean notified;
  private List<Lock> locks;
  private List<Timer> timers;
  private long lastSeen = 0L;
  /**
   * Static, so isStopped reflects the last start or destroy of any instance: false after
   * onStartCommand, true after onDestroy.
   */
  private static boolean stopped = false;
  /**
   * Handed out by getLock as a monitor object separate from the service itself.
   */
  private Object lock = new Object();
  /**
   * These objects receive this service when the fields are initialised.
   */
  private OperationListener unlockCallback = new KeyAppBackgroundListener(this);
  private Handler handler = new Handler();
  private Runnable checkTask = new DetectedTimerExpiredTask(this);
  private Runnable syncTask = new ResetStateTask(this);
  private Runnable wlanStateTask = new WlanStateTask(this);
  
  /**
   * Each static setter here stores the value and returns it, so a caller can assign and test in
   * one expression.
   */
  public static long setLastSeen(KeyAppBackground background, long lastSeen)
  {
    background.lastSeen = lastSeen;return lastSeen;
  }
  
  public static Object getLock(KeyAppBackground background)
  {
    return background.lock;
  }
  
  public static BackgroundState setMode(KeyAppBackground background, BackgroundState mode)
  {
    background.mode = mode;return mode;
  }
  
  public static boolean setRunning(KeyAppBackground background, boolean running)
  {
    background.running = running;return running;
  }
  
  public static long getLastSeen(KeyAppBackground background)
  {
    return background.lastSeen;
  }
  
  public static boolean setHasLocks(KeyAppBackground background, boolean hasLocks)
  {
    background.hasLocks = hasLocks;return hasLocks;
  }
  
  public static NotificationHelper getNotifier(KeyAppBackground background)
  {
    return background.notifier;
  }
  
  public static String getTag()
  {
    return TAG;
  }
  
  /**
   * Returns true only when the screen is off and no locks were found. With the screen on
   * it reloads locks, windows and Wi-Fi state and returns false.
   */
  public static boolean refreshState(KeyAppBackground background)
    throws LockException
  {
    if (background.powerManager.isScreenOn())
    {
      // A LockException from refreshLocks leaves the windows and the Wi-Fi flag unchanged and
      // reaches the caller.
      background.refreshLocks();
      background.refreshWindows();
      background.isHomeWifiVisible();
      background.wifiEnabled = background.wifiManager.isWifiEnabled();
      return false;
    }
    // With the screen off nothing is reloaded; the result rests on the hasLocks flag last set
    // through setHasLocks.
    if (!background.hasLocks) {
      return true;
    }
    return false;
  }
  
  public static boolean isStopped()
  {
    return stopped;
  }
  
  public static boolean hasLocks(KeyAppBackground background)
  {
    return background.hasLocks;
  }
  
  public static TimeInterval getCurrentWindow(KeyAppBackground background)
  {
    return background.findCurrentWindow();
  }
  
  public static boolean isWifiEnabled(KeyAppBackground background)
  {
    return background.wifiEnabled;
  }
  
  public static BackgroundState getMode(KeyAppBackground background)
  {
    return background.mode;
  }
  
  public static Runnable getCheckTask(KeyAppBackground background)
  {
    return background.checkTask;
  }
  
  public static Handler getHandler(KeyAppBackground background)
  {
    return background.handler;
  }
  
  public static boolean updateLockState(KeyAppBackground background)
  {
    // hasKey is copied from app.foreground on each call; while it is true, canUnlock is false and
    // no notice is shown either.
    background.hasKey = background.app.foreground;
    boolean canUnlock;
    // For example, with the app not in front, the manager available for BACKGROUND callers and a
    // key count of 2, canUnlock is true; a count of 0 makes it false.
    if ((!background.hasKey) && (background.unlockManager.isAvailable(background.getApplicationContext(), CallerMode.BACKGROUND)) && (background.keyRepository.getCount() > 0)) {
      canUnlock = true;
    } else {
      canUnlock = false;
    }
    if (canUnlock)
    {
      // An empty lock list enqueues nothing, but the method still returns true.
      if (background.getLocks().size() > 0)
      {
        // Clearing the flag lets the next failed check show the notice again.
        background.notified = false;
        String serialNumber = background.settings.getSerialNumber().get();
        String identifyCode = background.settings.getIdentifyCode().get();
        String identifierForVendor = background.settings.getIdentifierForVendor().get();
        String randomKey = background.settings.getRandomKey().get();
        // The four stored settings are hex strings turned into byte arrays; the manual-unblocking
        // preference, default false, is passed as the last argument.
        background.unlockManager.enqueueBackground(background.unlockCallback, HexUtil.hexToBytes(serialNumber), HexUtil.hexToBytes(identifyCode), HexUtil.hexToBytes(identifierForVendor), HexUtil.hexToBytes(randomKey), background.settings.getPreference("isManualUnblockingEnabled", false).get());
      }
    }
    else {
      // notify only once until unlocking becomes possible again
      if ((!background.hasKey) && (!background.notified))
      {
        background.notified = true;
        background.notifier.showNotification("EKeyAPP | Key-less service", background.getString(R.string.infoPlaceKey));}
    }
    return canUnlock;
  }
  
  public static Runnable getSyncTask(KeyAppBackground background)
  {
    return background.syncTask;
  }
  
  /**
   * The synchronized accessors guard only the field references; callers get the stored lists
   * themselves, not copies.
   */
  public final synchronized List<TimeInterval> getActiveWindows()
  {
    return this.windows;
  }
  
  public final synchronized List<Lock> getLocks()
  {
    return this.locks;
  }
  
  private synchronized void setLocks(List<Lock> locks)
  {
    this.locks = locks;
  }
  
  private synchronized List<Timer> getTimers()
  {
    return this.timers;
  }
  
  private synchronized void setTimers(List<Timer> timers)
  {
    this.timers = timers;
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    super.onStartCommand(intent, flags, startId);
    stopped = false;
    this.notifier = new NotificationHelper(getApplicationContext());
    this.powerManager = ((PowerManager)getSystemService(Context.POWER_SERVICE));
    // A partial wake lock keeps the CPU running while the screen is off.
    // It is made and acquired once per service, not on every start command.
    if (this.wakeLock == null) {
      this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
      this.wakeLock.acquire();
    }
    try
    {
      // Clearing the list first lets the catch block tell the failures apart: if it is still null,
      // refreshLocks threw; if it is non-null, canRun threw after the locks were loaded.
      setLocks(null);
      refreshLocks();
      // A LockException here skips posting the Wi-Fi task and goes straight to the catch block.
      this.unlockManager.canRun(CallerMode.BACKGROUND, CommType.BLE);
      // The Wi-Fi state task runs four seconds after a successful start.
      this.handler.postDelayed(this.wlanStateTask, 4000L);
    }
    catch (LockException e)
    {
      if (getLocks() == null) {
        this.notifier.showNotification("EKeyAPP | Key-less service", getString(R.string.errorNoLockFound));
      } else {
        this.notifier.showNotification("EKeyAPP | Key-less service", getString(R.string.infoDisabledManualOpeningInSettings));
      }
      // stopSelf only requests the stop; the method goes on to startForeground below.
      stopSelf();
    }
    // Reached on both paths, so the service enters the foreground with the status notification
    // before it returns.
    startForeground(61582, this.notifier.buildNotification("EKeyAPP | Key-less service", getString(R.string.notificationTxt)));
    // START_STICKY: the system recreates the service after killing it.
    return START_STICKY;
  }
  
  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void onDestroy()
  {
    // Pending queued operations are dropped first, then the notification is cancelled, the wake
    // lock released and the Wi-Fi task removed.
    this.unlockManager.clearQueue();
    this.notifier.notificationManager.cancel(15767826);
    this.wakeLock.release();
    this.handler.removeCallbacks(this.wlanStateTask);
    stopped = true;
    getApplicationContext();
    super.onDestroy();
  }
  
  private void refreshLocks()
    throws LockException
  {
    // For example, with three stored locks of which one is flagged as manually unblocked, the
    // preference switched on keeps one lock and switched off keeps all three.
    List<Lock> allLocks = this.lockRepository.findAll();
    if (this.settings.getPreference("isManualUnblockingEnabled", false).get())
    {
      // only locks released for manual unblocking are handled in the background
      List<Lock> unblockedLocks = new ArrayList<>();
      for (Lock entry : allLocks)
      {
        if (entry.getManuallyUnblocked()) {
          unblockedLocks.add(entry);
        }
      }
      setLocks(unblockedLocks);
    }
    else
    {
      setLocks(allLocks);
    }
  }
  
  private synchronized void refreshWindows()
    throws LockException
  {
    // Timers are re-read only with the screen on; with it off, the list from the last read is
    // reused.
    if (this.powerManager.isScreenOn()) {
      setTimers(this.timerRepository.findAll());
    }
    List<TimeInterval> intervals = new ArrayList<>();
    Iterator<Timer> iterator = getTimers().iterator();
    while (iterator.hasNext())
    {
      Timer timer = iterator.next();
      // Only timers active today give an interval; the list is merged by TimerIntervals and then
      // sorted with INTERVAL_ORDER, which fixes the order in which findCurrentWindow scans.
      if (TimerIntervals.isActiveToday(timer)) {
        intervals.add(new TimeInterval(timer.getStartAt(), timer.getStopAt()));
      }
    }
    this.windows = TimerIntervals.mergeIntervals(intervals);
    Collections.sort(this.windows, TimerIntervals.INTERVAL_ORDER);
  }
  
  private synchronized TimeInterval findCurrentWindow()
  {
    Calendar calendar = Calendar.getInstance();
    // Hour and minute are read in local time, e.g. 18:05 gives 18 and 5.
    // Returns null when no window contains the current time.
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    // The first window in that sorted order that contains the time is returned.
    Iterator<TimeInterval> iterator = getActiveWindows().iterator();
    while (iterator.hasNext())
    {
      TimeInterval window = iterator.next();
      if (window.containsTime(hour, minute)) {
        return window;
      }
    }
    return null;
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // Returning null means clients cannot bind, so the service can only be started.
    return null;
  }
  
  public final boolean isHomeWifiVisible()
  {
    // Each scanned SSID is compared with the stored home name by exact, case-sensitive equality;
    // an empty scan list or no match gives false.
    String homeWlanName = this.settings.getHomeWlanName().get();
    Iterator<ScanResult> iterator = this.wifiManager.getScanResults().iterator();
    while (iterator.hasNext())
    {
      ScanResult scanResult = iterator.next();
      String ssid = scanResult.SSID;
      if (ssid.equals(homeWlanName)) {
        return true;
      }
    }
    return false;
  }
}
