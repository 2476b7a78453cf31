package com.jaltelio.QDReader.ui.view;

/**
 * Posted with a 2000 ms delay after a successful submit; calls loadPosts, which fetches because
 * the handler has already cleared posts.
 */
final class RefreshRunnable implements Runnable {
	final ForumHandler handler;

	RefreshRunnable(ForumHandler feedbackForumHandler) {
		this.handler = feedbackForumHandler;
	}

	public final void run() {
		handler.feedbackView.loadPosts();
	}
}
