package cn.brivarix.live.util;

import java.util.Random;

public class ArrayHelper {

    private static final Random RANDOM = new Random();

    /**
     * An array of the given size whose first count slots hold 1 and the rest 0.
     */
    public static int[] getFillArray(int size, int count) {
        int[] array = new int[size];
        for (int i = 0; i < Math.min(count, size); i++) {
            array[i] = 1;
        }
        return array;
    }

    /**
     * Shuffles the array in place.
     */
    public static void broken(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int j = RANDOM.nextInt(i + 1);
            int tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }
}
