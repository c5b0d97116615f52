package cn.drarenia.buy.netutils;

/**
 * Remembers whether the app went through its normal start in this process. The status is
 * STATUS_FORCE_KILLED until the start sets STATUS_NORMAL, so a screen restored after the system
 * killed the process can tell that the start was skipped.
 */
public class AppStatusManager {

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 1;

    private static final AppStatusManager instance = new AppStatusManager();
    private int appStatus = STATUS_FORCE_KILLED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
