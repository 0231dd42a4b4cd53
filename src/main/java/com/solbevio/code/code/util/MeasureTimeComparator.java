/*
 * Orders PutBase records by their parsed measure time, earliest first.
 */
package com.solbevio.code.code.util;

import com.solbevio.code.model.PutBase;

import java.util.Comparator;

public class MeasureTimeComparator implements Comparator {

    /**
     * 比较 measuretime
     */
    public int compareMeasureTime(PutBase o1, PutBase o2) {
        long st1 = DateUtil.parseTime(o1.getMeasure_time());
        long st2 = DateUtil.parseTime(o2.getMeasure_time());
        // Flipping the sign of st2 - st1 gives ascending order: st1 200 and st2 100 yield -100, so
        // 1 is returned and o1 sorts after o2.
        long diff = (st2 - st1);
        if (diff < 0) {
            return 1;
        } else if (diff > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMeasureTime(((PutBase) o1), ((PutBase) o2));
    }

}
