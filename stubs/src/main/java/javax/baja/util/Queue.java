// Stand-in for the host framework's API: a FIFO of work that a Worker takes from.
package javax.baja.util;

import java.util.LinkedList;

public class Queue implements Worker.ITodo
{
  public Queue() { this(Integer.MAX_VALUE); }
  public Queue(int maxSize) { this.max = maxSize; }

  public synchronized void enqueue(Object o)
  {
    if (list.size() >= max) throw new QueueFullException();
    list.addLast(o);
    notifyAll();
  }

  /** Puts work at the front of the queue. */
  public synchronized void push(Object o)
  {
    if (list.size() >= max) throw new QueueFullException();
    list.addFirst(o);
    notifyAll();
  }

  public synchronized Object dequeue() { return list.isEmpty() ? null : list.removeFirst(); }

  public synchronized Object dequeue(int timeout) throws InterruptedException
  {
    if (list.isEmpty()) wait(Math.max(1, timeout));
    return dequeue();
  }

  public synchronized Object peek() { return list.isEmpty() ? null : list.getFirst(); }
  public synchronized int size() { return list.size(); }
  public int maxSize() { return max; }
  public synchronized boolean isEmpty() { return list.isEmpty(); }
  public synchronized void clear() { list.clear(); }

  public Runnable todo(int timeout) throws InterruptedException { return (Runnable)dequeue(timeout); }

  public static class QueueFullException extends RuntimeException { }

  private final LinkedList<Object> list = new LinkedList<>();
  private final int max;
}
