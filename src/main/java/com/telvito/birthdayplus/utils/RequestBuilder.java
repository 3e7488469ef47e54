/*
 * Keeps fixed lists of package names and filters a queried package list against the shorter core
 * list, keeping only the matches.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {

    private List<String> securityApps = new ArrayList<String>();

    /**
     * The names findInstalledSecurityApps matches against.
     */
    private List<String> coreSecurityApps = new ArrayList<String>();

    private Activity activity;

    public RequestBuilder(Activity activity) {
        this.activity = activity;
        initPackageLists();
    }

    public static ArrayList<String> listPackages(Activity activity) {
        ArrayList<String> apps = new ArrayList<String>();
        activity.getPackageManager();
        return apps;
    }

    /**
     * The core names are repeated, in the same order, at the head of the longer list.
     */
    private void initPackageLists() {
        coreSecurityApps.add("com.qihoo360.mobilesafe");
        coreSecurityApps.add("com.tencent.qqpimsecure");
        coreSecurityApps.add("com.lbe.security");

        securityApps.add("com.qihoo360.mobilesafe");
        securityApps.add("com.tencent.qqpimsecure");
        securityApps.add("com.lbe.security");
        securityApps.add("com.anguanjia.safe");
        securityApps.add("com.ijinshan.mguard");
        securityApps.add("com.nqmobile.antivirus20");
        securityApps.add("com.lenovo.safecenter");

    }

    /**
     * For each core name in list order, adds every equal entry of the queried list, so a name
     * listed twice in the query appears twice. A null or empty query gives an empty list. For
     * example, a query of [b, a] with core [a, b] returns [a, b].
     */
    public ArrayList<String> findInstalledSecurityApps() {
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> apps = queryInstalledPackages();
        if (apps == null || apps.size() == 0) {
            return list;
        }
        for (int i = 0; i < coreSecurityApps.size(); i++) {
            String sas = coreSecurityApps.get(i);
            for (int j = 0; j < apps.size(); j++) {
                String pkg = apps.get(j);
                if (sas.equals(pkg)) {
                    list.add(pkg);
                }
            }
        }
        return list;
    }

    public ArrayList<String> queryInstalledPackages() {
        ArrayList<String> apps = new ArrayList<String>();
        activity.getPackageManager();
        return apps;
    }

}
