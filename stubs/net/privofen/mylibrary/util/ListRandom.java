// Stand-in for the maker's shuffling helper (net.privofen.mylibrary), which can't be had here.
package net.privofen.mylibrary.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListRandom {

    /**
     * Gives 0 to n - 1, each once, in a random order.
     */
    public int[] randomArr(int n) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            order.add(i);
        }
        Collections.shuffle(order);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = order.get(i);
        }
        return result;
    }
}
