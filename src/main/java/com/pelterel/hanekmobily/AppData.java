package com.pelterel.hanekmobily;

import android.graphics.Bitmap;

/**
 * Data shared by the main screen and the screens it opens. The tables are filled by MainActivity's
 * loaders from the sync reply; their counts follow the loaders' rules.
 */
public class AppData {

    public static Bitmap largeIcon;

    /** Notifications: id, user, title, details, date, seen count. */
    public static String[][] notifications = new String[0][6];
    public static int notificationCount = 0;

    /** Packages that can be ordered: item id, name with its price. */
    public static String[][] items = new String[0][2];
    public static int itemCount = 0;

    public static String[][] marqueeRows = new String[0][13];
    public static String marqueeText = "";

    /** Account movements, 30 fields each. */
    public static String[][] details = new String[0][30];
    public static int detailCount = 0;

    /**
     * Run on a new thread by each MainActivity onCreate to sync at once, since the polling thread
     * waits five minutes first. LoginActivity makes it at each login.
     */
    public static Runnable sync;
}
