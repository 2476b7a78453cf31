/*
 * Base iterator over an EventQueue's linked nodes. Subclasses implement advance to set nextNode
 * and nextValue, and the constructor calls it once to load the first element. remove deletes the
 * last returned node through the queue and is allowed once per next.
 */
package com.jaltelio.QDReader.message;

import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class NodeIterator
  implements Iterator
{
  private ListNode lastReturned;
  Object nextValue;
  ListNode nextNode;
  final EventQueue owner;

  NodeIterator(EventQueue paramEventQueue)
  {
    this.owner = paramEventQueue;
    // An abstract method called from the constructor runs before any subclass field initializers,
    // so advance must not rely on them.
    advance();
  }

  public boolean hasNext()
  {
    return this.nextNode != null;
  }

  public Object next()
  {
    if (this.nextNode == null)
      throw new NoSuchElementException();
    this.lastReturned = this.nextNode;
    Object localObject = this.nextValue;
    advance();
    return localObject;
  }

  abstract void advance();

  public void remove()
  {
    ListNode localListNode = this.lastReturned;
    if (localListNode == null)
      throw new IllegalStateException();
    // Cleared so a second remove without an intervening next throws IllegalStateException.
    this.lastReturned = null;
    this.owner.removeNode(localListNode);
  }
}
