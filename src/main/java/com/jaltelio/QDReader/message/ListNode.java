/*
 * One node of a doubly linked list holding a value; a new node links forward only, with no
 * previous node.
 */
package com.jaltelio.QDReader.message;

final class ListNode
{
  ListNode next;
  ListNode previous;
  Object value;

  ListNode(Object paramObject, ListNode paramListNode)
  {
    this.value = paramObject;
    this.next = paramListNode;
    this.previous = null;
  }
}
