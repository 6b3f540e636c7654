// Stand-in for the JPush alias callback: told the outcome of setAlias (0 = success).
package cn.jpush.android.api;

import java.util.Set;

/** Stand-in: receives the result code of setAlias. */
public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
