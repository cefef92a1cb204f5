/*
 * Holds process-wide state and sets up the chat SDK when the process starts. onCreate stores the
 * instance in the static baseApplication so other code can reach the shared user, customer detail,
 * org and merchant ids and screen size, configures the image loader, then calls initEMChat.
 * initEMChat asks getAppName for the current process's name and sets up the SDK only when that
 * name is the package name. As an uncaught-exception handler, for a non-null throwable it shows a
 * toast from its own thread, waits two seconds and then ends the process.
 */
package com.lorvovo.ruiyan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.uac.entiy.LoginVO;
import com.lorvovo.ruiyan.util.ImageLoaderConfig;

import java.util.Iterator;
import java.util.List;

public class BaseApplication extends Application  implements Thread.UncaughtExceptionHandler{
    // 本地标签，打印清楚的日志
    public static final String TAG = "CatchExcep";
    // 用处于获取application
    public static BaseApplication baseApplication = null;
    public LoginVO user = new LoginVO();
    public ConsumerDetailTo contomerDetail;
    public String orgId="";
    public String merchantId="";
    public int mScreenX = 0;
    public int mScreenY = 0;

    /**
     * 默认的错误处理程序
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public void onCreate(){
        super.onCreate();
        baseApplication = this;
        ImageLoaderConfig.initImageLoader(this,"ruiyan/image/");

        //环信初始化
        initEMChat(this);
    }

  /**
   * init the EMChat SDK
   */
  public synchronized boolean initEMChat(Context context) {
    boolean initialized = false;
    // get current process id
    int pid = android.os.Process.myPid();
    // get current process name
    String processAppName = getAppName(pid);
    // if current app name is package name, then init EMChat
    if (processAppName != null && processAppName.equalsIgnoreCase("com.lorvovo.ruiyan")) {
      Log.d("DemoApplication", "Initialize EMChat SDK");
      // EMChat SDK 初始化
      EMChat.getInstance().init(context);
      // The options are read after init, and notification, sound, vibration, speaker and automatic
      // acceptance of invitations are all switched off.
      EMChatOptions options = EMChatManager.getInstance().getChatOptions();
      options.setAcceptInvitationAlways(false);
      // sdk 通知设置开关，true，false，默认为true
      options.setNotificationEnable(false);
      options.setNoticeBySound(false);
      options.setNoticedByVibrate(false);
      options.setUseSpeaker(false);
      initialized = true;
    } else {
      Log.e(TAG, "enter the service process!");
    }
    return initialized;
  }

    /**
   * 根据Pid得到进程名
   *
   * @param pID
   * @return
   */
  private String getAppName(int pID) {
    String processName = null;
    ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
    // Walks the running processes for the entry with this pid and returns its name, or null if
    // none matches.
    Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
    PackageManager pm = this.getPackageManager();
    while (i.hasNext()) {
      ActivityManager.RunningAppProcessInfo info = i.next();
      // Any exception from the package lookup is swallowed and that entry is skipped, so the name
      // stays null unless a later entry matches.
      try {
        if (info.pid == pID) {
          pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
              PackageManager.GET_META_DATA));
          processName = info.processName;
          return processName;
        }
      } catch (Exception e) {
      }
    }
    return processName;
  }

    @Override
   public void uncaughtException(Thread thread, Throwable ex) {
      // handleException returns false only for a null throwable, so the default handler is used
      // only then and only when one is set; in every other case the process is ended.
      if (!handleException(ex) && mDefaultHandler != null) {
         mDefaultHandler.uncaughtException(thread, ex);
     } else {
        //延迟2s关闭当前进程
         try {
             // The pause gives the toast thread time to show its message before the process is
             // killed.
             Thread.sleep(2000);
         } catch (InterruptedException e) {
             Log.e(TAG,"error : ",e);
         }
         finishActivity();
      }
  }
    
    public  void finishActivity(){
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 自定义错误处理
     * @param ex
     * @return true：如果处理了该异常信息；否则返回false
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //使用Toast来提示错误信息
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "很抱歉,程序开了会儿小差哦", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }
}
