package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache for the users each user follows.
 */
public class FollowingCache extends Refreshable {
	private static FollowingCache instance;
	/**
	 * Keys are user ids as strings; each list holds the users that user follows, newest first.
	 */
	private Map<String, List<UserEntity>> userLists = new HashMap<>();
	private Context context;


	private FollowingCache(Context context) {
		this.context = context;
	}

	public static FollowingCache getInstance(Context context) {
		if (instance == null) {
			synchronized (FollowingCache.class) {
				if (instance == null) {
					instance = new FollowingCache(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void update() {
		if (userLists != null) {
			userLists.clear();
		}
		userLists = null;
		instance = null;
	}

	@Override
	public void updateAfter(long userId) {
		// Loads only when nothing is cached for the user; otherwise the cached list is served.
		if (userLists.isEmpty() || userLists.get(userId + "") == null
				|| userLists.get(userId + "").isEmpty()) {
			loadUsers(userId, true);
		} else if (listener != null) {
			listener.onLoaded(userLists.get(userId + ""));
		}
	}

	/**
	 * Add a user to other's following list
	 * @param followerId   id of the user adding a user to his following list
	 * @param user user to add
	 */

	public void addUser(long followerId, UserEntity user) {
		// Creates the list when absent, otherwise puts the user at the front; duplicates are not
		// checked.
		if (userLists.isEmpty() || userLists.get(followerId + "") == null) {
			List<UserEntity> users = new ArrayList<>();
			users.add(user);
			userLists.put(followerId + "", users);
		} else {
			userLists.get(followerId + "").add(0, user);
		}
		notifyChanged(followerId);
	}

	/**
	 * Load the users a specific user follows
	 * @param userId   id of the user whose following list is loaded
	 * @param clear    flag indicating
	 *                 the following list should be cleared before populating new users
	 */
	public void loadUsers(long userId, final boolean clear) {
		// Fetches everything in one page, so there is no paging state.
		HttpsHelper.getInstance(context).getFollowings(userId, 1, Integer.MAX_VALUE, new ApiHttpClient.Callback() {
			boolean shouldRefresh = clear;

			@Override
			public void onResult(Object result) {
				// A null or empty result leaves the cache as is and the listener is not called.
				if (result != null) {
					List<UserEntity> users = (List<UserEntity>) JsonUtil.fromJson(result,
							new TypeReference<List<UserEntity>>() {
							});

					Collections.sort(users, new Comparator<UserEntity>() {
						@Override
						public int compare(UserEntity lhs, UserEntity rhs) {
							// reversed order
							return Long.valueOf(rhs.getTs())
									.compareTo(lhs.getTs());
						}
					});

					if (!users.isEmpty() && userLists != null) {
						List<UserEntity> followers = userLists.get(userId + "");
						if (followers == null) {
							followers = new ArrayList<>();
							userLists.put(userId + "", followers);
						} else {
							// Without clear, results are appended to the existing list with no
							// duplicate check.
							if (shouldRefresh) {
								followers.clear();
							}
						}
						followers.addAll(users);
						if (listener != null) {
							listener.onLoaded(userLists.get(userId + ""));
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
	 * Notify changed to followings of a user specified
	 * @param userId   user id
	 */

	public void notifyChanged(long userId) {
		// Passes null when no list is cached for that user.
		if (listener != null) {
			listener.onLoaded(userLists.get(userId + ""));
		}
	}

	/**
	 * Remove user from following list of an user specified
	 * @param followerId   follower id
	 * @param user user to remove
	 */
	public void removeUser(long followerId, UserEntity user) {
		// The listener is notified even when the user was not found.
		if (!userLists.isEmpty() && userLists.get(followerId + "") != null) {
			List<UserEntity> users = userLists.get(followerId + "");
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getAccount_id() == user.getAccount_id()) {
					userLists.get(followerId + "").remove(i);
					break;
				}
			}
			notifyChanged(followerId);
		}
	}

	/**
	 * Whether the current user follows a user
	 * @param accountId user id
	 * @return whether the user is in the current user's following list
	 */
	public boolean containsUser(long accountId) {
		// Only reflects lists already loaded for the logged-in user.
		int followerId = AccountManager.getInstance(context).getAccountInfo
				().getId();
		List<UserEntity> followings = userLists.get(followerId +
				"");
		if (followings == null||followings.isEmpty()) return false;
		for (UserEntity user : followings) {
			if (user.getAccount_id() == accountId) {
				return true;
			}
		}
		return false;
	}

	public int countUsers() {
		// Counts the cached list only, which may differ from the server's count before a load.
		if (userLists.isEmpty()) return 0;

		List<UserEntity> users = userLists.get(AccountManager
				.getInstance(context).getAccountInfo().getId()+"");
		return users == null ? 0 : users.size();
	}
}
