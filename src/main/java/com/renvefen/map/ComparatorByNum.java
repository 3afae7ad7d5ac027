/*
 * Sorts Title objects by ascending getNums(); for example, 3 against 7 returns -4. Both arguments
 * must be Title instances.
 */
package com.renvefen.map;

import java.util.Comparator;

public class ComparatorByNum implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
       final Title kf0 = (Title) o1;
       final Title kf1 = (Title) o2;
       return kf0.getNums()-kf1.getNums();
    }
}
