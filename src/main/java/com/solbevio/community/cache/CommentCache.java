package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.community.model.CommentEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Cache for comments, with tracking of unread ones
 */
public class CommentCache extends Refreshable {
	private static CommentCache instance;
	private List<CommentEntity> comments = new ArrayList<>();

	/**
	 * Sorts newest first, e.g. timestamps 5, 9, 7 become 9, 7, 5.
	 */
	private Comparator<CommentEntity> comparator = new Comparator<CommentEntity>() {
		@Override
		public int compare(CommentEntity lhs, CommentEntity rhs) {
			// reversed order
			return Long.valueOf(rhs.getTs()).compareTo(lhs.getTs());
		}
	};

	private Context context;

	private boolean loading = false;

	/**
	 * Timestamp of the newest comment seen by checkHasNew; -1 until a check succeeds.
	 */
	private long latestTs = -1;

	private CommentCache(Context context) {
		this.context = context;
	}

	public static CommentCache getInstance(Context context) {
		if (instance == null) {
			synchronized (CommentCache.class) {
				if (instance == null) {
					instance = new CommentCache(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Expects both lists newest first. If even the oldest new comment is newer than the cached
	 * head, the cache is replaced; otherwise only the leading newer items are inserted. With
	 * cached head ts 10 and new 12, 11, 9, 11 goes in at index 0 and 12 ahead of it.
	 */
	private void mergeComments(List<CommentEntity> newComments) {
		if (comments.isEmpty()) {
			comments.addAll(newComments);
		} else {
			if (newComments.get(newComments.size() - 1).getTs() > comments.get(0).getTs()) {
				comments.clear();
				comments.addAll(newComments);
			} else {
				long newestTs = comments.get(0).getTs();
				for (int i = 0; i < newComments.size(); i++) {
					if (newComments.get(i).getTs() > newestTs) {
						comments.add(0, newComments.get(i));
					} else {
						break;
					}
				}
			}
		}
	}

	@Override
	public void update() {
		if (comments != null) {
			comments.clear();
		}
		// Resets the read marker so no comment counts as new until markRead stores a value again.
		SharedPrefs.getInstance(context).putLong("cs_comments", -1L);
		comments = null;
		instance = null;
	}

	@Override
	public void updateAfter(long thoughtId) {
		loading = false;
		loadComments(thoughtId, true);
	}

	public void checkHasNew(long thoughtId, final BooleanCallback callback) {
		// A last id of -1 asks for the first page, whose first item supplies the newest timestamp.
		HttpsHelper.getInstance(context).getComments(thoughtId, -1L, new ApiHttpClient.Callback() {
			@Override
			public void onResult(Object result) {
				if (result == null) {
					callback.onResult(false);
					return;
				}
				List<CommentEntity> comments = (List<CommentEntity>) JsonUtil.fromJson(result,
						new TypeReference<List<CommentEntity>>() {
						});

				if (comments.isEmpty()) {
					callback.onResult(false);
				} else {
					latestTs = comments.get(0).getTs();
					long ts = SharedPrefs.getInstance(context)
							.getLong("cs_comments", -1L);
					// With no stored read marker the answer is false, so a first run never reports
					// new comments.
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

	public void loadComments(long thoughtId, final boolean refresh) {
		if (!loading) {
			loading = true;
			// Refresh starts from the top; paging continues after the id of the oldest cached
			// comment.
			long lastId = -1;
			if (!refresh) {
				if (!comments.isEmpty()) {
					lastId = comments.get(comments.size() - 1).getId();
				}
			}
			HttpsHelper.getInstance(context).getComments(thoughtId, lastId, new ApiHttpClient.Callback() {
				boolean shouldRefresh = refresh;

				@Override
				public void onResult(Object result) {
					loading = false;
					if (result == null) {
						if (listener != null) {
							listener.onEmpty();
						}
					} else {
						List<CommentEntity> entities = (List<CommentEntity>) JsonUtil.fromJson(result,
								new TypeReference<List<CommentEntity>>() {});
						if (entities == null || entities.isEmpty()) {
							if (listener != null) {
								listener.onEmpty();
							}

						} else {
							if (comments == null)
								return;
							if (shouldRefresh) {
								mergeComments(entities);
							} else {
								comments.addAll(entities);
							}
							// Re-sorted after every load so appended pages and merged items keep
							// newest-first order.
							Collections.sort(comments, comparator);
							if (listener != null) {
								listener.onLoaded(comments);
							}
						}
					}
				}

				@Override
				public void onProgress(final String message, final int progress) {
					loading = false;
					if (listener != null) {
						listener.onFailure(message, progress);
					}
				}
			});
		}
	}

	/**
	 * Load more comments of current thought specified
	 * @param thoughtId thought id
	 */
	public void loadMore(long thoughtId) {
		loadComments(thoughtId, false);
	}
	public void removeByBlogId(long mblogId) {
		// Removes every comment tied to that blog without notifying the listener.
		if (comments != null && !comments.isEmpty()) {
			for (Iterator<CommentEntity> iterator = comments.iterator(); iterator.hasNext();) {
				CommentEntity comment = iterator.next();
				if (comment.getMblog_id() == mblogId) {
					iterator.remove();
				}
			}
		}
	}
	/**
	 * Mark comments as read, store the latest timestamp as read timestamp
	 */
	public void markRead() {
		long ts = SharedPrefs.getInstance(context).getLong("cs_comments", -1L);
		// The marker only moves forward, so an older latestTs never undoes a later read.
		if (latestTs > ts) {
			SharedPrefs.getInstance(context).putLong("cs_comments", latestTs);
		}
	}

	public boolean hasNewComments() {
		// Unlike checkHasNew, this is true when no marker is stored and a check has set latestTs.
		return latestTs > SharedPrefs.getInstance(context).getLong("cs_comments", -1L);
	}
}
