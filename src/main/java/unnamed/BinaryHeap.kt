/*
 * Keeps HeapNode items in an array-backed min-heap, so the smallest item by compareTo sits at
 * index 0 for peek. add and removeAt set each node's heap and index, so any node can be removed in
 * place. siftUp and swap restore the order and keep every stored index equal to the node's slot.
 */
package unnamed

import java.util.Arrays

/**
 * A class to sort objects, the smallest element will peek first.
 */
internal open class BinaryHeap<T> where T : HeapNode, T : Comparable<T> {

  @Volatile
  var _size: Int = 0

  private var items: Array<T?>? = null

  fun add(item: T) {
    item.heap = this
    var items = this.items
    if (null == items) {
      @Suppress("UNCHECKED_CAST")
      items = arrayOfNulls<HeapNode>(4) as Array<T?>
      this.items = items
    } else if (_size >= items.size) {
      // A full array doubles, so a fifth add copies 4 slots into 8.
      items = Arrays.copyOf(items, _size * 2) as Array<T?>
      this.items = items
    }

    items[_size++] = item
    item.index = _size - 1
    siftUp(_size - 1)
  }

  fun peek(): T? = items?.get(0)

  fun removeAt(index: Int): T {
    var i = index
    val items = items!!
    _size--
    if (i < _size) {
      // Moves the last node into the freed slot. It sifts up if it is smaller than its parent;
      // otherwise it moves down toward the smaller child until no child is smaller.
      swap(i, _size)
      val parent = (i - 1) / 2
      if (i > 0 && items[i]!! < items[parent]!!) {
        swap(i, parent)
        siftUp(parent)
      } else {
        while (2 * i + 1 < _size) {
          var child = 2 * i + 1
          if (child + 1 < _size && items[child + 1]!! < items[child]!!) {
            child += 1
          }
          if (items[i]!! <= items[child]!!) {
            break
          }
          swap(i, child)
          i = child
        }
      }
    }
    val result = items[_size]!!
    result.heap = null
    result.index = -1
    items[_size] = null
    return result
  }

  private fun siftUp(index: Int) {
    var i = index
    while (i > 0) {
      val parent = (i - 1) / 2
      val items = items!!
      if (items[parent]!! > items[i]!!) {
        swap(i, parent)
        i = parent
      } else {
        break
      }
    }
  }

  private fun swap(i: Int, j: Int) {
    val items = items!!
    val tmp = items[i]!!
    items[i] = items[j]
    items[j] = tmp
    tmp.index = j
    items[i]!!.index = i
  }

}
