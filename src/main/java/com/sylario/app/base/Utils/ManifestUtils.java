/*
 * Reads one string meta-data value from the application's manifest entry. The default "huhu_story"
 * is returned only when the package lookup fails.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**获取AndroidManifest的数据
 */
public class ManifestUtils {
    private ManifestUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /** 获取Application中指定的meta-data
     * @param context
     * @param key
     */
    public static String getMetaData(Context context,String key){
        String APP_CHANNEL = "huhu_story";
        try {
            ApplicationInfo appInfo = context.getPackageManager()

                    .getApplicationInfo(context.getPackageName(),

                            PackageManager.GET_META_DATA);
            // A key missing from the meta-data makes getString return null, and that null replaces
            // the default.
            APP_CHANNEL = appInfo.metaData.getString(key);
            // 从数据源得到渠道标识。
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return  APP_CHANNEL;
    }
}
