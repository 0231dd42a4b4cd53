package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache for fans
 */
public class FansCache extends Refreshable {
	private static FansCache instance;
	// user id <--> related fan list
	private Map<String, List<UserEntity>> fansMap = new HashMap<>();

	private Context context;

	/**
	 * Timestamp of the newest fan from checkHasNew; -1 until a check succeeds.
	 */
	private long latestTs = -1;

	private FansCache(Context context) {
		this.context = context;
	}

	public static FansCache getInstance(Context context) {
		if (instance == null) {
			synchronized (FansCache.class) {
				if (instance == null) {
					instance = new FansCache(context);
				}
			}
		}
		return instance;
	}

	private void updateFollowerCount(long userId, int plus) {
		UserEntity user = UserStickerCache.getInstance(context).getUser(userId);
		if (user != null) {
			user.setFollower_cnt(user.getFollower_cnt() + plus);
		}
	}

	@Override
	public void update() {
		// Also clears the read marker and the singleton; later calls on an old reference fail on
		// the null map.
		if (fansMap != null) {
			fansMap.clear();
		}
		SharedPrefs.getInstance(context).putLong("cs_fans", -1L);
		fansMap = null;
		instance = null;
	}

	@Override
	public void updateAfter(long userId) {
		// Reloads only when nothing is cached for this user; otherwise the cached list is served.
		if (fansMap.isEmpty() || fansMap.get(userId + "") == null
				|| fansMap.get(userId + "").isEmpty()) {
			loadFans(userId, true);
		} else if (listener != null) {
			listener.onLoaded(fansMap.get(userId + ""));
		}
	}

	/**
	 * Remove a fan from listed fans
	 *
	 * @param followeeId id of the user to remove this fan from
	 * @param fanId      id of the fan to remove
	 */
	public void removeFan(long followeeId, int fanId) {
		// The follower count is decremented even when the fan is not in the cached list.
		updateFollowerCount(followeeId, -1);
		if (!fansMap.isEmpty()) {
			List<UserEntity> fans = fansMap.get(followeeId + "");
			if (fans == null || fans.isEmpty()) return;

			for (int i = 0; i < fans.size(); i++) {
				if (fans.get(i).getAccount_id() == fanId) {
					fans.remove(i);
					return;
				}
			}
		}
	}

	public void checkHasNew(long userId, final BooleanCallback callback) {
		// Fetches a single entry, page 1 of size 1, enough to read the newest timestamp.
		HttpsHelper.getInstance(context).getFans(userId, 1, 1, new ApiHttpClient.Callback() {
			@Override
			public void onResult(Object result) {
				if (result == null) {
					callback.onResult(false);
					return;
				}
				List<UserEntity> fans = (List<UserEntity>) JsonUtil.fromJson(result,
						new TypeReference<List<UserEntity>>() {
						});

				if (fans.isEmpty()) {
					callback.onResult(false);
				} else {
					latestTs = fans.get(0).getTs();
					long ts = SharedPrefs.getInstance(context).getLong("cs_fans", -1L);
					// A missing read marker makes the answer false, so the first check never flags
					// new fans.
					if (ts > 0) {
						callback.onResult(latestTs > ts);
					} else {
						callback.onResult(false);
					}
				}
			}

			@Override
			public void onProgress(String message, int progress) {

			}
		});
	}

	/**
	 * Load fans under a user specified
	 * @param userId   id of the user listening all his followers
	 * @param clear    flag indicating
	 *                 the fan list should be cleared before populating new users
	 */
	public void loadFans(long userId, final boolean clear) {
		// Requests every fan in one page, so there is no paging state.
		HttpsHelper.getInstance(context).getFans(userId, 1, Integer.MAX_VALUE, new ApiHttpClient.Callback() {
			boolean shouldRefresh = clear;

			@Override
			public void onResult(Object result) {
				if (result == null) {
					if (listener != null) {
						listener.onEmpty();
					}
				} else {
					List<UserEntity> fans = (List<UserEntity>) JsonUtil.fromJson(result,
							new TypeReference<List<UserEntity>>() {
							});
					if (fans.isEmpty()) {
						if (listener != null) {
							listener.onEmpty();
						}
					} else {
						// Newest fans first, matching the order checkHasNew relies on.
						Collections.sort(fans, new Comparator<UserEntity>() {
							@Override
							public int compare(UserEntity lhs, UserEntity rhs) {
								// reversed order
								return Long.valueOf(rhs.getTs())
										.compareTo(lhs.getTs());
							}
						});

						if (fansMap == null)
							return;
						List<UserEntity> users = fansMap.get(userId + "");
						if (users == null) {
							users = new ArrayList<>();
						} else {
							// Without clear, the new list is appended to the cached one and
							// repeats are not filtered.
							if (shouldRefresh) {
								users.clear();
							}

						}
						users.addAll(fans);
						fansMap.put(userId + "", users);
						if (listener != null) {
							listener.onLoaded(fansMap.get(userId + ""));
						}
					}
				}
			}

			@Override
			public void onProgress(String message, int progress) {
			}
		});
	}

	/**
	 * Whether this user is your fan, which depends on your current stash of fans
	 * @param userId user id
	 * @return whether the user is your fan
	 */
	public boolean isFollowing(long userId) {
		// Only reflects fans already loaded for the logged-in user; an unloaded list gives false.
		if (fansMap.isEmpty()) return false;

		List<UserEntity> fans = fansMap.get(AccountManager.getInstance(context)
				.getAccountInfo().getId() + "");
		if (fans == null || fans.isEmpty()) return false;

		for (UserEntity entity : fans) {
			if (entity.getAccount_id() == userId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Add the current account to the specified user's fans
	 * @param accountId id of the user whose fans get the current account
	 */

	public void addFan(long accountId) {
		// The count goes up even if the account is already listed or the list is not cached.
		updateFollowerCount(accountId, 1);
		// Nothing is added unless this user's list was loaded before, so a later load fills it in.
		if (!fansMap.isEmpty()) {
			List<UserEntity> fans = fansMap.get(accountId + "");
			if (fans != null) {
				boolean exists = false;
				for (int i = 0; i < fans.size(); i++) {
					if (fans.get(i).getAccount_id() == AccountManager
							.getInstance(context).getUserInfo().getAccount_id()) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					// The current account is put at the front; for an empty list add and add(0) do
					// the same.
					if (fans.isEmpty()) {
						fans.add(UserEntity.cover(AccountManager
								.getInstance(context).getUserInfo()));
					} else {
						fans.add(0, UserEntity.cover(AccountManager
								.getInstance(context).getUserInfo()));
					}
				}
			}
		}
	}

	/**
	 * Mark fans list as read, store its timestamp as read timestamp
	 */
	public void markRead() {
		long ts = SharedPrefs.getInstance(context).getLong("cs_fans", -1L);
		// Only ever moves the read marker forward.
		if (latestTs > ts) {
			SharedPrefs.getInstance(context).putLong("cs_fans", latestTs);
		}
	}

	public boolean hasNewFans() {
		// True when no marker exists but a check has set latestTs.
		return latestTs > SharedPrefs.getInstance(context).getLong("cs_fans", -1L);
	}
}
