/*
 * Moves the n largest ints (or ITopNCompare items by getCompareValue) into the first n slots of an
 * array, in place. buildHeap turns a[0..n-1] into a min-heap, so a[0] is the smallest of the kept
 * values; findTopN then walks the rest and adjust swaps any larger value in for the root and sifts
 * it down. Afterwards a[0..n-1] holds the top n in heap order, not sorted, and the displaced
 * values sit in a[n..]. Both overloads share parent, left and right index helpers and expect 1 ≤ n
 * ≤ a.length; a larger n indexes past the array.
 */
package cn.brivarix.live.util.arithmetic;

import java.util.Arrays;

/**
 * 从n个值中取Top n的值
 */

public class TopN {

    /**
     * 通过交换的方式调整小根堆。<br/>
     * <br/>
     * <b>注意: index从0开始计数</b>
     *
     * @param left       第left个元素左边的子树均已有序
     * @param heapLength 堆的长度
     */
    private static void adjust(int left, int heapLength, int[] a) {
        // Equal values are not swapped in, so among ties the element already in the heap stays.
        int tmp = a[left];
        //小根堆的堆顶最小，比堆顶大的值替换堆顶
        if (tmp > a[0]) {
            a[left] = a[0];
            a[0] = tmp;
        } else {
            return;
        }
        // 下沉：只要父节点大于某个子节点，就与子节点交换
        // 右节点比左节点小时与右节点交换，否则与左节点交换
        int start = 0;
        // && binds tighter than ||, so the loop runs while some child inside the heap is smaller
        // than the current node.
        while (left(start) < heapLength && a[left(start)] < a[start] ||
                right(start) < heapLength && a[right(start)] < a[start]) {
            // Choosing the smaller child keeps the min-heap order: if the right child is not
            // smaller than the left, the left is the smaller one and is swapped up.
            if (right(start) < heapLength && a[right(start)] < a[left(start)]) {
                tmp = a[start];
                a[start] = a[right(start)];
                a[right(start)] = tmp;
                start = right(start);
            } else {
                tmp = a[start];
                a[start] = a[left(start)];
                a[left(start)] = tmp;
                start = left(start);
            }
        }

    }

    /**
     * Swaps a[left] with the first element in a[heapLength..left) that is smaller than it, then
     * stops; it changes nothing if no such element exists.
     */
    private static void findEquals(int left, int heapLength, int[] a) {
        for (int i = heapLength; i < left; i++) {
            if (a[i] < a[left]) {
                int tmp = a[i];
                a[i] = a[left];
                a[left] = tmp;
                return;
            }
        }
    }

    /**
     * Example with n=3, a={5,1,9,7,3}: buildHeap gives {1,5,9,7,3}; i=3 puts 7 at the root and
     * sifts it, giving {5,7,9,1,3}; i=4 keeps 3 out because 3 < 5. The first three slots then hold
     * 5, 7 and 9.
     */
    public static void findTopN(int n, int[] a) {
        buildHeap(n, a);
        for (int i = n; i < a.length; i++) {
            adjust(i, n, a);
        }
    }

    /**
     * <b>注意: index从0开始计数</b>
     *
     * @param n 堆的长度
     */
    public static void buildHeap(int n, int[] a) {
        // Sift-up insertion: each new element rises while smaller than its parent, so a[0..i] is a
        // min-heap after each step.
        for (int i = 1; i < n; i++) {
            int j = i;
            while (j != 0 && a[parent(j)] > a[j]) {
                int tmp = a[j];
                a[j] = a[parent(j)];
                a[parent(j)] = tmp;
                //更新j
                j = parent(j);
            }
        }
    }

    private static int parent(int i) {
        // Integer division maps both children to one parent, e.g. indexes 3 and 4 both give 1.
        return (i - 1) / 2;
    }

    private static int left(int i) {
        return 2 * i + 1;
    }

    private static int right(int i) {
        return 2 * i + 2;
    }

    /**
     * Private demo that heaps the first 7 of 20 values and then keeps the 7 largest, printing the
     * array after each stage.
     */
    private static void main(String[] args) {

        int[] a = new int[]{99, 66, 23, 65, 12, 56, 1, 67, 88, 23, 567, 123, 321, 231, 342, 556, 666, 731, 466, 29};
        System.out.println("构建数组前的数组为：" + Arrays.toString(a));
        TopN topN = new TopN();
        buildHeap(7, a);
        System.out.println("构建数组后的数组为：" + Arrays.toString(a));

        findTopN(7, a);
        System.out.println("findTopN的数组为：" + Arrays.toString(a));
    }

    /**
     * getCompareValue is read on every comparison, so it should stay constant while findTopN runs.
     */
    public interface ITopNCompare {
        int getCompareValue();
    }

    /**
     * Same algorithm as the int overload but moves object references; the returned array is the
     * same one passed in, reordered.
     */
    public static ITopNCompare[] findTopN(int n, ITopNCompare[] a) {
        buildHeap(n, a);
        for (int i = n; i < a.length; i++) {
            adjust(i, n, a);
        }
        return a;
    }

    public static void buildHeap(int n, ITopNCompare[] a) {
        for (int i = 1; i < n; i++) {
            int j = i;
            while (j != 0 && a[parent(j)].getCompareValue() > a[j].getCompareValue()) {
                ITopNCompare tmp = a[j];
                a[j] = a[parent(j)];
                a[parent(j)] = tmp;
                //更新j
                j = parent(j);
            }
        }
    }

    /**
     * Object version of the int adjust: a strictly larger compare value replaces the root, which
     * then sinks to its smaller child until neither child in the heap is smaller.
     */
    private static void adjust(int left, int heapLength, ITopNCompare[] a) {
        ITopNCompare tmp = a[left];
        //小根堆的堆顶最小，比堆顶大的值替换堆顶
        if (tmp.getCompareValue() > a[0].getCompareValue()) {
            a[left] = a[0];
            a[0] = tmp;
        } else {
            return;
        }
        // 下沉：只要父节点大于某个子节点，就与子节点交换
        // 右节点比左节点小时与右节点交换，否则与左节点交换
        int start = 0;
        while (left(start) < heapLength && a[left(start)].getCompareValue() < a[start].getCompareValue() ||
                right(start) < heapLength && a[right(start)].getCompareValue() < a[start].getCompareValue()) {
            if (right(start) < heapLength && a[right(start)].getCompareValue() < a[left(start)].getCompareValue()) {
                tmp = a[start];
                a[start] = a[right(start)];
                a[right(start)] = tmp;
                start = right(start);
            } else {
                tmp = a[start];
                a[start] = a[left(start)];
                a[left(start)] = tmp;
                start = left(start);
            }
        }
    }
}
