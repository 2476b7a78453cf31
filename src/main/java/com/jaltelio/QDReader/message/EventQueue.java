/*
 * A thread-safe FIFO queue of non-null objects held in a linked list of ListNode, with every read
 * and write made under one ReentrantLock. Producers append at last through linkLast. Consumers
 * detach first through unlinkFirst, either returning null at once (poll) or waiting on notEmpty
 * (take, blockingRemove). Walking from first along previous visits items oldest to newest, and
 * contains, removal, toArray and the iterator all rely on that order. The static accessors give
 * package code the lock and the head, which should only be walked while that lock is held.
 */
package com.jaltelio.QDReader.message;

import java.lang.reflect.Array;
import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class EventQueue extends AbstractQueue {
    /**
     * Bound checked by linkLast; the only constructor sets Integer.MAX_VALUE, so offer fails only
     * once count reaches that value.
     */
    final private int capacity;
    private transient int count;
    /**
     * Oldest node; its previous link leads toward last, and it is null when the queue is empty.
     */
    private transient ListNode first;
    private transient ListNode last;
    /**
     * Guards count and all links; notEmpty wakes one waiting taker after an append, notFull is
     * signalled on removals.
     */
    private final ReentrantLock lock;
    private final Condition notEmpty;
    private final Condition notFull;

    /**
     * Caches the next value under the lock so hasNext needs none; items added or removed after a
     * step may or may not be seen.
     */
    private class QueueIterator<E> implements Iterator<E> {
        private ListNode currentNode;
        private ListNode lastRet;
        private E nextElement;

        private QueueIterator() {
            ReentrantLock u = lock;

            u.lock();
            try {
                currentNode = first;
                nextElement = (E) (currentNode != null ? currentNode.value : null);
            } finally {
                u.unlock();
            }
        }

        public boolean hasNext() {
            return currentNode != null;
        }

        public E next() {
            ReentrantLock u = lock;
            u.lock();
            try {
                ListNode p = currentNode;
                if (p == null) {
                    throw new NoSuchElementException();
                }

                // Kept so remove() unlinks exactly the node last returned; remove clears it, so a
                // second remove without next throws.
                lastRet = p;
                E x = nextElement;

                // Steps along previous, skipping nodes that hold null, and prefetches the value
                // the following call returns.
                for (p = p.previous; p != null && (nextElement = (E) p.value) == null; p = p.previous) {
                    ;
                }
                currentNode = p;
                return x;
            } finally {
                u.unlock();
            }
        }

        public void remove() {
            ListNode n = lastRet;
            if (n == null) {
                throw new IllegalStateException();
            }
            lastRet = null;
            // removeNode matches by identity in the live list, so a node another thread already
            // took is left alone.
            removeNode(n);
        }
    }

    public EventQueue() {
        capacity = Integer.MAX_VALUE;
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        notFull = lock.newCondition();
    }

    /**
     * Caller must hold lock. The head's newer neighbour becomes first and loses its next link;
     * with none, last is reset too. Null here means empty, since linkLast never stores null.
     */
    private Object unlinkFirst() {
        ListNode f = first;
        if (f == null) {
            return null;
        }

        ListNode n = f.previous;
        Object x = f.value;
        first = n;
        if (n == null) {
            last = null;
        } else {
            n.next = null;
        }
        count--;
        notFull.signal();
        return x;
    }

    /**
     * Caller must hold lock. p is the older neighbour, n the newer one; no p means x is first, no
     * n means x is last. Example: with A, B, C from first, unlinking B sets A.previous to C and
     * C.next to A.
     */
    private void unlink(ListNode x) {
        ListNode p = x.next;
        ListNode n = x.previous;
        if (p == null) {
            if (n == null) {
                last = first = null;
            } else {
                n.next = null;
                first = n;
            }
        } else if (n == null) {
            p.previous = null;
            last = p;
        } else {
            p.previous = n;
            n.next = p;
        }
        count--;
        notFull.signalAll();
    }

    /**
     * Null is rejected before locking so that null can mean empty elsewhere; a full queue yields
     * false rather than blocking.
     */
    private boolean linkLast(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }

        ReentrantLock u = lock;
        u.lock();
        try {
            if (count >= capacity) {
                return false;
            }

            count++;
            ListNode f = last;
            // Built with the old tail, whose previous then points here so walks from first reach
            // it; on an empty list it also becomes first.
            ListNode x = new ListNode(o, f);
            last = x;
            if (first == null) {
                first = x;
            } else {
                f.previous = x;
            }

            notEmpty.signal();
            return true;
        } finally {
            u.unlock();
        }
    }

    private Object pollWithLock() {
        ReentrantLock u = lock;
        u.lock();
        try {
            return unlinkFirst();
        } finally {
            u.unlock();
        }
    }

    /**
     * Loops because await releases the lock and may return with the queue still empty; an
     * interrupt throws InterruptedException and finally releases the reacquired lock.
     */
    private Object takeBlocking() throws InterruptedException {
        ReentrantLock u = lock;
        u.lock();
        try {
            while (true) {
                Object t = unlinkFirst();
                if (t != null) {
                    return t;
                }

                notEmpty.await();
            }
        } finally {
            u.unlock();
        }
    }

    private Object peekFirst() {
        ReentrantLock u = lock;
        u.lock();
        try {
            return first == null ? null : first.value;
        } finally {
            u.unlock();
        }
    }

    private boolean removeFirstOccurrence(Object o) {
        if (o == null) {
            return false;
        }

        ReentrantLock u = lock;
        u.lock();
        try {
            for (ListNode p = first; p != null; p = p.previous) {
                if (o.equals(p.value)) {
                    unlink(p);
                    return true;
                }
            }
            return false;
        } finally {
            u.unlock();
        }
    }

    @Override
    public final boolean add(Object e) {
        if (linkLast(e)) {
            return true;
        }

        throw new IllegalStateException("Deque full");
    }

    @Override
    public final boolean offer(Object e) {
        return linkLast(e);
    }

    @Override
    public final Object remove() {
        Object x = pollWithLock();
        if (x == null) {
            throw new NoSuchElementException();
        }

        return x;
    }

    @Override
    public final Object poll() {
        return pollWithLock();
    }

    /** Takes the next mode event, waiting for one; an interrupt reads as close (0). */
    public final int blockingRemove() {
        try {
            return ((Integer) takeBlocking()).intValue();
        } catch (InterruptedException e) {
            return 0;
        }
    }

    public final Object take() throws InterruptedException {
        return takeBlocking();
    }

    @Override
    public final Object element() {
        Object x = peekFirst();
        if (x == null) {
            throw new NoSuchElementException();
        }

        return x;
    }

    @Override
    public final Object peek() {
        return peekFirst();
    }

    @Override
    public final boolean remove(Object o) {
        return removeFirstOccurrence(o);
    }

    @Override
    public final int size() {
        ReentrantLock u = lock;
        u.lock();
        try {
            return count;
        } finally {
            u.unlock();
        }
    }

    @Override
    public final boolean contains(Object o) {
        if (o == null) {
            return false;
        }

        ReentrantLock u = lock;
        u.lock();
        try {
            for (ListNode p = first; p != null; p = p.previous) {
                if (o.equals(p.value)) {
                    return true;
                }
            }
            return false;
        } finally {
            u.unlock();
        }
    }

    /**
     * Compares with == rather than equals, so an equal value held by another node is not removed.
     */
    final boolean removeNode(ListNode n) {
        ReentrantLock u = lock;
        u.lock();
        try {
            for (ListNode p = first; p != null; p = p.previous) {
                if (p == n) {
                    unlink(p);
                    return true;
                }
            }
            return false;
        } finally {
            u.unlock();
        }
    }

    @Override
    public final Object[] toArray() {
        ReentrantLock u = lock;
        u.lock();
        try {
            Object[] a = new Object[count];
            int k = 0;
            for (ListNode p = first; p != null; p = p.previous) {
                a[k++] = p.value;
            }
            return a;
        } finally {
            u.unlock();
        }
    }

    @Override
    public final Object[] toArray(Object[] a) {
        ReentrantLock u = lock;
        u.lock();
        try {
            // A too-small array is replaced by one of the same component type sized to count; a
            // larger one gets null just after the last element.
            if (a.length < count) {
                a = (Object[]) Array.newInstance(a.getClass().getComponentType(), count);
            }

            int k = 0;
            for (ListNode p = first; p != null; p = p.previous) {
                a[k++] = p.value;
            }

            if (a.length > k) {
                a[k] = null;
            }
            return a;
        } finally {
            u.unlock();
        }
    }

    @Override
    public final String toString() {
        ReentrantLock u = lock;
        u.lock();
        try {
            // AbstractCollection.toString iterates through QueueIterator, which locks again;
            // ReentrantLock allows that and keeps the text from changing mid-build.
            return super.toString();
        } finally {
            u.unlock();
        }
    }

    @Override
    public final void clear() {
        ReentrantLock u = lock;
        u.lock();
        try {
            // Clears both ends instead of unlinking node by node; count is reset to match.
            last = first = null;
            count = 0;
            notFull.signalAll();
        } finally {
            u.unlock();
        }
    }

    @Override
    public final Iterator iterator() {
        return new QueueIterator();
    }

	/**
	 * For package code that reads the list through getHead and must hold this lock while doing so.
	 */
	static ReentrantLock getLock(EventQueue o) {
		return o.lock;
	}

    static ListNode getHead(EventQueue queue) {
        return queue.first;
    }
}
