/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android.api, not served): told the outcome of
 * setting an alias; 0 means set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
