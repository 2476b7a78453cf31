/*
 * Advances a NodeIterator over an EventQueue while holding the queue's lock. The first advance
 * starts at the head, and each later one follows the current node's previous link. When no node
 * remains, nextNode and nextValue become null.
 */
package com.jaltelio.QDReader.message;

import java.util.concurrent.locks.ReentrantLock;

final class LockedUpdateTask extends NodeIterator {
	final EventQueue owner2;

	private LockedUpdateTask(EventQueue eventqueue) {
		super(eventqueue);
		owner2 = eventqueue;
	}

	LockedUpdateTask(EventQueue eventQueue, byte b) {
		this(eventQueue);
	}

	@Override
	final void advance() {
		ReentrantLock reentrantlock = EventQueue.getLock(owner2);
		reentrantlock.lock();
		try {
			ListNode queuenode;
			if (nextNode == null) {
				queuenode = EventQueue.getHead(owner2);
			} else {
				queuenode = nextNode.previous;
			}
			nextNode = queuenode;
			if (nextNode == null) {
				nextValue = null;
				return;
			} else {
				nextValue = nextNode.value;
				return;
			}
		} finally {
			reentrantlock.unlock();
		}
	}
}
